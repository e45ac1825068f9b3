/*
 * Turns a PurchaseOrderParam into a POST Request that creates a train order on the detail
 * endpoint. Per-passenger, tag and insurance lists are flattened into indexed keys such as
 * "param[passengerIds][0]", and scalar fields go under "param[...]" keys. The static sme method
 * reads the param once from top to bottom and returns a new Request. It keeps no state between
 * calls.
 */
package com.jalvetix.train.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.utils.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PurchaseOrderRequest {
    private static final String KEY_BELONG_TMC_ID = "param[belongTmcId]";
    private static final String KEY_PASSENGER_IDS = "param[passengerIds]";
    private static final String KEY_PASSENGER_SOURCETYPES = "param[passengerSourceTypes]";
    private static final String KEY_PASSENGER_CERTIFICATE_TYPES = "param[certificateTypes]";
    private static final String KEY_PASSENGER_CERTIFICATE_CODES = "param[certificateCodes]";
    private static final String KEY_TRAIN_NUMBER = "param[trainNumber]";
    private static final String KEY_DATE = "param[date]";
    private static final String KEY_FROM_STATION_NAME = "param[fromStationName]";
    private static final String KEY_TO_STATION_NAME = "param[toStationName]";
    private static final String KEY_TRAIN_FROM_STATION_NAME = "param[trainFromStationName]";
    private static final String KEY_TRAIN_TO_STATION_NAME = "param[trainToStationName]";
    private static final String KEY_CHOOSEN_SEATS = "param[chooseSeats]";
    private static final String KEY_SEAT_GRADE = "param[seatGrade]";
    private static final String KEY_SEAT_GRADE_NAME = "param[seatGradeName]";
    private static final String KEY_REMARK = "param[remark]";
    private static final String KEY_ORDERER_ID = "param[ordererId]";
    private static final String KEY_REQUEST_REASON = "param[requestReason]";
    private static final String KEY_FOR_BUSINESS = "param[forBusiness]";
    private static final String KEY_FOR_12306_ACCOUNT_NAME = "param[account12306]";
    private static final String KEY_FOR_12306_ACCOUNT_PASSWORD = "param[pwd12306]";
    private static final String KEY_PWD = "param[pwd]";

    private List<PassengerInsurance> passengerInsurances;

    /**
     * The param must have non-null lists of passengers and passenger insurances and a non-null
     * seat. The selected tags and the account credentials are optional.
     */
    public static final Request sme(PurchaseOrderParam purchaseOrderParam) {
        // Both station names are written to the log before the set is built, and the values logged
        // are the untrimmed ones.
        Logger.e("sme() -- fromStationName is " + purchaseOrderParam.getFromStationName());
        Logger.e("sme() -- toStationName is " + purchaseOrderParam.getToStationName());

        PairSet paramMap = new PairSet();
        // The loop index becomes the array position in each key. For two passengers this produces
        // the keys "param[passengerIds][0]" and "param[passengerIds][1]", and the source-type and
        // certificate keys follow the same pattern.
        for (int i = 0; i < purchaseOrderParam.getPassengers().size(); ++i) {
            // Each list element is cast to TrainPassenger to reach its nested Passenger. An
            // element of any other type throws ClassCastException and no request is built.
            TrainPassenger customer = (TrainPassenger) purchaseOrderParam.getPassengers().get(i);
            Passenger passenger = customer.getPassenger();
            paramMap.put(KEY_PASSENGER_IDS + "[" + i + "]", passenger.id);
            paramMap.put(KEY_PASSENGER_SOURCETYPES + "[" + i + "]", passenger.sourceType);
            paramMap.put(KEY_PASSENGER_CERTIFICATE_TYPES + "[" + i + "]", passenger.certificateType);
            paramMap.put(KEY_PASSENGER_CERTIFICATE_CODES + "[" + i + "]", passenger.certificateCode);
        }

        // A null or empty tag list adds no "param[tagIds]" keys at all. Otherwise the tags are
        // numbered from 0 in list order.
        List<OrderTag> orderTags = purchaseOrderParam.getSelectTags();
        if (orderTags != null && !orderTags.isEmpty()) {
            for (int i = 0; i < orderTags.size(); ++i) {
                OrderTag tag = orderTags.get(i);
                paramMap.put("param[tagIds][" + i + "]", tag.getId());
            }
        }

        paramMap.put(KEY_PWD, purchaseOrderParam.getPassword());
        paramMap.put(KEY_TRAIN_NUMBER, purchaseOrderParam.getTrainNumber());
        paramMap.put(KEY_DATE, purchaseOrderParam.getDate());
        // trimToEmpty turns a null name into "" and strips surrounding whitespace. The key is
        // therefore always present, even when the name is missing.
        paramMap.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getFromStationName()));
        paramMap.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getToStationName()));
        // The train-level station keys are filled from the same two getters as the journey keys,
        // so both pairs always carry identical values.
        paramMap.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getFromStationName()));
        paramMap.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(purchaseOrderParam.getToStationName()));
        // getSeat() is called twice with no null check. A null seat stops the build with a
        // NullPointerException.
        paramMap.put(KEY_SEAT_GRADE, purchaseOrderParam.getSeat().getCode());
        paramMap.put(KEY_SEAT_GRADE_NAME, purchaseOrderParam.getSeat().getName());
        paramMap.put(KEY_FOR_BUSINESS, purchaseOrderParam.getForBusiness());
        // The account name and password are added only as a pair. If either one is null, neither
        // key is sent.
        if (purchaseOrderParam.getAccountName() != null && purchaseOrderParam.getAccountPwd() != null) {
            paramMap.put(KEY_FOR_12306_ACCOUNT_NAME, purchaseOrderParam.getAccountName());
            paramMap.put(KEY_FOR_12306_ACCOUNT_PASSWORD, purchaseOrderParam.getAccountPwd());
        }
        // The insurance list is indexed on its own, independent of the passenger loop. Entry i
        // becomes three keys, for example "param[passengerInsurances][0][passengerId]", and an
        // empty list adds no keys.
        for (int i = 0; i < purchaseOrderParam.getPassengerInsurances().size(); ++i) {
            PassengerInsurance passengerInsurance = purchaseOrderParam.getPassengerInsurances().get(i);

            paramMap.put("param[passengerInsurances][" + i + "][passengerId]", passengerInsurance.getPassengerId());
            paramMap.put("param[passengerInsurances][" + i + "][passengerSourceType]", passengerInsurance.getPassengerSourceType());
            paramMap.put("param[passengerInsurances][" + i + "][insuranceProductId]", passengerInsurance.getInsuranceProductId());
        }
        paramMap.put(KEY_REMARK, purchaseOrderParam.getRemark());
        paramMap.put(KEY_REQUEST_REASON, purchaseOrderParam.getRequestReason());
        paramMap.put(KEY_CHOOSEN_SEATS, purchaseOrderParam.getChooseSeats());
        paramMap.put(KEY_ORDERER_ID, purchaseOrderParam.getOrdererId());
        paramMap.put(KEY_BELONG_TMC_ID, purchaseOrderParam.getBelongTmcId());
        // Unlike the prepare request under "/sme", this request goes to a path under "/detail" and
        // uses bracketed "param[...]" keys.
        Request request = new Request("POST", "/detail/obtCreateOrder.json", paramMap);
        return request;
    }
}
