/*
 * Mutable Serializable bean gathering the inputs of an order creation request: orderer,
 * passengers, flights, payment, insurance choices, voyage type, several flags and free text.
 * Nested data arrives as lists of NationFlightParam, NationFlightPassengerParam and
 * PassengerInsurance, all of which implement Serializable. The whole object can therefore go
 * through Java serialization as long as the List implementations used can too. Every setter stores
 * its argument as is, and every getter returns the stored value or reference, with no copying or
 * validation. Fields left unset read as null, false or 0.0.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;
import java.util.List;

public class NationFlightCreateOrderParam implements Serializable {


    /**
     * Writes the field isCivilServants; the bean property name is civilServants, matching the
     * getter isCivilServants().
     */
    public void setCivilServants(boolean isCivilServants) {
        this.isCivilServants = isCivilServants;
    }

    public void setFlights(List<NationFlightParam> flights) {
        this.flights = flights;
    }

    public void setFlightsId(String flightsId) {
        this.flightsId = flightsId;
    }

    public void setForBusiness(boolean forBusiness) {
        this.forBusiness = forBusiness;
    }

    public void setIgnoreCheckCabinPrice(boolean ignoreCheckCabinPrice) {
        this.ignoreCheckCabinPrice = ignoreCheckCabinPrice;
    }

    public void setIgnoreTripConflict(boolean ignoreTripConflict) {
        this.ignoreTripConflict = ignoreTripConflict;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setIssueStyle(String issueStyle) {
        this.issueStyle = issueStyle;
    }

    public void setNeedInsurance(boolean needInsurance) {
        this.needInsurance = needInsurance;
    }

    public void setOrdererEmployeeId(String ordererEmployeeId) {
        this.ordererEmployeeId = ordererEmployeeId;
    }

    /**
     * Stores the list reference itself. Nothing in this class matches its entries to the
     * passengers list by passengerId and passengerSourceType.
     */
    public void setPassengerInsurances(List<PassengerInsurance> passengerInsurances) {
        this.passengerInsurances = passengerInsurances;
    }

    public void setPassengers(List<NationFlightPassengerParam> passengers) {
        this.passengers = passengers;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public void setTagIds(String[] tagIds) {
        this.tagIds = tagIds;
    }

    public void setTotalPayPrice(double totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    public void setVoyageType(String voyageType) {
        this.voyageType = voyageType;
    }

    private String flightsId;
    private String ordererEmployeeId;
    /**
     * Null until setPassengers runs, so readers have to handle null as well as an empty list.
     */
    private List<NationFlightPassengerParam> passengers;
    private String paymentMethod;
    private boolean forBusiness;
    private String pwd;
    private String requestReason;
    private String paymentInfo;
    private String voyageType;
    private String remark;
    /**
     * Plain double with no rounding, and 0.0 when never set.
     */
    private double totalPayPrice;
    private boolean needInsurance;
    private String issueStyle;
    /**
     * Each NationFlightParam carries its own orderNo. This class neither sorts the list nor checks
     * list positions against those numbers.
     */
    private List<NationFlightParam> flights;
    /**
     * Both ignore flags default to false, so a caller has to set them to true explicitly.
     */
    private boolean ignoreCheckCabinPrice;
    private List<PassengerInsurance> passengerInsurances;
    /**
     * setTagIds and getTagIds pass the same array reference through.
     */
    private String tagIds[];
    private boolean ignoreTripConflict;
    private boolean isCivilServants;
    private String imgFileName;

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getPwd() {
        return pwd;
    }

    public String getOrdererEmployeeId() {
        return ordererEmployeeId;
    }

    public String getVoyageType() {
        return voyageType;
    }

    public boolean isForBusiness() {
        return forBusiness;
    }

    public boolean isNeedInsurance() {
        return needInsurance;
    }

    public String getFlightsId() {
        return flightsId;
    }

    public String[] getTagIds() {
        return tagIds;
    }

    public boolean isIgnoreTripConflict() {
        return ignoreTripConflict;
    }

    public boolean isIgnoreCheckCabinPrice() {
        return ignoreCheckCabinPrice;
    }

    public boolean isCivilServants() {
        return isCivilServants;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Returns the stored list, so adding or removing entries through it changes this object.
     */
    public List<NationFlightParam> getFlights() {
        return flights;
    }

    public List<NationFlightPassengerParam> getPassengers() {
        return passengers;
    }

    public String getIssueStyle() {
        return issueStyle;
    }

    public List<PassengerInsurance> getPassengerInsurances() {
        return passengerInsurances;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgFileName() {
        return imgFileName;
    }

}
