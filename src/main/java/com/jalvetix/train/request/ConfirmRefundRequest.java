/*
 * Builds a GET request for the refund endpoint, identifying the ticket by the order sequence
 * number and a ticket key.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmRefundRequest {
    
    @SuppressWarnings("deprecation")
    public static final Request matrix(String sequenceNumber, String ticketKey) {
        // Unlike the cancel request, no common parameters are added; only seq_no and ticket_key
        // are sent.
        PairSet paramMap = new PairSet();
        paramMap.put("seq_no", sequenceNumber);
        paramMap.put("ticket_key", ticketKey);

        Request request = new Request("GET", "/pur/order/refund.json", paramMap);
        return request;
    }

}
