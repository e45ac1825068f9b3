package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

/**
 * The server's hotel city list version, in data.value.
 */
@Getter
@Setter
public class GetCityVersionResponse extends Response {
    private Data data;

    @Getter
    @Setter
    public static class Data {
        private int value;
    }
}
