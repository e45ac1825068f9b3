/*
 * Represents one flight from a JSON search result. It holds the carrier, the plane type, the
 * departure and arrival airports as AirportEntity, the times and terminals, the list of
 * FlightCabinEntity cabins, and a summary of the cheapest adult cabin. The public fields are
 * filled by their @JsonProperty keys, and the two date fields are read and written as formatted
 * text rather than as numbers. Setters and getters store and return references as they are, with
 * no validation and no value derived from another field.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class FlightEntity {

    @JsonProperty("airlineCompany")
    public AirlineCompanyEntity airlineCompany;

    @JsonProperty("airplaneType")
    public AirplaneTypeEntity airplaneType;

    @JsonProperty("arrAirport")
    public AirportEntity arrAirport;

    /**
     * Parsed from text in the yyyy-MM-dd HH:mm:ss pattern as Asia/Shanghai local time, which is
     * UTC+8, so a reading of 08:00:00 becomes a Date at 00:00:00 UTC on the same day. The same
     * pattern and zone are used when the value is written back out.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm:ss", timezone = "Asia/Shanghai")
    @JsonProperty("arrDateTime")
    public Date arrDateTime;

    @JsonProperty("arrTerminal")
    public String arrTerminal;

    @JsonProperty("cabinYPrice")
    public int cabinYPrice;

    @JsonProperty("cabins")
    public List<FlightCabinEntity> cabins;

    @JsonProperty("code")
    public String code;

    @JsonProperty("depAirport")
    public AirportEntity depAirport;

    /**
     * Uses the same pattern and zone as arrDateTime; the airports' timeZone strings are not
     * consulted when either time is parsed.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm:ss", timezone = "Asia/Shanghai")
    @JsonProperty("depDateTime")
    public Date depDateTime;

    @JsonProperty("depTerminal")
    public String depTerminal;

    /**
     * Kept as the text that was sent; it is not computed from depDateTime and arrDateTime, so the
     * two can disagree.
     */
    @JsonProperty("flyTime")
    public String flyTime;

    @JsonProperty("id")
    public String id;

    /**
     * The three lowest-adult fields are set independently, and nothing checks that they name a
     * cabin in cabins or match that cabin's adult price, so code that changes cabins has to
     * refresh all three together.
     */
    @JsonProperty("lowestAdultCabinPrice")
    public FlightCabinPriceEntity lowestAdultCabinPrice;

    @JsonProperty("lowestAdultPriceCabinCode")
    public String lowestAdultPriceCabinCode;

    @JsonProperty("lowestAdultPriceCabinId")
    public String lowestAdultPriceCabinId;

    public void setAirlineCompany(AirlineCompanyEntity airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public void setAirplaneType(AirplaneTypeEntity airplaneType) {
        this.airplaneType = airplaneType;
    }

    public void setArrAirport(AirportEntity arrAirport) {
        this.arrAirport = arrAirport;
    }

    public void setArrDateTime(Date arrDateTime) {
        this.arrDateTime = arrDateTime;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public void setCabinYPrice(int cabinYPrice) {

        this.cabinYPrice = cabinYPrice;
    }

    public void setCabins(List<FlightCabinEntity> cabins) {
        this.cabins = cabins;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepAirport(AirportEntity depAirport) {
        this.depAirport = depAirport;
    }

    public void setDepDateTime(Date depDateTime) {
        this.depDateTime = depDateTime;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLowestAdultCabinPrice(FlightCabinPriceEntity lowestAdultCabinPrice) {
        this.lowestAdultCabinPrice = lowestAdultCabinPrice;
    }

    public void setLowestAdultPriceCabinCode(String lowestAdultPriceCabinCode) {
        this.lowestAdultPriceCabinCode = lowestAdultPriceCabinCode;
    }

    public void setLowestAdultPriceCabinId(String lowestAdultPriceCabinId) {
        this.lowestAdultPriceCabinId = lowestAdultPriceCabinId;
    }

    public AirportEntity getArrAirport() {
        return arrAirport;
    }

    public String getLowestAdultPriceCabinCode() {
        return lowestAdultPriceCabinCode;
    }

    public AirportEntity getDepAirport() {
        return depAirport;
    }

    public FlightCabinPriceEntity getLowestAdultCabinPrice() {
        return lowestAdultCabinPrice;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    /**
     * Returns the stored Date itself, so calling setTime on it changes this flight's departure;
     * the same holds for the arrival date and the cabins list.
     */
    public Date getDepDateTime() {
        return depDateTime;
    }

    public String getLowestAdultPriceCabinId() {
        return lowestAdultPriceCabinId;
    }

    public Date getArrDateTime() {
        return arrDateTime;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public String getCode() {
        return code;
    }

    public AirlineCompanyEntity getAirlineCompany() {
        return airlineCompany;
    }

    public String getId() {
        return id;
    }

    public AirplaneTypeEntity getAirplaneType() {
        return airplaneType;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public List<FlightCabinEntity> getCabins() {
        return cabins;
    }

    public int getCabinYPrice() {

        return cabinYPrice;
    }
}
