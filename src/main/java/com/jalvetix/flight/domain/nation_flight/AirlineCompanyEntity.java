package com.jalvetix.flight.domain.nation_flight;

/**
 * Airline of a FlightEntity; nothing reads its content.
 */
public class AirlineCompanyEntity {
}
