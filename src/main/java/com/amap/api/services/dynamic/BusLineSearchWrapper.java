/*
 * Forwards every bus line search call to a BusLineSearchCore, which is built from the context and
 * the initial query at construction. Callers see only the IBusLineSearch interface, and the query
 * and listener state live inside the delegate, so this wrapper keeps nothing of its own.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusLineSearch;
import com.amap.api.services.proguard.BusLineSearchCore;

public class BusLineSearchWrapper implements IBusLineSearch {
    /**
     * Set only by the constructor. Each method checks it for null: calls that return a value give
     * null, and void calls do nothing.
     */
    private IBusLineSearch delegate = null;

    public BusLineSearchWrapper(Context context, BusLineQuery query) {
        this.delegate = new BusLineSearchCore(context, query);
    }

    @Override
    public BusLineResult searchBusLine() throws AMapException {
        // Any AMapException thrown by the delegate passes to the caller unchanged; a null result
        // can come from the delegate or from having no delegate.
        return this.delegate != null ? this.delegate.searchBusLine() : null;
    }

    @Override
    public void setOnBusLineSearchListener(BusLineSearch.OnBusLineSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnBusLineSearchListener(listener);
        }
    }

    @Override
    public void searchBusLineAsyn() {
        if (this.delegate != null) {
            this.delegate.searchBusLineAsyn();
        }
    }

    @Override
    public void setQuery(BusLineQuery query) {
        if (this.delegate != null) {
            this.delegate.setQuery(query);
        }
    }

    @Override
    public BusLineQuery getQuery() {
        return this.delegate != null ? this.delegate.getQuery() : null;
    }
}
