// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: a bus route.
 */
public class BusRouteResult extends RouteResult {
    public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, float distance, long duration) {
        super(startPos, targetPos, distance, duration);
    }
}
