/*
 * Builds the approve and reject audit requests for a flight order. Both post to the same endpoint
 * with the same keys and differ only in the isPass flag and the reason.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 审核订单
 *
 */
public class ReviewOrderRequest extends Request {

    /**审核通过*/
    public static Request smeApprove(String orderId, String operatorId) {
        PairSet map = new PairSet();
        map.put("param[orderId]", orderId);
        map.put("param[operatorId]", operatorId);
        map.put("param[isPass]", "Y");
        // Approval sends the reason as an empty string, so it carries the same five keys as a
        // rejection.
        map.put("param[reason]", "");
        map.put("param[orderType]", "FLIGHT");
        Request request = new Request("POST", "/detail/auditOrder.json", map);
        return request;
    }

    /**审核拒绝*/
    public static Request smeReject(String orderId, String operatorId, String reason) {
        PairSet map = new PairSet();
        map.put("param[orderId]", orderId);
        map.put("param[operatorId]", operatorId);
        map.put("param[isPass]", "N");
        map.put("param[reason]", reason);
        map.put("param[orderType]", "FLIGHT");
        Request request = new Request("POST", "/detail/auditOrder.json", map);
        return request;
    }
}
