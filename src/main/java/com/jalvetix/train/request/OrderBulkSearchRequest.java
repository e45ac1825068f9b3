/*
 * Builds a GET request for the order list endpoint, sending the user ID under uid.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class OrderBulkSearchRequest {
    
    @SuppressWarnings("deprecation")
    public static final Request matrix(String userId) {
        // No common parameters are added; uid is the only parameter.
        PairSet paramMap = new PairSet();
        paramMap.put("uid", userId);

        Request request = new Request("GET", "/pur/order/list.json", paramMap);
        return request;
    }

}
