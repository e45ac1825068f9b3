/*
 * Builds the POST request that pays a flight order, sending the order id and the payment type code
 * as form pairs.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 机票订单相关操作，如支付
 *
 */
public class OrderPayRequest {
    /**订单支付*/
    public static Request sme(String orderId, String paymentTypeCode, boolean isBusiness) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("paymentTypeCode", paymentTypeCode);
        return new Request("POST", "/sme/flight/order/pay.json", paramMap);
    }
}
