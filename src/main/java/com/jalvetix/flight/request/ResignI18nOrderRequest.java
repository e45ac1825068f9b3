/*
 * Builds the POST request that changes an international flight booking, taking its form pairs from
 * a parameter object.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;

/**
 * 国际航班改签
 *
 */
public class ResignI18nOrderRequest {
    /**国际机票改签*/
    public static Request sme(I18nFlightResignOrderParam rawParam)
            throws IllegalAccessException {
        PairSet params = new PairSet();
        // The converter fills the empty params in place from rawParam under the prefix
        // changeParam; any IllegalAccessException it throws propagates to the caller.
        NationFlightParamConverter.convertToNationParams(rawParam, params, "changeParam");

        return new Request("POST", "/detail/OBTChangeI18nTickets.json", params);
    }
}
