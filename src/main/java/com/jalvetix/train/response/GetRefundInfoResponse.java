/*
 * Response whose nested data object holds refund information as three strings: policy, refund and
 * fee.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class GetRefundInfoResponse extends Response {

    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private String policy;
        private String refund;
        private String fee;
    }
}
