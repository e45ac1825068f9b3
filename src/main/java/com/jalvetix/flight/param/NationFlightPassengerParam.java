/*
 * Serializable bean for one passenger, holding an id, a source type, and a certificate type and
 * code. The static from() factory copies those four values out of a Passenger's public fields into
 * a new instance through the setters.
 */
package com.jalvetix.flight.param;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

public class NationFlightPassengerParam implements Serializable {

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengerSourceType(String passengerSourceType) {
        this.passengerSourceType = passengerSourceType;
    }

    private String passengerId;
    private String passengerSourceType;
    private String certificateType;
    private String certificateCode;

    public String getPassengerId() {
        return passengerId;
    }

    public String getPassengerSourceType() {
        return passengerSourceType;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    /**
     * Reads rawPassenger.id, sourceType, certificateType and certificateCode directly, so a null
     * argument throws NullPointerException. Null field values are copied through as null, and each
     * call returns a new instance that shares no state with the argument.
     */
    public static NationFlightPassengerParam from(Passenger rawPassenger) {
        NationFlightPassengerParam passenger = new NationFlightPassengerParam();
        passenger.setPassengerId(rawPassenger.id);
        passenger.setPassengerSourceType(rawPassenger.sourceType);
        passenger.setCertificateType(rawPassenger.certificateType);
        passenger.setCertificateCode(rawPassenger.certificateCode);
        return passenger;
    }
}
