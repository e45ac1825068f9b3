/*
 * Builds the POST that cancels a flight order; orderId goes both into the URL path and into the
 * form parameters, next to ordererId.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CancelFlightOrder {

    public static Request sme(SmeRequestParameter params) {
        PairSet requestParams = new PairSet();
        requestParams.put("ordererId", params.ordererId);
        requestParams.put("orderId", params.orderId);
        
        Request request = new Request("POST", "/chumener/flight/order/"+params.orderId+"/cancel.json", requestParams);
        return request;
    }

    /**
     * orderId must be set, since concatenating null would put "null" into the path.
     */
    public static class SmeRequestParameter {
        /**
         * 订单发起人的ID
         */
        public String ordererId;

        /**
         * 订单ID
         */
        public String orderId;
    }
}
