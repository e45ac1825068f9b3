/*
 * Builds the POST request that checks an international flight's price, passing flightsId, flightId
 * and tmcId through unchanged as form parameters.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CheckI18nPriceRequest {
    
    public static Request sme(String flightsId, String flightId, String tmcId) {
        PairSet params = new PairSet();
        params.put("flightsId", flightsId);
        params.put("flightId", flightId);
        params.put("tmcId", tmcId);
        Request req = new Request("POST", "/detail/checkPriceI18n.json", params);
        return req;
    }
    
}
