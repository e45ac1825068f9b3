/*
 * Builds a GET request for an order's payment URL, with the payment method fixed to ALIPAY_MOBILE.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class PayActionRequest {
    
    public static final Request sme(String orderType, String orderId) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderType", orderType);
        paramMap.put("orderId", orderId);
        // Callers cannot choose the method; every request built here carries ALIPAY_MOBILE.
        paramMap.put("paymentMethod", "ALIPAY_MOBILE");

        Request request = new Request("GET", "/detail/getOrderPayUrl.json", paramMap);
        return request;
    }

}
