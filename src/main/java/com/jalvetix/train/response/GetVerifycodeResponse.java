package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

/**
 * 验证码: utoken must go back to login with the code read from verifyCode (a base64 image).
 */
@Getter
@Setter
public class GetVerifycodeResponse extends Response {
    private Data data;

    @Getter
    @Setter
    public static class Data {
        private String utoken;
        private String verifyCode;
    }
}
