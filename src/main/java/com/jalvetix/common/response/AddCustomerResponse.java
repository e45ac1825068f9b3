package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 添加/修改常用旅客: data.id is the traveller's id. On failure (code 21, already present) it
 * names the existing traveller to update.
 */
public class AddCustomerResponse extends Response {

    public static class Data {
        public String id;
    }

    public Data data;
}
