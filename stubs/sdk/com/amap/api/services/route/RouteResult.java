// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: a route from a start to a target, with its length in
 * metres and its duration in seconds.
 */
public class RouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final float distance;
    private final long duration;

    public RouteResult(LatLonPoint startPos, LatLonPoint targetPos, float distance, long duration) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.distance = distance;
        this.duration = duration;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
