/*
 * Builds the GET request to the beforeHotels endpoint, sending the int limitCount as a decimal
 * string, e.g. 10 becomes "10".
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHistoryHotelListRequest {
    public static Request sme(int limitCount) {
        PairSet params = new PairSet();
        params.put("limitCount", String.valueOf(limitCount));
        return new Request("GET", "/sme/hotel/beforeHotels.json", params);
    }
}
