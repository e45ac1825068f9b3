/*
 * Builds the GET request for the room prices of a hotel, sending hotelId and each stay date as
 * yyyy-MM-dd only when that date is set.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetRoomInfoParam;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetRoomInfoRequest {
    public static Request sme(GetRoomInfoParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("hotelId", param.getHotelId());
        if (param.getCheckInDate() != null) {
            // No locale is passed here, so the default locale applies, unlike the other
            // date-formatting builders.
            String checkInDate = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd");
            paramMap.put("dateCheckIn", checkInDate);
        }
        if (param.getCheckOutDate() != null) {
            String checkOutDate = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd");
            paramMap.put("dateCheckOut", checkOutDate);
        }
        return new Request("GET", "/sme/hotel/price.json", paramMap);
    }
}
