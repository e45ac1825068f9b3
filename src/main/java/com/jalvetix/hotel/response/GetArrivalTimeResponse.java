/*
 * Carries the arrival-time reply as a Response holding an optional Data with two time strings; the
 * outer getters read through to Data and give null while no Data is set.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

public class GetArrivalTimeResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Reads guaranteeStartTime from Data despite the method's own name, so callers use this name
     * to get the guarantee start.
     */
    public String getGranteeStartTime() {
        return data == null ? null : data.getGuaranteeStartTime();
    }

    public String getLatestArriveTime() {
        return data == null ? null : data.getLatestArriveTime();
    }

    /**
     * Both times stay raw strings as received, and nothing here parses or checks their format.
     */
    public static class Data {
        private String guaranteeStartTime;
        private String latestArriveTime;
        public String getGuaranteeStartTime() {
            return guaranteeStartTime;
        }

        public void setGuaranteeStartTime(String guaranteeStartTime) {
            this.guaranteeStartTime = guaranteeStartTime;
        }

        public String getLatestArriveTime() {
            return latestArriveTime;
        }

        public void setLatestArriveTime(String latestArriveTime) {
            this.latestArriveTime = latestArriveTime;
        }
    }
}
