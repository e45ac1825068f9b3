package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * Departure or arrival airport of a Flight.
 */
@Getter
public class FlightAirport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shortName;
}
