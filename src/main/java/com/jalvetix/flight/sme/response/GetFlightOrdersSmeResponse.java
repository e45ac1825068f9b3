package com.jalvetix.flight.sme.response;

import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;

import lombok.Getter;

/**
 * One page of flight orders, for the orderer's and the approver's lists: data.result, as
 * /sme/order.json answers every order list.
 */
@Getter
public class GetFlightOrdersSmeResponse extends Response {
    private Data data;

    @Getter
    public static class Data {
        private Page<FlightSmeOrder> result;
    }
}
