/*
 * Maps the service provider's brand reply. The TmcInfo sits one level down and is reached through
 * getData().getData().
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.core.Response;

/**
 * 服务商品牌信息, at data.data.
 */
public class TmcInfoResponse extends Response {

    public static class Data {
        private TmcInfo data;

        public TmcInfo getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
