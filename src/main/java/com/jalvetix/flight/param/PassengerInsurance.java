/*
 * Serializable bean tying one insurance product to one passenger, with a purchase count. The
 * passenger is identified by passengerId and passengerSourceType, the same pair
 * NationFlightPassengerParam carries. Plain setters and getters, with no checks.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class PassengerInsurance implements Serializable {

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setInsuranceProductId(String insuranceProductId) {
        this.insuranceProductId = insuranceProductId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengerSourceType(String passengerSourceType) {
        this.passengerSourceType = passengerSourceType;
    }

    /**
     * Held as a String. This class never parses it into a number or checks that it is positive.
     */
    private String buyCount;
    private String passengerId;
    private String passengerSourceType;
    private String insuranceProductId;

    public String getPassengerId() {
        return passengerId;
    }

    public String getPassengerSourceType() {
        return passengerSourceType;
    }

    public String getInsuranceProductId() {
        return insuranceProductId;
    }

    public String getBuyCount() {
        return buyCount;
    }

}
