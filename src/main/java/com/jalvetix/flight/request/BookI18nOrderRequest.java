/*
 * Builds the POST that creates an international flight order: NationFlightParamConverter fills the
 * PairSet from param under the "createParam" name, and its IllegalAccessException reaches the
 * caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;

public class BookI18nOrderRequest {
    
    public static Request sme(I18nFlightCreateOrderParam param)
            throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "createParam");
        Request req = new Request("POST", "/detail/i18nFlightOrderCreate.json", params);
        return req;
    }

}
