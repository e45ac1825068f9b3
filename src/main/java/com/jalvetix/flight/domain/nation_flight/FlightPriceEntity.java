/*
 * Another price record bound from JSON. It has the same keys as FlightCabinPriceEntity plus
 * priceId and ticketOffice, but the ticket prices are doubles here and the par discount is an int.
 * It has getters only: the JSON mapper fills it through the field annotations, and other code can
 * only change the public fields by assigning them directly.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightPriceEntity {

    @JsonProperty("airportConstructionFee")
    public int airportConstructionFee;

    @JsonProperty("cabinCode")
    public String cabinCode;

    @JsonProperty("cabinId")
    public String cabinId;

    @JsonProperty("fuelSurcharge")
    public int fuelSurcharge;

    @JsonProperty("refund")
    public int refund;

    @JsonProperty("rebateToTmc")
    public int rebateToTmc;

    @JsonProperty("rebateToCustomer")
    public int rebateToCustomer;

    @JsonProperty("refundPercentToCustomer")
    public double refundPercentToCustomer;

    @JsonProperty("ticketCostPrice")
    public double ticketCostPrice;

    @JsonProperty("ticketParPrice")
    public double ticketParPrice;

    /**
     * This is an int here, so a fractional discount in the JSON cannot be held exactly.
     */
    @JsonProperty("ticketParPriceDiscount")
    public int ticketParPriceDiscount;

    @JsonProperty("ticketPrice")
    public double ticketPrice;

    /**
     * Private with no setter, so only the JSON mapper, through this annotation, or reflection can
     * set it; ticketOffice below works the same way.
     */
    @JsonProperty("priceId")
    private String priceId;

    /**
     * Not derived from the other amounts; it holds whatever total the JSON sent.
     */
    @JsonProperty("totalPrice")
    public double totalPrice;

    @JsonProperty("commissionChargeFromVendor")
    public double commissionChargeFromVendor;

    @JsonProperty("ticketOffice")
    private String ticketOffice;

    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public String getCabinId() {
        return cabinId;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public double getTicketCostPrice() {
        return ticketCostPrice;
    }

    public String getPriceId() {
        return priceId;
    }

    public int getRebateToCustomer() {
        return rebateToCustomer;
    }

    public String getTicketOffice() {
        return ticketOffice;
    }

    public int getFuelSurcharge() {
        return fuelSurcharge;
    }

    public double getRefundPercentToCustomer() {
        return refundPercentToCustomer;
    }

    public int getRebateToTmc() {
        return rebateToTmc;
    }

    public int getRefund() {
        return refund;
    }

    public int getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }
}
