package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

/**
 * 车站列表: data.value is the whole station list as one string, data.version its version.
 */
@Getter
@Setter
public class GetStationListResponse extends Response {
    private Data data;

    @Getter
    @Setter
    public static class Data {
        private String value;
        private int version;
    }
}
