// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IGeocodeSearch {
    RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException;

    List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException;

    void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener);

    void getFromLocationAsyn(RegeocodeQuery query);

    void getFromLocationNameAsyn(GeocodeQuery query);
}
