/*
 * Builds the hotel city list GET request, with null in place of parameters.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.Request;

public class GetHotelCityListRequest {

  public static Request sme() {
    Request request = new Request("GET", "/sme/version/hotelcities.json", null);
    return request;
  }
}
