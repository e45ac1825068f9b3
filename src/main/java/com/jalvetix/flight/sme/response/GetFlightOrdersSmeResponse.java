package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;

import java.util.List;

import lombok.Getter;

/**
 * One page of flight orders, for the orderer's and the approver's lists.
 */
@Getter
public class GetFlightOrdersSmeResponse extends Response {
    private List<FlightSmeOrder> data;
}
