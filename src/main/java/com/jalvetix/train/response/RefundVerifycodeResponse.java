/*
 * Response whose nested data object carries one captcha string, with Lombok-generated accessors.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class RefundVerifycodeResponse extends Response {

    private Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        private String captcha;
    }
}
