/*
 * Builds the GET request for zone information of one city, sending the given cityCode unchanged as
 * the only pair.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotZoneLocationsRequest {

  public static Request sme(String cityCode) {
    PairSet pairSet = new PairSet();
    pairSet.put("cityCode", cityCode);
    return new Request("GET", "/detail/getZoneInfo.json", pairSet);
  }

}
