package com.jalvetix.core;

import com.jalvetix.smeclient.util.Constant;

import java.io.IOException;

/**
 * Sends a request to the current host.
 */
public class Network {

    public static String sendRequestAndGetResponse(Request request) throws IOException {
        return new Http(Constant.CURRENT_HOST).sendRequestToGetResponse(request);
    }
}
