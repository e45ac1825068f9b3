/*
 * Builds a GET request for the train order view endpoint, sending the given order ID under the key
 * trainOrderId.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CheckOrderDetailRequest {
    private static final String KEY_ORDER_ID = "trainOrderId";
    
    public static final Request getRequest(String orderId) {
        PairSet params = new PairSet();
        // No check on orderId is made here.
        params.put(KEY_ORDER_ID, orderId);

        Request request = new Request("GET", "/detail/getTrainOrderView.json", params);
        return request;
    }
}
