/*
 * Builds a parameterless request for the loginCheck.json endpoint.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class CheckLoginRequest {
    public static final Request getRequest() {
        return new Request("/sme/train/loginCheck.json");
    }
}
