/*
 * Holds one leg of a flight: airline, aircraft, departure and arrival airports, cities, terminals
 * and times, cabin and seats left, change, refund and endorsement rules, stop count and prices.
 * There are no Jackson annotations, so a binder that uses bean accessors matches JSON keys to the
 * setter and getter names. Every field is a String, int or double, so default Java serialization
 * covers the whole object.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

public class FlightSegmentEntity implements Serializable {


    private String airlineCompanyCode;

    private String airlineCompanyName;

    private String airlineCompanyShortName;

    private String airplaneTypeDescription;

    private String arrAirportCode;

    private String arrAirportShortName;

    private String arrCityCode;

    private String arrCityName;

    /**
     * Arrival and departure times are kept as raw strings, not Date values, so no format or time
     * zone is applied here; comparing or sorting them needs parsing by the caller.
     */
    private String arrDateTime;

    private String arrTerminal;

    private String cabinCode;

    /**
     * Defaults to 0 when never set, which cannot be told apart from a reported 0; the setter
     * accepts any int, negatives included.
     */
    private int    cabinLeft;

    private String cabinName;

    /**
     * The change, endorsement and refund rules are passed through as given strings; nothing here
     * parses them.
     */
    private String changeRule;

    private String depAirportCode;

    private String depAirportShortName;

    private String depCityCode;

    private String depCityName;

    /**
     * A separate string from depDateTime; both are stored and returned independently, and neither
     * is derived from the other.
     */
    private String depCityTime;

    private String depDateTime;

    private String depTerminal;

    private String endorsementRule;

    private String flightCode;

    private String flightTime;

    /**
     * Kept as a String, not a number, so if callers sort by it the order is textual: "10" comes
     * before "2".
     */
    private String idx;

    private String refundRule;

    /**
     * Stop count as an int; an unset value is 0.
     */
    private int    stop;

    /**
     * Both the par price and its discount are doubles defaulting to 0.0; no relation between them
     * is enforced here.
     */
    private double ticketParPrice;

    private double ticketParPriceDiscount;

    /**
     * Unlike the other prices this is a String, so it may hold text that is not a number and must
     * be parsed before any arithmetic.
     */
    private String yCabinPrice;

    /**
     * The public no-argument constructor lets frameworks create an empty instance and fill it
     * through the setters.
     */
    public FlightSegmentEntity() {
    }

    public void setAirlineCompanyCode(String airlineCompanyCode) {
        this.airlineCompanyCode = airlineCompanyCode;
    }

    public void setAirlineCompanyName(String airlineCompanyName) {
        this.airlineCompanyName = airlineCompanyName;
    }

    public void setAirlineCompanyShortName(String airlineCompanyShortName) {
        this.airlineCompanyShortName = airlineCompanyShortName;
    }

    public void setAirplaneTypeDescription(String airplaneTypeDescription) {
        this.airplaneTypeDescription = airplaneTypeDescription;
    }

    public void setArrAirportCode(String arrAirportCode) {
        this.arrAirportCode = arrAirportCode;
    }

    public void setArrAirportShortName(String arrAirportShortName) {
        this.arrAirportShortName = arrAirportShortName;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public void setArrCityName(String arrCityName) {
        this.arrCityName = arrCityName;
    }

    public void setArrDateTime(String arrDateTime) {
        this.arrDateTime = arrDateTime;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setCabinLeft(int cabinLeft) {
        this.cabinLeft = cabinLeft;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public void setChangeRule(String changeRule) {
        this.changeRule = changeRule;
    }

    public void setDepAirportCode(String depAirportCode) {
        this.depAirportCode = depAirportCode;
    }

    public void setDepAirportShortName(String depAirportShortName) {
        this.depAirportShortName = depAirportShortName;
    }

    public void setDepCityCode(String depCityCode) {
        this.depCityCode = depCityCode;
    }

    public void setDepCityName(String depCityName) {
        this.depCityName = depCityName;
    }

    public void setDepCityTime(String depCityTime) {
        this.depCityTime = depCityTime;
    }

    public void setDepDateTime(String depDateTime) {
        this.depDateTime = depDateTime;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public void setEndorsementRule(String endorsementRule) {
        this.endorsementRule = endorsementRule;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setTicketParPrice(double ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
        this.ticketParPriceDiscount = ticketParPriceDiscount;
    }

    /**
     * With Jackson's default naming the leading capitals of YCabinPrice are lowercased together,
     * so this setter and getYCabinPrice map to the key ycabinPrice, not yCabinPrice.
     */
    public void setYCabinPrice(String yCabinPrice) {
        this.yCabinPrice = yCabinPrice;
    }

    /**
     * The getters follow a different order from the fields and setters, but each one returns its
     * own field unchanged.
     */
    public String getDepCityCode() {
        return this.depCityCode;
    }

    public String getArrCityCode() {
        return this.arrCityCode;
    }

    public String getFlightTime() {
        return this.flightTime;
    }

    public String getRefundRule() {
        return this.refundRule;
    }

    public String getEndorsementRule() {
        return this.endorsementRule;
    }

    public String getChangeRule() {
        return this.changeRule;
    }

    public String getFlightCode() {
        return this.flightCode;
    }

    public String getAirlineCompanyName() {
        return this.airlineCompanyName;
    }

    public String getAirlineCompanyShortName() {
        return this.airlineCompanyShortName;
    }

    public String getAirlineCompanyCode() {
        return this.airlineCompanyCode;
    }

    public String getCabinCode() {
        return this.cabinCode;
    }

    public String getCabinName() {
        return this.cabinName;
    }

    public String getDepDateTime() {
        return this.depDateTime;
    }

    public String getArrDateTime() {
        return this.arrDateTime;
    }

    public String getDepCityName() {
        return this.depCityName;
    }

    public String getArrCityName() {
        return this.arrCityName;
    }

    public String getDepAirportShortName() {
        return this.depAirportShortName;
    }

    public String getDepTerminal() {
        return this.depTerminal;
    }

    public String getArrAirportShortName() {
        return this.arrAirportShortName;
    }

    public String getArrTerminal() {
        return this.arrTerminal;
    }

    public String getAirplaneTypeDescription() {
        return this.airplaneTypeDescription;
    }

    public double getTicketParPrice() {
        return this.ticketParPrice;
    }

    public double getTicketParPriceDiscount() {
        return this.ticketParPriceDiscount;
    }

    public String getIdx() {
        return this.idx;
    }

    public String getDepAirportCode() {
        return this.depAirportCode;
    }

    public String getArrAirportCode() {
        return this.arrAirportCode;
    }

    public String getYCabinPrice() {
        return this.yCabinPrice;
    }

    public int getStop() {
        return this.stop;
    }

    public int getCabinLeft() {
        return this.cabinLeft;
    }

    public String getDepCityTime() {
        return this.depCityTime;
    }
}
