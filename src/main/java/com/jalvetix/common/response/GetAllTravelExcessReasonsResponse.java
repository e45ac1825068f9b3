/*
 * Maps the excess-reason reply, which nests two levels. The outer data object holds the reason
 * list under its own data field, with a message beside it.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * 超标原因: the reasons sit at data.data; data.message is what a failure shows.
 */
public class GetAllTravelExcessReasonsResponse extends Response {

    /**
     * One reason, holding only its text.
     */
    public static class TravelExcessReasonDTO {
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * This is the outer data object; the list and the message both live here, not at the top
     * level.
     */
    public static class Data {
        private List<TravelExcessReasonDTO> data;
        private String message;

        public List<TravelExcessReasonDTO> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
