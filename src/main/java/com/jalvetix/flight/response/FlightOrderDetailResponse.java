/*
 * Returns a flight order's detail wrapped twice. The response's data is a FlightDetailData whose
 * own data field holds the FlightDetail, so callers read getData().getData().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;

import java.io.Serializable;

/**
 * 获得机票订单详情
 *
 */
public class FlightOrderDetailResponse extends Response {
    /**
     * 多包装了一层data
     *
     */
    public static class FlightDetailData implements Serializable {
        private FlightDetail data;

        public FlightDetail getData() {
            return data;
        }

        public void setData(FlightDetail data) {
            this.data = data;
        }
    }

    /**
     * Null until parsed, so check it before reaching the inner FlightDetail.
     */
    private FlightDetailData data;

    public FlightDetailData getData() {
        return data;
    }

    public void setData(FlightDetailData data) {
        this.data = data;
    }
}
