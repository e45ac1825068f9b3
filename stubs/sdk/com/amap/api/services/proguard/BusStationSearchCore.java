// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusStationSearch;

/**
 * Stand-in for the map vendor's search SDK: finds the bus stops of PlaceData by name and city.
 */
public class BusStationSearchCore implements IBusStationSearch {
    private BusStationQuery query;
    private BusStationSearch.OnBusStationSearchListener listener;

    public BusStationSearchCore(Context context, BusStationQuery query) {
        this.query = query;
    }

    @Override
    public BusStationResult searchBusStation() throws AMapException {
        PlaceData.require(query != null);
        return new BusStationResult(query, PlaceData.find(query.getQueryString(), query.getCity(), "公交车站"));
    }

    @Override
    public void setOnBusStationSearchListener(BusStationSearch.OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void searchBusStationAsyn() {
        PlaceData.async(this::searchBusStation, (result, code) -> {
            if (listener != null) {
                listener.onBusStationSearched(result, code);
            }
        });
    }

    @Override
    public void setQuery(BusStationQuery query) {
        this.query = query;
    }

    @Override
    public BusStationQuery getQuery() {
        return query;
    }
}
