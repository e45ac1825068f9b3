/*
 * Plain bean holding flight, cabin and employee identifiers plus a civil-servant flag. Its setters
 * and getters assign and return the fields directly, with no validation, and unset strings read as
 * null.
 */
package com.jalvetix.flight.param;

public class NationFlightCheckCabinPriceParam {

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    /**
     * The bean property is named civilServants. Both setCivilServants and isCivilServants map onto
     * the field isCivilServants, which defaults to false, so property-based binding must use that
     * name.
     */
    public void setCivilServants(boolean isCivilServants) {
        this.isCivilServants = isCivilServants;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setFlightsId(String flightsId) {
        this.flightsId = flightsId;
    }

    private String flightsId;
    private String flightId;
    private String cabinCode;
    private String employeeId;
    private String cabinId;
    private boolean isCivilServants;

    public String getFlightsId() {
        return flightsId;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getCabinId() {
        return cabinId;
    }

    public boolean isCivilServants() {
        return isCivilServants;
    }
}
