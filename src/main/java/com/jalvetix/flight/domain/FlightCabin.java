package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Getter;

/**
 * One cabin of a Flight. name is the class (economy, first, business) the cabins are grouped by.
 */
public class FlightCabin implements Serializable {
    private static final long serialVersionUID = 1L;

    @Getter
    private String cabinId;
    @Getter
    private String name;
    @Getter
    private String code;
    @Getter
    private FlightCabinPrice adultCabinPrice;
    private boolean isTriple;
    /**
     * 0 means sold out.
     */
    @Getter
    private int avaiTicketNum;
    /**
     * Position of the flight this cabin was picked for, set by the list screen.
     */
    public int sortId;

    public boolean getIsTriple() {
        return isTriple;
    }
}
