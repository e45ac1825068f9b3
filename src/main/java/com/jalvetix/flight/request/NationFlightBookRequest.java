/*
 * Builds the POST that creates a nation flight order: NationFlightParamConverter fills the PairSet
 * from param under the createNationFlightOrderParam name, and its IllegalAccessException reaches
 * the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;

public class NationFlightBookRequest {

    public static Request sme(NationFlightCreateOrderParam param) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "createNationFlightOrderParam");
        Request req = new Request("POST", "/detail/createNationFlightOrder.json", params);
        return req;
    }

}
