/*
 * Builds POST requests that approve or reject a train order on the audit endpoint. The two
 * factories send the same five keys and differ only in the isPass flag and the reason. Although
 * the class extends Request, callers use its static methods, which return plain Request objects.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewTrainOrderRequest extends Request {
    private static final String KEY_ORDERID = "param[orderId]";
    private static final String KEY_OPERATORID = "param[operatorId]";
    private static final String KEY_ISPASS = "param[isPass]";
    private static final String KEY_REASON = "param[reason]";
    private static final String KEY_ORDERTYPE = "param[orderType]";

    /**
     * approve
     */
    public static Request smeApprove(String orderId, String operatorId) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_ORDERID, orderId);
        paramMap.put(KEY_OPERATORID, operatorId);
        // "Y" marks approval. The reason key is still sent, with an empty string, so the server
        // always receives all five keys.
        paramMap.put(KEY_ISPASS, "Y");
        paramMap.put(KEY_REASON, "");
        paramMap.put(KEY_ORDERTYPE, "TRAIN");
        Request request = new Request("POST", "/detail/auditOrder.json", paramMap);
        return request;
    }

    /**
     * reject
     */
    public static Request smeReject(String orderId, String operatorId, String reason) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_ORDERID, orderId);
        paramMap.put(KEY_OPERATORID, operatorId);
        // A rejection carries "N" and the caller's reason, which is passed through without
        // trimming or a null check.
        paramMap.put(KEY_ISPASS, "N");
        paramMap.put(KEY_REASON, reason);
        paramMap.put(KEY_ORDERTYPE, "TRAIN");
        Request request = new Request("POST", "/detail/auditOrder.json", paramMap);
        return request;
    }

}
