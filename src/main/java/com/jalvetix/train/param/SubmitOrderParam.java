/*
 * Holds the data of a train order submission as plain strings plus passenger, tag and service-fee
 * lists, with a getter and setter for every field. It can also serialize either passenger group to
 * JSON with Jackson. Passengers come in two separate CustomerList holders, one for employees and
 * one for customers. Each holder wraps a list of Customer entries whose public fields Jackson
 * writes under their own names. Nothing validates or converts the strings, so dates and times keep
 * whatever format the caller sets.
 */
package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;

import java.util.List;

public class SubmitOrderParam {
    /**
     * Employee passengers are serialized on their own by getPassengerEmployeesAsJson, separately
     * from passengerCustomers, so the two groups never merge into one JSON array here.
     */
    private CustomerList passengerEmployees;
    private CustomerList passengerCustomers;    
    private String utoken;
    private String addition;
    private String password;
    private String trainNumber;
    private String trainId;
    /**
     * Kept as a String with no format check, so the caller decides its layout.
     */
    private String date;
    private String fromStationName;
    private String toStationName;
    private String ordererEmployeeId;
    /**
     * The trainFrom and trainTo station fields sit beside fromStationName and toStationName; the
     * two sets are stored independently and nothing in this class keeps them consistent.
     */
    private String trainFromStationCode;
    private String trainFromStationName;
    private String trainToStationCode;
    private String trainToStationName;
    /**
     * Departure, arrival and duration are plain strings, so no parsing or time arithmetic happens
     * in this class.
     */
    private String trainDepatureTime;
    private String trainArrivalTime;
    private String trainDuration;    
    private String verifyCode;
    /**
     * The list setters store the caller's list reference as given, so later changes to that list
     * show through these getters.
     */
    private List<OrderTag> selectTags;
    private List<ServiceFee> serviceFees;
    
    public String getOrdererEmployeeId() {
    	return ordererEmployeeId;
    }
    public void setOrdererEmployeeId(String ordererEmployeeId) {
    	this.ordererEmployeeId = ordererEmployeeId;
    }
    public List<OrderTag> getSelectTags() {
    	return selectTags;
    }
    public void setSelectTags(List<OrderTag> selectTags) {
    	this.selectTags = selectTags;
    }
    public List<ServiceFee> getServiceFees() {
    	return serviceFees;
    }
    public void setServiceFees(List<ServiceFee> serviceFees) {
    	this.serviceFees = serviceFees;
    }
    public CustomerList getPassengerEmployees() {
        return passengerEmployees;
    }
    public void setPassengerEmployees(CustomerList passengerEmployees) {
        this.passengerEmployees = passengerEmployees;
    }
    public CustomerList getPassengerCustomers() {
        return passengerCustomers;
    }
    public void setPassengerCustomers(CustomerList passengerCustomers) {
        this.passengerCustomers = passengerCustomers;
    }
    public String getUtoken() {
        return utoken;
    }
    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
    public String getAddition() {
        return addition;
    }
    public void setAddition(String addition) {
        this.addition = addition;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getTrainNumber() {
        return trainNumber;
    }
    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }
    public String getTrainId() {
        return trainId;
    }
    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getFromStationName() {
        return fromStationName;
    }
    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }
    public String getToStationName() {
        return toStationName;
    }
    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }
    public String getTrainFromStationCode() {
        return trainFromStationCode;
    }
    public void setTrainFromStationCode(String trainFromStationCode) {
        this.trainFromStationCode = trainFromStationCode;
    }
    public String getTrainFromStationName() {
        return trainFromStationName;
    }
    public void setTrainFromStationName(String trainFromStationName) {
        this.trainFromStationName = trainFromStationName;
    }
    public String getTrainToStationCode() {
        return trainToStationCode;
    }
    public void setTrainToStationCode(String trainToStationCode) {
        this.trainToStationCode = trainToStationCode;
    }
    public String getTrainToStationName() {
        return trainToStationName;
    }
    public void setTrainToStationName(String trainToStationName) {
        this.trainToStationName = trainToStationName;
    }
    public String getTrainDepatureTime() {
        return trainDepatureTime;
    }
    public void setTrainDepatureTime(String trainDepatureTime) {
        this.trainDepatureTime = trainDepatureTime;
    }
    public String getTrainArrivalTime() {
        return trainArrivalTime;
    }
    public void setTrainArrivalTime(String trainArrivalTime) {
        this.trainArrivalTime = trainArrivalTime;
    }
    public String getTrainDuration() {
        return trainDuration;
    }
    public void setTrainDuration(String trainDuration) {
        this.trainDuration = trainDuration;
    }
    public String getVerifyCode() {
        return verifyCode;
    }
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
    
    /**
     * Builds a new ObjectMapper on every call, so no mapper state is shared between calls. The
     * result has the shape {"passengers":[...]}, and a null passengerEmployees field yields the
     * text null rather than an exception.
     */
    public String getPassengerEmployeesAsJson() throws JsonProcessingException {
    	ObjectMapper objectMapper = new ObjectMapper();
    	return objectMapper.writeValueAsString(passengerEmployees);
    }

    /**
     * Works the same way as getPassengerEmployeesAsJson but reads passengerCustomers, so each
     * group must be serialized with its own call.
     */
    public String getPassengerCustomersAsJson() throws JsonProcessingException {
    	ObjectMapper objectMapper = new ObjectMapper();
    	return objectMapper.writeValueAsString(passengerCustomers);
    }
    

    /** Passenger entry of the passenger JSON.  */
    public static class Customer {
        /**
         * All ten fields are public with no accessors, which lets Jackson's default settings write
         * each under its own name. Every value, including the seat price, is a String.
         */
        public String certificateCode;
        public String certificateType;
        public String id;
        public String insurance;
        public String mobile;
        public String name;
        public String seatName;
        public String seatPrice;
        public String seatType;
        public String type;
    }
    
    
    /**
     * Wraps the list so the JSON output is an object holding a passengers array rather than a bare
     * array.
     */
    public static class CustomerList {
        /**
         * A null list is written as "passengers":null and an empty one as "passengers":[].
         */
        public List<Customer> passengers;
    }
}
