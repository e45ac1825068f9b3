package com.jalvetix.flight.sme.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * One entry of the flight order list (GetFlightListOrderResponse): the order summary of
 * FlightSmeOrder, which the approver's list of the same path also reads.
 */
public class FlightListOrder extends FlightSmeOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Why an order is no longer valid.
     */
    @Getter
    public static class InvalidRule implements Serializable {
        private static final long serialVersionUID = 1L;

        private String message;
    }
}
