/*
 * Builds POST requests that record an audit decision on a hotel order. Approve and reject share
 * the endpoint and the key set, differing only in isPass Y or N and in the reason text.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderRequest extends Request {

  public static Request smeApprove(String orderId, String operatorId) {
    PairSet pairSet = new PairSet();
    pairSet.put("param[orderId]", orderId);
    pairSet.put("param[operatorId]", operatorId);
    pairSet.put("param[isPass]", "Y");
    // Approval sends an empty reason rather than leaving the key out, so both calls post the same
    // five keys.
    pairSet.put("param[reason]", "");
    pairSet.put("param[orderType]", "HOTEL");
    Request request = new Request("POST", "/detail/auditOrder.json", pairSet);
    return request;
  }

  public static Request smeReject(String orderId, String operatorId, String reason) {
    PairSet pairSet = new PairSet();
    pairSet.put("param[orderId]", orderId);
    pairSet.put("param[operatorId]", operatorId);
    pairSet.put("param[isPass]", "N");
    pairSet.put("param[reason]", reason);
    pairSet.put("param[orderType]", "HOTEL");
    Request request = new Request("POST", "/detail/auditOrder.json", pairSet);
    return request;
  }

}
