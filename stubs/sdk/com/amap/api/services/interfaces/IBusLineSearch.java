// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IBusLineSearch {
    BusLineResult searchBusLine() throws AMapException;

    void setOnBusLineSearchListener(BusLineSearch.OnBusLineSearchListener listener);

    void searchBusLineAsyn();

    void setQuery(BusLineQuery query);

    BusLineQuery getQuery();
}
