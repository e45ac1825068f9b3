/*
 * Builds a parameterless GET for the flight city version JSON.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetCityVersionRequest {

    public static final Request sme() {
        return new Request("GET", "/sme/FLIGHT_CITY_VERSION/version.json");
    }
}
