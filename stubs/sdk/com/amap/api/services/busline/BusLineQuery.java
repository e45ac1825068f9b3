// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.busline;

/**
 * Stand-in for the map vendor's search SDK: a bus line search by name within a city.
 */
public class BusLineQuery {
    private final String queryString;
    private final String city;

    public BusLineQuery(String queryString, String city) {
        this.queryString = queryString;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getCity() {
        return city;
    }
}
