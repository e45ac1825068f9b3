/*
 * Response wrapper whose nested data object carries one account name string, with Lombok
 * accessors.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class Get12306AccountResponse extends Response {

    public Data data;

    @lombok.Getter
    @lombok.Setter
    public static class Data {
        public String accountName;
    }
}
