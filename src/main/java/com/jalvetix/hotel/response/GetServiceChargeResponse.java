/*
 * Response whose payload is a nested Data holder carrying one numeric charge value.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

@lombok.Data
public class GetServiceChargeResponse extends Response {
    private Data data;


    @Getter
    @Setter
    public static class Data {
        /**
         * A primitive double, so it reads as 0.0 when never set.
         */
        private double value;
    }
}
