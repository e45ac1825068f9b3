/*
 * Builds a GET for the tmcQueryEdit endpoint with tmcId as its only parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class I18nQueryEditRequest {

    public static Request sme(String tmcId) throws IllegalAccessException {
        PairSet params = new PairSet();
        params.put("tmcId", tmcId);
        return new Request("GET", "/detail/tmcQueryEdit.json", params);
    }

}
