package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * Airplane type of a flight, shown by its description.
 */
@Getter
public class FlightAirplaneType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
}
