/*
 * Holds one cabin price breakdown. This is the type FlightCabinEntity uses for its adult, child
 * and baby price slots and its prices list, and FlightEntity uses it for its lowest adult price.
 * Money amounts are ints, while the discount, the refund percent and the vendor commission are
 * doubles. Each value is a JSON-bound public field with a plain setter and getter. The same keys
 * also appear in FlightPriceEntity with some types swapped, so copying between the two needs
 * explicit conversion.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightCabinPriceEntity {

    /**
     * Amounts are whole ints, so a fractional JSON amount cannot be held exactly; any rounding or
     * rejection is decided by the JSON mapper, not by this class.
     */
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

    /**
     * In FlightPriceEntity the ticket cost, par, ticket and total prices are doubles; a value of
     * 1234.5 there becomes 1234 when cast into these int fields.
     */
    @JsonProperty("ticketCostPrice")
    public int ticketCostPrice;

    @JsonProperty("ticketParPrice")
    public int ticketParPrice;

    /**
     * This is a double here but an int in FlightPriceEntity, so a discount such as 0.85 that is
     * copied there by a cast becomes 0.
     */
    @JsonProperty("ticketParPriceDiscount")
    public double ticketParPriceDiscount;

    @JsonProperty("ticketPrice")
    public int ticketPrice;

    /**
     * Stored as given; nothing here checks that it equals ticketPrice plus airportConstructionFee
     * plus fuelSurcharge, so a caller that edits one amount has to keep this one in step.
     */
    @JsonProperty("totalPrice")
    public int totalPrice;

    @JsonProperty("commissionChargeFromVendor")
    public double commissionChargeFromVendor;


    public void setAirportConstructionFee(int airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
        this.commissionChargeFromVendor = commissionChargeFromVendor;
    }

    public void setFuelSurcharge(int fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public void setRebateToCustomer(int rebateToCustomer) {
        this.rebateToCustomer = rebateToCustomer;
    }

    public void setRebateToTmc(int rebateToTmc) {
        this.rebateToTmc = rebateToTmc;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setRefundPercentToCustomer(double refundPercentToCustomer) {
        this.refundPercentToCustomer = refundPercentToCustomer;
    }

    public void setTicketCostPrice(int ticketCostPrice) {
        this.ticketCostPrice = ticketCostPrice;
    }

    public void setTicketParPrice(int ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
        this.ticketParPriceDiscount = ticketParPriceDiscount;
    }

    public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public String getCabinId() {
        return cabinId;
    }

    public int getTicketParPrice() {
        return ticketParPrice;
    }

    public int getTicketCostPrice() {
        return ticketCostPrice;
    }

    public int getRebateToCustomer() {
        return rebateToCustomer;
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

    public double getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }
}
