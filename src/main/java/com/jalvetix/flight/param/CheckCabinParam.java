/*
 * Lombok @Data bean for flight and cabin identifiers; each boolean flag gets isX()/setX()
 * accessors with the "is" prefix dropped.
 */
package com.jalvetix.flight.param;

@lombok.Data
public class CheckCabinParam {
    private String flightsId;
    private String flightId;
    private String cabinCode;
    private String cabinId;
    private boolean isBusiness;
    private boolean isCivilServants;
}
