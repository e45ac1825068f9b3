package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightListOrder;

import java.util.List;

import lombok.Getter;

/**
 * One page of the flight order list.
 */
@Getter
public class GetFlightListOrderResponse extends Response {
    private List<FlightListOrder> data;
}
