/*
 * Holds the domestic flight search answer, whose flights sit one level below the head, under
 * data.flights.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;

import java.util.List;

import lombok.Getter;

/**
 * Domestic flight search result: data.flights.
 */
@Getter
public class GetFlightResponse extends Response {
    private Data data;

    public static class Data {
        public List<Flight> flights;
    }
}
