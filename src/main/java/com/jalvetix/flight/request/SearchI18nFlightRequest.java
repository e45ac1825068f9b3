/*
 * Builds a GET request for an international flight search, sending the departure station, arrival
 * station and departure date under param[...] keys.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 国际机票查询。
 *
 */
public class SearchI18nFlightRequest {
    /**国际机票查询*/
    public static Request sme(String employeeId, String depStation, String arrStation, String depDate, int adultNum) {
        PairSet params = new PairSet();

        params.put("param[depStation]", depStation);
        params.put("param[arrStation]", arrStation);
        // The date string is passed through as given, with no format check here.
        params.put("param[depDate]", depDate);
        return new Request("GET", "/detail/yfareI18nSearch.json", params);
    }

}
