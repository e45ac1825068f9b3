// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: cloud table search; here only its query, bound and
 * listener types.
 */
public class CloudSearch {
    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItem item, int rCode);
    }

    /** A keyword search in one table, within a bound. */
    public static class Query {
        private final String tableId;
        private final String queryString;
        private final SearchBound bound;

        public Query(String tableId, String queryString, SearchBound bound) {
            this.tableId = tableId;
            this.queryString = queryString;
            this.bound = bound;
        }

        public String getTableID() {
            return tableId;
        }

        public String getQueryString() {
            return queryString;
        }

        public SearchBound getBound() {
            return bound;
        }
    }

    /** A circle: a centre and a radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
