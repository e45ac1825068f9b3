/*
 * Builds GET requests to one order-list endpoint, both limited to SME_HOTEL_ORDER with a fixed
 * page size of 20. One lists the orders of an orderer, and the other lists the orders of an
 * assessor in a given status.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelOrderListRequest {

  public static Request sme(String pageIndex, String ordererId) {
    PairSet map = new PairSet();
    map.put("ordererId", ordererId);
    map.put("pageSize", "20");
    map.put("pageIndex", pageIndex);
    map.put("discrs[]", "SME_HOTEL_ORDER");
    // This list always sends forBusiness as A, while smePending sends only Y or N.
    map.put("forBusiness", "A");

    Request request = new Request("GET", "/sme/order.json", map);
    return request;
  }

  public static Request smePending(String pageIndex, String assessorId, boolean isForBusiness, String status) {
    PairSet map = new PairSet();
    map.put("pageIndex", pageIndex);
    map.put("pageSize", String.valueOf(20));
    map.put("assessorId", assessorId);
    map.put("discrs[]", "SME_HOTEL_ORDER");
    map.put("status[]", status);
    if (isForBusiness) {
      map.put("forBusiness", "Y");
    } else {
      map.put("forBusiness", "N");
    }
    Request request = new Request("GET", "/sme/order.json", map);
    return request;
  }
}
