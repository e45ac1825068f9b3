// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: route search; here only its listener and query types.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);
    }

    /** Where a route starts and ends. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery extends FromAndTo {
        public WalkRouteQuery(LatLonPoint from, LatLonPoint to) {
            super(from, to);
        }
    }

    public static class BusRouteQuery extends FromAndTo {
        public BusRouteQuery(LatLonPoint from, LatLonPoint to) {
            super(from, to);
        }
    }

    public static class DriveRouteQuery extends FromAndTo {
        public DriveRouteQuery(LatLonPoint from, LatLonPoint to) {
            super(from, to);
        }
    }
}
