/*
 * Builds a GET request to the common switch path under "/pur". The Request carries null for its
 * parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;

public class SwitchRequest {
    public static final Request matrix() {
        ParamUtils.getCommonParams(null);
        Request request = new Request("GET", "/pur/common/switch.json", null);
        return request;
    }
}
