package com.jalvetix.smeclient.flight;

/**
 * The three categories of the international flight filter.
 */
public enum FilterType {
    FLIGHT_TYPE, START_TIME, AIR_COMPANY
}
