/*
 * Wraps a JSON list of FlightEntity results together with an id string for that list; the setters
 * and getters only store and return them.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Marked deprecated, so the compiler warns wherever this class is used.
 */
@Deprecated
public class SearchFlightEntity {

    @JsonProperty("flights")
    public List<FlightEntity> flights;

    @JsonProperty("flightsId")
    public String flightsId;


    public void setFlights(List<FlightEntity> flights) {
        this.flights = flights;
    }

    public void setFlightsId(String flightsId) {
        this.flightsId = flightsId;
    }

    public List<FlightEntity> getFlights() {
        return flights;
    }

    public String getFlightsId() {
        return flightsId;
    }
}
