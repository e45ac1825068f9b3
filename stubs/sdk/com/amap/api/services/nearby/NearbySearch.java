// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: nearby user search; here only its listener and query
 * types.
 */
public class NearbySearch {
    public interface NearbyListener {
        void onUserInfoCleared(int rCode);

        void onNearbyInfoSearched(NearbySearchResult result, int rCode);

        void onNearbyInfoUploaded(int rCode);
    }

    /** A circle: a centre and a radius in metres. */
    public static class NearbyQuery {
        private final LatLonPoint centerPoint;
        private final int radius;

        public NearbyQuery(LatLonPoint centerPoint, int radius) {
            this.centerPoint = centerPoint;
            this.radius = radius;
        }

        public LatLonPoint getCenterPoint() {
            return centerPoint;
        }

        public int getRadius() {
            return radius;
        }
    }
}
