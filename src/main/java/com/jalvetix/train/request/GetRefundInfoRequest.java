/*
 * Builds a POST request asking for the refund fee of one ticket in an order.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetRefundInfoRequest {
    
    public static Request sme(String orderCode, String ticketCode) {
        PairSet paramMap = new PairSet();
        // Keys are sent exactly as param[orderCode] and param[ticketCode], in a bracketed form
        // unlike the plain keys of the other requests.
        paramMap.put("param[orderCode]", orderCode);
        paramMap.put("param[ticketCode]", ticketCode);
        return new Request("POST", "/detail/getRefundFee.json", paramMap);
    }

}
