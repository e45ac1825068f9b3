/*
 * Builds train order submit requests for two backends. sme reads a SubmitOrderParam and posts flat
 * keys, embedding the passenger lists as JSON strings and repeating the "tagIds[]" and
 * "extraFeeCodes[]" keys once per item. matrix starts from the shared parameters of ParamUtils,
 * adds snake_case keys from a MatrixSubmitOrderParams, and posts to a "/pur" path. Its passengers
 * are MatrixPassenger objects serialized to one JSON string by Jackson. Callers fill a
 * MatrixSubmitOrderParams, including its passenger list, before calling matrix.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.SubmitOrderParam;
import com.jalvetix.utils.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubmitOrderRequest {
    private static final String KEY_PASSENGER_EMPLOYEES = "passengerEmployees";
    private static final String KEY_PASSENGER_CUSTOMERS = "passengerCustomers";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_TRAIN_NUMBER = "trainNumber";
    private static final String KEY_TRAIN_ID = "trainId";
    private static final String KEY_DATE = "date";
    private static final String KEY_FROM_STATION_NAME = "fromStationName";
    private static final String KEY_TO_STATION_NAME = "toStationName";
    private static final String KEY_TRAIN_FROM_STATION_CODE = "trainFromStationCode";
    private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
    private static final String KEY_TRAIN_TO_STATION_CODE = "trainToStationCode";
    private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
    private static final String KEY_TRAIN_DEPARTURE_TIME = "trainDepatureTime";
    private static final String KEY_TRAIN_ARRIVAL_TIME = "trainArrivalTime";
    private static final String KEY_TRAIN_DURATION = "trainDuration";
    private static final String KEY_ORDERER_EMPLOYEE_ID = "ordererEmployeeId";

    //matrix
    private static final String KEY_FROM_STATION_CODE = "from_station_code";
    /**
     * These snake_case keys are used only by matrix, while the camelCase keys above are used only
     * by sme.
     */
    private static final String KEY_MATRIX_FROM_STATION_NAME = "from_station_name";
    private static final String KEY_TO_STATION_CODE = "to_station_code";
    private static final String KEY_MATRIX_TO_STATION_NAME = "to_station_name";
    private static final String KEY_START_DATE = "date";
    private static final String KEY_DEPARTURE_TIME = "departure_time";
    private static final String KEY_REQ_PASSENGERS = "passengers";
    private static final String KEY_TRAIN_NUM = "train_number";
    private static final String KEY_PAY_CHANNEL = "pay_channel";
    private static final String KEY_USER_ID = "uid";
    private static final String KEY_CONTACT_MOBILE = "user_mobile";
    private static final String KEY_IS_FREE = "is_free";

    /**
     * Each JSON field is guarded by its own try block. A serialization failure prints a stack
     * trace and leaves out only that key, and the request is still returned without it.
     */
    public static final Request sme(SubmitOrderParam orderInfo) {
        PairSet paramMap = new PairSet();
        try {
            paramMap.put(KEY_PASSENGER_EMPLOYEES, orderInfo.getPassengerEmployeesAsJson());
        } catch (JsonProcessingException e1) {
            e1.printStackTrace();
        }
        try {
            paramMap.put(KEY_PASSENGER_CUSTOMERS, orderInfo.getPassengerCustomersAsJson());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        paramMap.put(KEY_PWD, orderInfo.getPassword());
        paramMap.put(KEY_TRAIN_NUMBER, orderInfo.getTrainNumber());
        paramMap.put(KEY_TRAIN_ID, orderInfo.getTrainId());
        paramMap.put(KEY_DATE, orderInfo.getDate());
        // The journey and train-level station names are passed through trimToEmpty, so null
        // becomes "" and surrounding whitespace is removed. The station codes are sent as given.
        paramMap.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(orderInfo.getFromStationName()));
        paramMap.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(orderInfo.getToStationName()));
        paramMap.put(KEY_TRAIN_FROM_STATION_CODE, orderInfo.getTrainFromStationCode());
        paramMap.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(orderInfo.getTrainFromStationName()));
        paramMap.put(KEY_TRAIN_TO_STATION_CODE, orderInfo.getTrainToStationCode());
        paramMap.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(orderInfo.getTrainToStationName()));
        paramMap.put(KEY_TRAIN_DEPARTURE_TIME, orderInfo.getTrainDepatureTime());
        paramMap.put(KEY_TRAIN_ARRIVAL_TIME, orderInfo.getTrainArrivalTime());
        paramMap.put(KEY_TRAIN_DURATION, orderInfo.getTrainDuration());
        paramMap.put(KEY_ORDERER_EMPLOYEE_ID, orderInfo.getOrdererEmployeeId());

        List<OrderTag> orderTags = orderInfo.getSelectTags();
        if (orderTags != null && !orderTags.isEmpty()) {
            // Unlike the indexed keys in PurchaseOrderRequest, every tag is put under the same
            // "tagIds[]" key, in list order. A null or empty list adds nothing.
            for (OrderTag tag : orderTags) {
                paramMap.put("tagIds[]", tag.getId());
            }
        }
        List<ServiceFee> serviceFees = orderInfo.getServiceFees();
        if (serviceFees != null && !serviceFees.isEmpty()) {
            // Fee codes follow the same repeated-key pattern under "extraFeeCodes[]". With two
            // fees, that key is put twice.
            for (ServiceFee fee : serviceFees) {
                paramMap.put ("extraFeeCodes[]", fee.getCode());
            }
        }
        Request request = new Request("POST", "/sme/train/order/submit.json", paramMap);
        return request;
    }

    public static final Request matrix(MatrixSubmitOrderParams submitOrderParams) {
        // The set starts from ParamUtils.getCommonParams(null) instead of an empty PairSet, so the
        // shared parameters are included and the keys below are added to them.
        PairSet paramMap = ParamUtils.getCommonParams(null);
        paramMap.put(KEY_FROM_STATION_CODE, submitOrderParams.getFromStationCode());
        paramMap.put(KEY_MATRIX_FROM_STATION_NAME, submitOrderParams.getFromStationName());
        paramMap.put(KEY_TO_STATION_CODE, submitOrderParams.getToStationCode());
        paramMap.put(KEY_MATRIX_TO_STATION_NAME, submitOrderParams.getToStationName());
        // The matrix date uses the key "date" under a separate constant, the same literal that sme
        // sends.
        paramMap.put(KEY_START_DATE, submitOrderParams.getStartDate());
        paramMap.put(KEY_TRAIN_NUM, submitOrderParams.getTrainNumber());
        paramMap.put(KEY_DEPARTURE_TIME, submitOrderParams.getDepartureTime());
        // isFree is read directly from the nested class's private field, which Java allows inside
        // the enclosing class. It is sent as "Y" or "N".
        if (submitOrderParams.isFree)
            paramMap.put(KEY_IS_FREE, "Y");
        else
            paramMap.put(KEY_IS_FREE, "N");
        paramMap.put(KEY_USER_ID, submitOrderParams.getUserId());
        paramMap.put(KEY_PAY_CHANNEL, submitOrderParams.getPayChannel());
        paramMap.put(KEY_CONTACT_MOBILE, submitOrderParams.getContactPhone());

        // getPassengersAsJson declares Exception, so the second catch handles any other failure.
        // In either case the "passengers" key is left out and the request is still built.
        try {
            paramMap.put(KEY_REQ_PASSENGERS, submitOrderParams.getPassengersAsJson());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is logged once the Request exists. Only a fixed message follows it, so no
        // parameter values are logged here.
        Request request = new Request("POST", "/pur/order/submit.json", paramMap);
        Logger.e("matrix() -- reqeust.getPath is " + request.getPath());
        Logger.e("matrix() -- request params built");
        return request;
    }

    /**
     * Holds the values that matrix reads. It is filled through setters and has no constructor
     * checks, so any field left unset is sent as null.
     */
    public static final class MatrixSubmitOrderParams {
        private String fromStationCode;
        private String fromStationName;
        private String toStationCode;
        private String toStationName;
        private String startDate;
        private String departureTime;
        private String trainNumber;
        private String contactPhone;
        private boolean isFree;
        private String userId;
        private String payChannel;
        /**
         * The list is held by reference and serialized only when getPassengersAsJson runs. Changes
         * made to it before matrix is called are therefore included.
         */
        private List<MatrixPassenger> passengers;

        public String getFromStationCode() {
            return fromStationCode;
        }

        public void setFromStationCode(String fromStationCode) {
            this.fromStationCode = fromStationCode;
        }

        public String getFromStationName() {
            return fromStationName;
        }

        public void setFromStationName(String fromStationName) {
            this.fromStationName = fromStationName;
        }

        public String getToStationCode() {
            return toStationCode;
        }

        public void setToStationCode(String toStationCode) {
            this.toStationCode = toStationCode;
        }

        public String getToStationName() {
            return toStationName;
        }

        public void setToStationName(String toStationName) {
            this.toStationName = toStationName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public void setTrainNumber(String trainNumber) {
            this.trainNumber = trainNumber;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean isFree) {
            this.isFree = isFree;
        }

        private String credentialNo;

        public String getCredentialNo() {
            return credentialNo;
        }

        public void setCredentialNo(String credentialNo) {
            this.credentialNo = credentialNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPassengers(List<MatrixPassenger> passengers) {
            this.passengers = passengers;
        }

        public List<MatrixPassenger> getPassengers() {
            return passengers;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }
        /**
         * A new ObjectMapper is created on each call. A null list serializes to the JSON literal
         * null, and an empty list serializes to [].
         */
        public String getPassengersAsJson() throws Exception {
            ObjectMapper objectMapper = new ObjectMapper();
            String passengersAsString = objectMapper.writeValueAsString(passengers);
            return passengersAsString;
        }
    }

    /**
     * Jackson serializes this class through its getters, so the JSON property names come from the
     * getter names, for example getCert_type gives "cert_type" and getSeq gives "seq". Renaming a
     * getter renames the JSON field sent to the backend.
     */
    public static class MatrixPassenger {
        private String seq;
        private String name;
        private String cert_type;
        private String cert_number;
        private String passenger_type;
        private String seat_code;
        /**
         * The price is held as a string and sent exactly as set, with no numeric formatting.
         */
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCert_type() {
            return cert_type;
        }

        public void setCert_type(String cert_type) {
            this.cert_type = cert_type;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getCert_number() {
            return cert_number;
        }

        public void setPassenger_type(String passenger_type) {
            this.passenger_type = passenger_type;
        }

        public String getPassenger_type() {
            return passenger_type;
        }

        public void setSeat_code(String seat_code) {
            this.seat_code = seat_code;
        }

        public String getSeat_code() {
            return seat_code;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }

}
