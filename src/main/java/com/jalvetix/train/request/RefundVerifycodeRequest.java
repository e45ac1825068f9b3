/*
 * Builds a GET request for the refund captcha of one order. The order code is sent together with
 * "returnASBase64" set to "1".
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class RefundVerifycodeRequest {
    private static final String KEY_ORDER_CODE = "orderCode";
    private static final String KEY_RETURN_B64 = "returnASBase64";

    public static Request sme(String orderCode) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_ORDER_CODE, orderCode);
        paramMap.put(KEY_RETURN_B64, "1");
        return new Request("GET", "/sme/train_opt/order/captcha.json", paramMap);
    }
}
