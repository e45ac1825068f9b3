/*
 * Builds a parameterless request for the order verification-code endpoint.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetOrderVerifyCodeRequest {
    
    public static final Request getRequest() {
        return new Request("/sme/train/order/verifyCode.json");
    }
}
