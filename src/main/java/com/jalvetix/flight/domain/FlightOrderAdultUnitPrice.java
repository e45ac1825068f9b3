package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * Price of one adult ticket of an order.
 */
@Getter
public class FlightOrderAdultUnitPrice implements Serializable {
    private static final long serialVersionUID = 1L;

    private double ticketPrice;
    private double ticketParPriceDiscount;
    private double airportConstructionFee;
    private double fuelSurcharge;
}
