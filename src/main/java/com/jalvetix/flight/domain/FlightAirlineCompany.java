package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * Airline of a flight; code is also the name of its logo image.
 */
@Getter
public class FlightAirlineCompany implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String shortName;
}
