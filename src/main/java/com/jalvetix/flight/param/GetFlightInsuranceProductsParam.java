/*
 * Lombok @Data holder for one flag, exposed as isBusiness()/setBusiness() and false by default.
 */
package com.jalvetix.flight.param;

@lombok.Data
public class GetFlightInsuranceProductsParam {
    private boolean isBusiness;
}
