// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.district;

/**
 * Stand-in for the map vendor's search SDK: district search; here only its listener type.
 */
public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result, int rCode);
    }
}
