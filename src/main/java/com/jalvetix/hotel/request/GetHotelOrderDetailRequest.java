/*
 * Builds the GET request for the view of a single hotel order, sending the given id under the
 * hotelOrderId key.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelOrderDetailRequest {

  public static Request sme(String orderId) {
    PairSet paramMap = new PairSet();
    paramMap.put("hotelOrderId", orderId);
    Request request = new Request("GET", "/detail/getHotelOrderView.json", paramMap);
    return request;
  }

}
