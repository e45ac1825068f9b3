// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.dynamic.PoiSearchWrapper;
import com.amap.api.services.interfaces.IPoiSearch;

/**
 * Stand-in for the map vendor's search SDK: finds places by keyword, category and city. Answers
 * reach the listener on the main looper, with result code 1000 on success.
 */
public class PoiSearch {
    private final IPoiSearch search;

    public PoiSearch(Context context, Query query) {
        search = new PoiSearchWrapper(context, query);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        search.setOnPoiSearchListener(listener);
    }

    public void searchPOIAsyn() {
        search.searchPOIAsyn();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * A keyword, '|'-joined categories (parts of a place's type description) and a city; empty
     * categories or city do not filter.
     */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }
    }

    /** A circle: a centre and a radius in metres, as CloudSearch's. */
    public static class SearchBound extends CloudSearch.SearchBound {
        public SearchBound(LatLonPoint center, int range) {
            super(center, range);
        }
    }
}
