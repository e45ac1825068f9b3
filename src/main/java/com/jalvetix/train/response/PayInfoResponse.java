package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

/**
 * 支付信息: data.value is the payment order string handed to the pay SDK.
 */
@Getter
@Setter
public class PayInfoResponse extends Response {
    private Data data;

    @Getter
    @Setter
    public static class Data {
        private String value;
    }
}
