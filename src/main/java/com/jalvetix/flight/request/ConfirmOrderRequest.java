/*
 * Confirms a flight order in one of two ways. The current builder posts orderId, remark and
 * operator to a detail endpoint. The deprecated overload instead puts orderId into the sme path
 * and sends a payment type and a business flag.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class ConfirmOrderRequest {

    public static final Request sme(String orderId, String remark, String operator) {
        // 请求参数
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("remark", remark);
        paramMap.put("operator", operator);
        
        Request request = new Request("POST", "/detail/confirmFlightOrderIssue.json", paramMap);
        return request;
    }

    /**
     * paymentTypeCode is left out entirely when it is null or empty, while forBusiness is always
     * sent as Y or N.
     */
    @Deprecated
    public static final Request sme(String orderId, String paymentTypeCode,
            boolean isBusiness) {
        // 请求参数
        PairSet paramMap = new PairSet();

        // 支付方式
        if (StringUtils.isNotEmpty(paymentTypeCode)) {
            paramMap.put("paymentTypeCode", paymentTypeCode);
        }

        // 是否因公
        if (isBusiness) {
            paramMap.put("forBusiness", "Y");
        } else {
            paramMap.put("forBusiness", "N");
        }

        Request request = new Request("POST",
                "/sme/flight/order/" + orderId + "/confirm.json", paramMap);
        return request;
    }

}
