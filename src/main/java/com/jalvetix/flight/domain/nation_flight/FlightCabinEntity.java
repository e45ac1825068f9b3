/*
 * Describes one bookable cabin of a flight as parsed from JSON; FlightEntity keeps a list of them
 * in its cabins field. Each cabin has three fixed price slots of type FlightCabinPriceEntity, for
 * adult, child and baby, plus a free list of prices. It also keeps its change, refund and
 * endorsement rules as plain text. The setters and getters only store and return the fields, so
 * any consistency between them is up to the code that builds the object.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightCabinEntity {

    @JsonProperty("adultCabinPrice")
    public FlightCabinPriceEntity adultCabinPrice;

    /**
     * A missing key leaves 0, so 0 here means either that no seats are left or that no count was
     * sent.
     */
    @JsonProperty("avaiTicketNum")
    public int avaiTicketNum;

    @JsonProperty("babyCabinPrice")
    public FlightCabinPriceEntity babyCabinPrice;

    @JsonProperty("cabinCode")
    public String cabinCode;

    @JsonProperty("cabinId")
    public String cabinId;

    @JsonProperty("changeRule")
    public String changeRule;

    @JsonProperty("childCabinPrice")
    public FlightCabinPriceEntity childCabinPrice;

    @JsonProperty("code")
    public String code;

    @JsonProperty("endorsementRule")
    public String endorsementRule;

    @JsonProperty("flightId")
    public String flightId;

    @JsonProperty("name")
    public String name;

    /**
     * Nothing in this class ties this list to the adult, child and baby price fields, so either
     * side can be null or disagree with the other if the JSON does.
     */
    @JsonProperty("prices")
    public List<FlightCabinPriceEntity> prices;

    @JsonProperty("refundRule")
    public String refundRule;

    /**
     * The JSON key isTriple is bound by this field annotation; the accessor pair below drops the
     * prefix in the setter name, setTriple, and uses isTriple() as the boolean getter.
     */
    @JsonProperty("isTriple")
    public boolean isTriple;

    public void setAdultCabinPrice(FlightCabinPriceEntity adultCabinPrice) {
        this.adultCabinPrice = adultCabinPrice;
    }

    public void setAvaiTicketNum(int avaiTicketNum) {
        this.avaiTicketNum = avaiTicketNum;
    }

    public void setBabyCabinPrice(FlightCabinPriceEntity babyCabinPrice) {
        this.babyCabinPrice = babyCabinPrice;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public void setChangeRule(String changeRule) {
        this.changeRule = changeRule;
    }

    public void setChildCabinPrice(FlightCabinPriceEntity childCabinPrice) {
        this.childCabinPrice = childCabinPrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndorsementRule(String endorsementRule) {
        this.endorsementRule = endorsementRule;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrices(List<FlightCabinPriceEntity> prices) {
        this.prices = prices;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public void setTriple(boolean triple) {
        isTriple = triple;
    }

    public FlightCabinPriceEntity getChildCabinPrice() {
        return childCabinPrice;
    }

    public String getCabinId() {
        return cabinId;
    }

    public FlightCabinPriceEntity getBabyCabinPrice() {
        return babyCabinPrice;
    }

    public String getCode() {
        return code;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public String getChangeRule() {
        return changeRule;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getEndorsementRule() {
        return endorsementRule;
    }

    public String getName() {
        return name;
    }

    public FlightCabinPriceEntity getAdultCabinPrice() {
        return adultCabinPrice;
    }

    public int getAvaiTicketNum() {
        return avaiTicketNum;
    }

    /**
     * Returns the stored list itself and not a copy, so edits made by a caller change this cabin.
     */
    public List<FlightCabinPriceEntity> getPrices() {
        return prices;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public boolean isTriple() {
        return isTriple;
    }
}
