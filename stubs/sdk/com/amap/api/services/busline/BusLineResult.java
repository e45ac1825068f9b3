// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.busline;

import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the names of the bus lines found for a BusLineQuery.
 */
public class BusLineResult {
    private final BusLineQuery query;
    private final List<String> busLines;

    public BusLineResult(BusLineQuery query, List<String> busLines) {
        this.query = query;
        this.busLines = busLines;
    }

    public BusLineQuery getQuery() {
        return query;
    }

    public List<String> getBusLines() {
        return busLines;
    }
}
