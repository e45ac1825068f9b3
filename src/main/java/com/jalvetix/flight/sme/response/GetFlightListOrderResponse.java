package com.jalvetix.flight.sme.response;

import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightListOrder;

import lombok.Getter;

/**
 * One page of the flight order list from /sme/order.json: data.result, as for the train and hotel
 * orders.
 */
@Getter
public class GetFlightListOrderResponse extends Response {
    private Data data;

    @Getter
    public static class Data {
        private Page<FlightListOrder> result;
    }
}
