/*
 * Builds a GET request for the hotel service fee endpoint, passing the orderer ID.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetServiceChargeRequest {
    
    public static Request sme(String ordererId) {
        PairSet params = new PairSet();
        // The key string orderorId differs from the parameter name ordererId and is sent exactly
        // as written.
        params.put("orderorId", ordererId);
        Request request = new Request("GET", "/detail/getHotelServiceFee.json", params);
        return request;
    }

}
