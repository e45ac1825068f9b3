/*
 * Lombok @Data holder for one flag, read via isCivilServants() and false until set.
 */
package com.jalvetix.flight.param;

@lombok.Data
public class GetFlightInsuranceParam {
    private boolean isCivilServants;
}
