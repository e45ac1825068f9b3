/*
 * Builds a POST request for a ticket change fee from an order code, a ticket code and the new
 * ticket price.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetResignFeeRequest {
    
    public static Request sme(String orderCode, String ticketCode, double newPrice) {
        PairSet params = new PairSet();
        params.put("orderCode", orderCode);
        params.put("ticketCode", ticketCode);
        // The price is sent as Java's double text, so 120 becomes 120.0 and 12000000 becomes
        // 1.2E7.
        params.put("newPrice", String.valueOf(newPrice));

        Request request = new Request("POST", "/detail/getTrainTicketChangeFee.json", params);
        return request;
    }

}
