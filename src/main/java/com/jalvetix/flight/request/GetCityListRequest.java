/*
 * Builds the flight city XML request from a path alone.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetCityListRequest {

    public static final Request sme() {
        return new Request("/flight/city.xml");
    }

}
