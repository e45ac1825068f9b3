/*
 * Serializable bean describing one flight entry by flight id, cabin code, cabin id and a numeric
 * orderNo, with plain setters and getters.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class NationFlightParam implements Serializable {

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    private String flightId;
    /**
     * An int, so it is 0 when never set. Nothing here checks its range or its uniqueness across a
     * list of entries.
     */
    private int orderNo;
    private String cabinCode;
    private String cabinId;

    public String getCabinCode() {
        return cabinCode;
    }

    public String getCabinId() {
        return cabinId;
    }

    public String getFlightId() {
        return flightId;
    }

    public int getOrderNo() {
        return orderNo;
    }

}
