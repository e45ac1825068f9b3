/*
 * Builds the POST that confirms payment for a flight order; the same order id goes into the URL
 * path and into the flightOrderId parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmPaymentRequest {

    public static Request sme(String orderId) {
        // 请求参数
        PairSet paramMap = new PairSet();
        paramMap.put("flightOrderId", orderId);

        return new Request("POST", "/sme/flight/order/" + orderId
                + "/payment/confirming.json", paramMap);
    }

}
