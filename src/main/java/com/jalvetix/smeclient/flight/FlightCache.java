package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * State the domestic search, list, order and change screens share: the search (cities, dates,
 * mode, cabin filter), the outbound search's flights id of a round trip, and the tickets of an
 * order being changed (endorse).
 */
public class FlightCache {

    /**
     * Departure date of the search (the one the list shows).
     */
    @Getter @Setter private static Calendar startC;
    /**
     * One-way departure date picked on the search screen.
     */
    @Getter @Setter private static Calendar tempC;
    @Getter @Setter private static Calendar returnC;
    @Getter @Setter private static Place fromCity;
    @Getter @Setter private static Place toCity;
    @Getter @Setter private static boolean civilServants;
    @Getter @Setter private static boolean oneWay;
    /**
     * True while an order's tickets are being changed.
     */
    @Getter @Setter private static boolean endorse;
    /**
     * 1 domestic, 2 international.
     */
    @Setter private static int flightType;
    /**
     * 21 economy, 22 first/business, 23 all; 0 = not chosen.
     */
    @Getter @Setter private static int cabinFilterType;
    /**
     * Flights id of the outbound search of a round trip.
     */
    @Getter @Setter private static String flightsId;
    @Getter @Setter private static List<FlightDetail.FlightTicket> resignTickets;
    @Getter @Setter private static FlightDetail resignOrder;
    @Getter @Setter private static List<FlightDetail.FlightPassenger> resignPassengers;

    public static void clearCaches() {
        startC = null;
        tempC = null;
        returnC = null;
        fromCity = null;
        toCity = null;
        civilServants = false;
        oneWay = false;
        endorse = false;
        flightType = 0;
        cabinFilterType = 0;
        flightsId = null;
        resignTickets = null;
        resignOrder = null;
        resignPassengers = null;
    }
}
