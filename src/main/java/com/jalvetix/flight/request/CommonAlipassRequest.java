/*
 * Builds a POST to the common PHP endpoint carrying type, app_id and order_id; the appId and
 * orderId arguments are sent under snake_case keys.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CommonAlipassRequest {

    public static final Request alipass(String type, String appId,
            String orderId) {
        PairSet params = new PairSet();
        params.put("type", type);
        params.put("app_id", appId);
        params.put("order_id", orderId);
        Request request = new Request("POST", "/common/Common.php",
                params);
        return request;
    }

}
