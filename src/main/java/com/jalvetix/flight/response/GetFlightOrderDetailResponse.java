/*
 * Returns a flight order as a FlightOrder bound from the response's data field.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrder;

/**
 * 获得机票订单
 *
 */
public class GetFlightOrderDetailResponse extends Response {
    private FlightOrder data;

    public FlightOrder getData() {
        return data;
    }

    public void setData(FlightOrder data) {
        this.data = data;
    }
}
