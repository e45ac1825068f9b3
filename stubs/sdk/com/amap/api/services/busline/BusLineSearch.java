// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.busline;

/**
 * Stand-in for the map vendor's search SDK: bus line search; here only its listener type.
 */
public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }
}
