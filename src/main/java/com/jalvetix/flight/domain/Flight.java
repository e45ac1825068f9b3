package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;

/**
 * One domestic flight of a search result, with all its cabins. Passed between screens as an
 * Intent extra, so every field type is Serializable.
 */
public class Flight implements Serializable {
    private static final long serialVersionUID = 1L;

    @Getter
    public String code;
    /**
     * Both times are "yyyy-MM-dd HH:mm:ss" wall-clock text in Asia/Shanghai.
     */
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date depDateTime;
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date arrDateTime;
    @Getter
    public FlightAirlineCompany airlineCompany;
    public FlightAirplaneType airplaneType;
    @Getter
    public FlightAirport depAirport;
    @Getter
    public FlightAirport arrAirport;
    @Getter
    public String depTerminal;
    @Getter
    public String arrTerminal;
    @Getter
    public int stopNum;
    @Getter
    public List<FlightCabin> cabins;
    public FlightCabinPrice lowestAdultCabinPrice;
    /**
     * The cabin shown and booked for this flight; the list screen picks it from cabins.
     */
    @Getter
    public FlightCabin cabin;
    /**
     * Position in the filtered list, set by the list screen.
     */
    public int sortId;
}
