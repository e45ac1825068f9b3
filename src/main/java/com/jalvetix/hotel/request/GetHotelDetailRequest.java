/*
 * Builds the GET request for the room prices of a hotel from loose arguments, nesting every key
 * under param[...]. The hotel and employee ids are always put. Each stay date is formatted as
 * yyyy-MM-dd and sent only when it is non-null, so a missing date leaves its key out rather than
 * sending an empty value.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelDetailRequest {
    public static Request sme(String hotelId, Calendar checkInDate, Calendar checkOutDate, String employeeId) {
        PairSet paramPair = new PairSet();
        paramPair.put("param[hotelId]", hotelId);
        paramPair.put("param[employeeId]", employeeId);
        if (checkInDate != null) {
            String checkInDateStr = DateFormatUtils.format(checkInDate, "yyyy-MM-dd", Locale.CHINA);
            paramPair.put("param[checkInDate]", checkInDateStr);
        }
        if (checkOutDate != null) {
            String checkOutDateStr = DateFormatUtils.format(checkOutDate, "yyyy-MM-dd", Locale.CHINA);
            paramPair.put("param[checkOutDate]", checkOutDateStr);
        }
        return new Request("GET", "/detail/searchRoomPrice.json", paramPair);
    }
}
