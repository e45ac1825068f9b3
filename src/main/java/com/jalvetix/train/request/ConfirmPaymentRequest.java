/*
 * Builds the POST request that confirms payment for one order.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmPaymentRequest {
    
	public static Request sme(String orderId) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        // The order ID appears twice, in the path and as a parameter; for orderId A1 the path is
        // /sme/train_opt/A1/payment/confirming.json.
        return new Request("POST", "/sme/train_opt/" + orderId + "/payment/confirming.json", paramMap);
    }

}
