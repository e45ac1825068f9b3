package com.jalvetix.flight.domain;

/**
 * Flight order read by ClientService.getFlightOrderDetail; no screen reads its content yet.
 */
public class FlightOrder {
}
