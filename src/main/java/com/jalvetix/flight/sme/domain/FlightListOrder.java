package com.jalvetix.flight.sme.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * One entry of the flight order list (GetFlightListOrderResponse).
 */
public class FlightListOrder implements Serializable {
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
