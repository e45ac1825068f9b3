/*
 * Builds the GET request for the hotel city version, sending the fixed HOTEL_CITY_VERSION both in
 * the path and as the key parameter.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelCityVersionRequest {

  public static Request sme() {
    PairSet pairSet = new PairSet();
    pairSet.put("key", "HOTEL_CITY_VERSION");
    Request request = new Request("GET", "/sme/HOTEL_CITY_VERSION/version.json", pairSet);
    return request;
  }
}
