/*
 * Builds GET requests for flight insurance: sme sends only isCivilServants as Y or N, while matrix
 * targets the chumener endpoint and passes null instead of a parameter set.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceParam;

public class GetFlightInsuranceRequest {
    
    public static final Request sme(GetFlightInsuranceParam param) {
        
        PairSet params = new PairSet();
        params.put("isCivilServants", param.isCivilServants() ? "Y" : "N");
        Request request = new Request("GET", "/sme/insurance/flight.json", params);
        return request;
    }

    public static final Request matrix() {
        Request request = new Request("GET", "/chumener/insurance/flight.json", null);
        return request;
    }
}
