package com.jalvetix.flight.domain.nation_flight;

/**
 * Airplane type of a FlightEntity; nothing reads its content.
 */
public class AirplaneTypeEntity {
}
