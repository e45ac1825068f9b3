/*
 * Builds the GET request for the guarantee arrival-time options of a hotel from a
 * GetArrivalTimeParam. The five identifiers are copied as they are, and each stay date is added as
 * yyyy-MM-dd only when it is set.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetArrivalTimeParam;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetArrivalTimeRequest {
  public static Request sme(GetArrivalTimeParam param) {
    PairSet pairSet = new PairSet();
    pairSet.put("hotelId", param.getHotelId());
    pairSet.put("source", param.getSource());
    pairSet.put("rateCode", param.getRateCode());
    pairSet.put("roomCode", param.getRoomCode());
    pairSet.put("paymentType", param.getPaymentType());
    // A null date leaves its key out of the request instead of sending an empty value.
    if (param.getCheckInDate() != null) {
      String dateCheckIn = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA);
      pairSet.put("dateCheckIn", dateCheckIn);
    }
    if (param.getCheckOutDate() != null) {
      String dateCheckOut = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA);
      pairSet.put("dateCheckOut", dateCheckOut);
    }
    return new Request("GET", "/sme/hotel/order/guarantee/arrivalTime.json", pairSet);
  }
}
