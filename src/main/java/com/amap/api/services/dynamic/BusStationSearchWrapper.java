/*
 * Passes each bus station search operation through to a BusStationSearchCore, which is created
 * from the given context and query. The wrapper exposes that core only as an IBusStationSearch.
 * The query and the listener are handed to the delegate rather than stored here, so getQuery reads
 * the query back from the delegate.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusStationSearch;
import com.amap.api.services.proguard.BusStationSearchCore;

public class BusStationSearchWrapper implements IBusStationSearch {
    /**
     * Assigned once in the constructor; every method below forwards to it only when it is
     * non-null.
     */
    private IBusStationSearch delegate;

    public BusStationSearchWrapper(Context context, BusStationQuery query) {
        this.delegate = new BusStationSearchCore(context, query);
    }

    @Override
    public BusStationResult searchBusStation() throws AMapException {
        // With no delegate the result is null rather than an exception; otherwise the delegate's
        // result or its AMapException reaches the caller.
        return this.delegate != null ? this.delegate.searchBusStation() : null;
    }

    @Override
    public void setOnBusStationSearchListener(BusStationSearch.OnBusStationSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnBusStationSearchListener(listener);
        }
    }

    @Override
    public void searchBusStationAsyn() {
        if (this.delegate != null) {
            this.delegate.searchBusStationAsyn();
        }
    }

    @Override
    public void setQuery(BusStationQuery query) {
        if (this.delegate != null) {
            this.delegate.setQuery(query);
        }
    }

    @Override
    public BusStationQuery getQuery() {
        return this.delegate != null ? this.delegate.getQuery() : null;
    }
}
