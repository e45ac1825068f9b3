/*
 * Mutable Serializable bean that carries the inputs of an order creation request: flight and cabin
 * identifiers, passenger data in string arrays, a deal price, an insurance flag and several text
 * fields. Each of the 17 private fields has one setter and one getter that assign or return it
 * directly, with no validation. A caller fills it field by field, and a reader sees whatever was
 * set. Anything left unset reads as the Java default: null, 0.0 or false.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

public class I18nFlightCreateOrderParam implements Serializable
{

    public void setCabinCode(String cabinCode)
    {
        this.cabinCode = cabinCode;
    }

    public void setCabinId(String cabinId)
    {
        this.cabinId = cabinId;
    }

    public void setEmployeeMobile(String employeeMobile)
    {
        this.employeeMobile = employeeMobile;
    }

    public void setFlightId(String flightId)
    {
        this.flightId = flightId;
    }

    public void setFlightsId(String flightsId)
    {
        this.flightsId = flightsId;
    }

    public void setIssueStyle(String issueStyle)
    {
        this.issueStyle = issueStyle;
    }

    public void setNeedInsurance(boolean needInsurance)
    {
        this.needInsurance = needInsurance;
    }

    /**
     * Stores the given array itself. Nothing here checks its length against passengerIds or the
     * other passenger arrays, so any pairing by index is left to the code that reads them.
     */
    public void setPassengerCertificateCodes(String passengerCertificateCodes[])
    {
        this.passengerCertificateCodes = passengerCertificateCodes;
    }

    public void setPassengerCertificateTypes(String passengerCertificateTypes[])
    {
        this.passengerCertificateTypes = passengerCertificateTypes;
    }

    public void setPassengerIds(String passengerIds[])
    {
        this.passengerIds = passengerIds;
    }

    public void setPassengerTypes(String passengerTypes[])
    {
        this.passengerTypes = passengerTypes;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setRequestReason(String requestReason)
    {
        this.requestReason = requestReason;
    }

    public void setTagIds(String tagIds[])
    {
        this.tagIds = tagIds;
    }

    public void setTmcId(String tmcId)
    {
        this.tmcId = tmcId;
    }

    /**
     * Plain double with no rounding or range check, so a value such as 1234.5 is kept exactly as
     * passed in.
     */
    public void setTotalDealPrice(double totalDealPrice)
    {
        this.totalDealPrice = totalDealPrice;
    }

    private String employeeMobile;
    private double totalDealPrice;
    private String flightsId;
    private String flightId;
    private String cabinCode;
    private String cabinId;
    /**
     * Stays false unless setNeedInsurance(true) is called.
     */
    private boolean needInsurance;
    private String remark;
    private String pwd;
    /**
     * The four passenger arrays are independent fields and stay null until their setters run, so
     * readers have to handle null as well as an empty array.
     */
    private String passengerIds[];
    private String passengerTypes[];
    private String requestReason;
    private String tagIds[];
    private String passengerCertificateTypes[];
    private String passengerCertificateCodes[];
    private String tmcId;
    private String issueStyle;

    public String getEmployeeMobile()
    {
        return employeeMobile;
    }

    /**
     * Returns the stored array, not a copy, so writing an element through it changes this object's
     * state; the other array getters behave the same way.
     */
    public String[] getPassengerIds()
    {
        return passengerIds;
    }

    public String[] getPassengerTypes()
    {
        return passengerTypes;
    }

    public String getPwd()
    {
        return pwd;
    }

    public String getFlightId()
    {
        return flightId;
    }

    public String getFlightsId()
    {
        return flightsId;
    }

    public boolean isNeedInsurance()
    {
        return needInsurance;
    }

    public String getCabinCode()
    {
        return cabinCode;
    }

    public double getTotalDealPrice()
    {
        return totalDealPrice;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getRequestReason()
    {
        return requestReason;
    }

    public String[] getTagIds()
    {
        return tagIds;
    }

    public String[] getPassengerCertificateTypes()
    {
        return passengerCertificateTypes;
    }

    public String[] getPassengerCertificateCodes()
    {
        return passengerCertificateCodes;
    }

    public String getTmcId()
    {
        return tmcId;
    }

    public String getCabinId()
    {
        return cabinId;
    }

    public String getIssueStyle()
    {
        return issueStyle;
    }
}
