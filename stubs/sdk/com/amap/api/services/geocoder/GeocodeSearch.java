// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.dynamic.GeocodeSearchWrapper;
import com.amap.api.services.interfaces.IGeocodeSearch;

/**
 * Stand-in for the map vendor's search SDK: finds the point of a place name and the address of a point. Answers reach the listener on
 * the main looper, with result code 1000 on success.
 */
public class GeocodeSearch {
    private final IGeocodeSearch search;

    public GeocodeSearch(Context context) {
        search = new GeocodeSearchWrapper(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        search.setOnGeocodeSearchListener(listener);
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        search.getFromLocationAsyn(query);
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        search.getFromLocationNameAsyn(query);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
