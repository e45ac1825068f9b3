/*
 * Turns booking inputs into form parameters for a flight order POST. sme reads a
 * SmeRequestParameter and posts to the sme order endpoint, while matrix reads a
 * MatrixRequestParameter and posts to the chumener one. Each builder walks the passenger list
 * first and puts per-passenger values under keys ending in "[]". It then adds the flight-level
 * fields, and last the optional groups chosen by flags or null checks.
 */
package com.jalvetix.flight.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookFlightRequest extends Request {

    /**
     * passengers and tags are iterated without null checks, so the caller must set both; an empty
     * list just adds no entries for that key.
     */
    public static Request sme(SmeRequestParameter params) {
        PairSet requestParams = new PairSet();

        // Ids and types are put in the same loop, so the n-th passengerIds[] value and the n-th
        // passengerTypes[] value belong to the same passenger.
        for (Passenger passenger : params.passengers) {
            requestParams.put("passengerIds[]", passenger.id);
            requestParams.put("passengerTypes[]", passenger.sourceType);
        }

        requestParams.put("flightsId", params.flightsId);
        requestParams.put("flightId", params.flightId);

        // Only one cabin identifier is sent: cabinCode is used when cabinId is null or empty.
        if (StringUtils.isNotEmpty(params.cabinId)) {
            requestParams.put("cabinId", params.cabinId);
        } else {
            requestParams.put("cabinCode", params.cabinCode);
        }

        // Booleans are sent as "Y"/"N" strings, e.g. needInsurance true gives needInsurance=Y.
        requestParams.put("needInsurance", params.needInsurance ? "Y" : "N");
        requestParams.put("pwd", params.pwd);
        requestParams.put("totalDealPrice", params.totalDealPrice);

        for (OrderTag tag : params.tags) {
            requestParams.put("tagIds[]", tag.getId());
        }

        requestParams.put("requestReason", params.requestReason);

        if (params.isBusiness) {
            requestParams.put("forBusiness", "Y");
        } else {
            requestParams.put("forBusiness", "N");
        }

        requestParams.put("isCivilServants", params.isCivilServants ? "Y" : "N");

        // isCivilServants is always sent, but the payment fields are added only when it is true,
        // so otherwise they are absent rather than empty.
        if (params.isCivilServants) {
            requestParams.put("paymentMethod", params.paymentMethod);
            requestParams.put("paymentInfo", params.paymentInfo);
        }

        requestParams.put("issueStyle", params.issueStyle);

        return new Request("POST", "/sme/flight/order.json", requestParams);
    }

    public static class SmeRequestParameter {
        public List<? extends Passenger> passengers;
        public String flightsId;
        public String flightId;
        public String cabinId;
        public String cabinCode;
        public boolean needInsurance;
        public String pwd;
        public String totalDealPrice;
        public Collection<OrderTag> tags;
        public String requestReason;
        public boolean isBusiness;
        public boolean isCivilServants;
        public String paymentMethod;
        public String paymentInfo;
        public String issueStyle;
        public String remark;
    }
    
    /**
     * Sends passenger names, certificate data, birthdays and genders instead of passenger ids, and
     * the price as three separate totals.
     */
    public static Request matrix(MatrixRequestParameter params) {
        PairSet reqParam = new PairSet();
        for (Passenger paxInfo : params.passengers) {
            reqParam.put("passengerNames[]", paxInfo.name);
            reqParam.put("passengerCertificateTypes[]", paxInfo.certificateType);
            reqParam.put("passengerCertificateCodes[]", paxInfo.certificateCode);
            // needInsurances comes from params, not from the passenger, so the same value is
            // repeated once per passenger.
            reqParam.put("needInsurances[]", params.needInsurances);
            reqParam.put("passengerNeedAddToContacts[]", paxInfo.passengerNeedAddToContacts);
            reqParam.put("passengerBirthdays[]", paxInfo.passengerBirthday);
            reqParam.put("passengerTypes[]", paxInfo.sourceType);
            reqParam.put("passengerGenders[]", paxInfo.gender);
        }
        reqParam.put("ordererId", params.uid);
        reqParam.put("flightsId", params.flightsId);
        reqParam.put("flightId", params.flightId);
        reqParam.put("cabinCode", params.cabinCode);
        reqParam.put("totalAirportConstructionFee", params.totalAirportConstructionFee);
        reqParam.put("totalFuelSurcharge", params.totalFuelSurcharge);
        reqParam.put("totalTicketPrice", params.totalTicketPrice);
        // Contact name and mobile are added together only when linkmanName is non-null;
        // linkmanPhone is not checked on its own.
        if (params.linkmanName != null) {
            reqParam.put("contactName", params.linkmanName);
            reqParam.put("contactMobile", params.linkmanPhone);
        }
        // A null billDeliveryType leaves out the whole group of five bill delivery fields.
        if (params.billDeliveryType != null) {
            reqParam.put("billDeliveryType", params.billDeliveryType);
            reqParam.put("billDeliveryLinkmanName", params.billDeliveryLinkmanName);
            reqParam.put("billDeliveryLinkmanMobile", params.billDeliveryLinkmanMobile);
            reqParam.put("billDeliveryAddress", params.billDeliveryAddress);
            reqParam.put("billDeliveryZipCode", params.billDeliveryZipCode);
        }
        return new Request("POST", "/chumener/flight/order.json", reqParam);
    }
    
    /**
     * Serializable holder of the matrix booking inputs, with a fixed serialVersionUID of 1L.
     */
    public static class MatrixRequestParameter implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<? extends Passenger> passengers;
        public String uid;
        public String flightsId;
        public String flightId;
        public String cabinCode;
        public String totalAirportConstructionFee;
        public String totalFuelSurcharge;
        public String totalTicketPrice;
        public String needInsurances;
        public String linkmanName;
        public String linkmanPhone;
        public String billDeliveryType;
        public String billDeliveryPrice;
        public String billDeliveryName;
        public String billDeliveryLinkmanName;
        public String billDeliveryLinkmanMobile;
        public String billDeliveryAddress;
        public String billDeliveryZipCode;
    }
}
