/*
 * Maps one airport record from JSON: each @JsonProperty ties a JSON key to a public field of the
 * same name. The setters and getters only store and return those fields, with no checks or
 * conversion. FlightEntity holds two of these, one for the departure airport and one for the
 * arrival airport.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AirportEntity {
    /**
     * Country and city ids are primitive ints, so a missing key leaves 0 rather than null, and
     * callers cannot tell an absent id from a real 0.
     */
    @JsonProperty("belongCountryId")
    public int belongCountryId;
    @JsonProperty("cityId")
    public int cityId;

    @JsonProperty("code")
    public String code;
    @JsonProperty("contactTel")
    public String contactTel;
    /**
     * Kept as the raw long that was sent; no unit or time zone conversion happens here, unlike the
     * formatted Date fields in FlightEntity.
     */
    @JsonProperty("createTime")
    public long createTime;
    @JsonProperty("email")
    public String email;
    @JsonProperty("fax")
    public String fax;
    @JsonProperty("fullName")
    public String fullName;
    @JsonProperty("icaoCode")
    public String icaoCode;
    /**
     * The airport's own id is a String, unlike the int country and city ids, so compare it with
     * equals and not ==.
     */
    @JsonProperty("id")
    public String id;
    @JsonProperty("miniName")
    public String miniName;
    @JsonProperty("shortName")
    public String shortName;
    @JsonProperty("shortNameSpell")
    public String shortNameSpell;
    /**
     * The time zone stays a free-form String that nothing here parses or validates, so a bad value
     * only shows up where a caller interprets it.
     */
    @JsonProperty("timeZone")
    public String timeZone;

    /**
     * Both coordinates default to 0.0 when their keys are absent, and that is a real point on the
     * equator and prime meridian, so 0.0/0.0 cannot be read as "missing".
     */
    @JsonProperty("longitude")
    public double longitude;
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("updateTime")
    public long updateTime;


    public void setBelongCountryId(int belongCountryId) {
        this.belongCountryId = belongCountryId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Latitude and longitude are set in separate calls with no range check, so a value such as
     * 200.0 is stored as it is.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setShortNameSpell(String shortNameSpell) {
        this.shortNameSpell = shortNameSpell;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFax() {
        return fax;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getCityId() {
        return cityId;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCode() {
        return code;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getShortNameSpell() {
        return shortNameSpell;
    }

    public String getId() {
        return id;
    }

    public int getBelongCountryId() {
        return belongCountryId;
    }

    public String getEmail() {
        return email;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMiniName() {
        return miniName;
    }

}
