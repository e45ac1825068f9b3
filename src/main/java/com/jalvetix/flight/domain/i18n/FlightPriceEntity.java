/*
 * Maps one price entry of a flight result: flight id, cabin name and codes, passenger type, par
 * ticket price and total tax. The double fields stay 0 when their keys are absent from the JSON.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightPriceEntity {
    @JsonProperty("flightId")
    private String flightId;

    @JsonProperty("cabinName")
    private String cabinName;

    @JsonProperty("passengerType")
    private String passengerType;

    /**
     * Read as a double with no rounding or currency handling here, so sums of these values carry
     * binary floating-point error.
     */
    @JsonProperty("ticketParPrice")
    private double ticketParPrice;

    @JsonProperty("totalTax")
    private double totalTax;

    @JsonProperty
    String CabinCombinedCode;

    @JsonProperty
    String CabinCode;

    public void setCabinCode(String CabinCode){
        this.CabinCode = CabinCode;
    }

    public void setCabinCombinedCode(String CabinCombinedCode){
        this.CabinCombinedCode = CabinCombinedCode;
    }


    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setTicketParPrice(double ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public String getCabinCombinedCode() {
        return CabinCombinedCode;
    }

    public String getCabinCode() {
        return CabinCode;
    }
}
