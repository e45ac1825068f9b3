package com.jalvetix.common.response;

import com.jalvetix.common.domain.ClientVersion;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 客户端版本: the versions sit one level deeper, at data.data; readers take the first.
 */
public class GetVersionResponse extends Response {

    public static class Data {
        private List<ClientVersion> data;

        public List<ClientVersion> getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
