// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.busline;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the bus stops found for a BusStationQuery.
 */
public class BusStationResult {
    private final BusStationQuery query;
    private final List<PoiItem> busStations;

    public BusStationResult(BusStationQuery query, List<PoiItem> busStations) {
        this.query = query;
        this.busStations = busStations;
    }

    public BusStationQuery getQuery() {
        return query;
    }

    public List<PoiItem> getBusStations() {
        return busStations;
    }
}
