/*
 * Builds the POST that checks a nation flight's cabin price: NationFlightParamConverter fills the
 * PairSet from param under the nationFlightCheckPriceParam name, and its IllegalAccessException
 * reaches the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;

public class NationFlightCheckPriceRequest {

    public static Request sme(NationFlightCheckCabinPriceParam param) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "nationFlightCheckPriceParam");
        Request req = new Request("POST", "/detail/checkNationFlightCabinPrice.json", params);
        return req;
    }
}
