// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IBusStationSearch {
    BusStationResult searchBusStation() throws AMapException;

    void setOnBusStationSearchListener(BusStationSearch.OnBusStationSearchListener listener);

    void searchBusStationAsyn();

    void setQuery(BusStationQuery query);

    BusStationQuery getQuery();
}
