/*
 * Builds a flight search GET whose keys are all nested under nationFlightSearchParam[...], posted
 * to the searchNationFlights endpoint.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class NationFlightSearchRequest {
    
    /**
     * Unlike GetFlightRequest, this builder sends both flags as "true"/"false" strings rather than
     * Y/N, and it always sends both of them. The departure Calendar is reduced to a yyyy-MM-dd day
     * string, which drops the time of day.
     */
    public static Request sme(String fromCityCode, String toCityCode, Calendar fromDate, String employeeId, boolean isBusiness, boolean isCivilServants) {
        PairSet params = new PairSet();
        params.put("nationFlightSearchParam[depCityCode]", fromCityCode);
        params.put("nationFlightSearchParam[arrCityCode]", toCityCode);
        params.put("nationFlightSearchParam[depDate]", DateFormatUtils.format(fromDate, "yyyy-MM-dd"));
        params.put("nationFlightSearchParam[employeeId]", employeeId);
        params.put("nationFlightSearchParam[forBusiness]", isBusiness ? "true": "false");
        params.put("nationFlightSearchParam[isCivilServants]", isCivilServants ? "true" : "false");
        Request request = new Request("GET", "/detail/searchNationFlights.json",
                params);

        return request;
    }

}
