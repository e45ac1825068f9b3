/*
 * Maps the latest-notice reply. One Notice, holding a title and a content text, sits at data.data,
 * so readers call getData().getData() and then its getters. Only getters are declared here.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 最新公告, at data.data; data.data is null when there is none.
 */
public class GetNoticeResponse extends Response {

    public static class Notice {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class Data {
        private Notice data;

        public Notice getData() {
            return data;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
