/*
 * Forwards walking, bus and driving route calculations to a RouteSearchCore built from the
 * context, each in a blocking and an asynchronous form. Each query type has its own pair of
 * methods, so the wrapper needs no branching on the kind of route. A single listener is handed to
 * the delegate through setRouteSearchListener. The asynchronous methods return void, so this
 * wrapper never sees their results.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IRouteSearch;
import com.amap.api.services.proguard.RouteSearchCore;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

public class RouteSearchWrapper implements IRouteSearch {
    private IRouteSearch delegate;

    public RouteSearchWrapper(Context context) {
        delegate = new RouteSearchCore(context);
    }

    @Override
    public void setRouteSearchListener(
            RouteSearch.OnRouteSearchListener listener) {
        if (this.delegate != null) {
            // This is the same field as this.delegate, reached without the qualifier.
            delegate.setRouteSearchListener(listener);
        }
    }

    @Override
    public WalkRouteResult calculateWalkRoute(RouteSearch.WalkRouteQuery query)
            throws AMapException {
        // Blocking walk route. It returns null without a delegate, and otherwise passes through
        // the delegate's result or its AMapException.
        return this.delegate != null ? this.delegate.calculateWalkRoute(query
                ) : null;
    }

    @Override
    public void calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery query) {
        if (this.delegate != null) {
            this.delegate.calculateWalkRouteAsyn(query);
        }
    }

    @Override
    public BusRouteResult calculateBusRoute(RouteSearch.BusRouteQuery query)
            throws AMapException {
        // Bus routes follow the same rule: null without a delegate, and otherwise the delegate's
        // result or exception.
        return this.delegate != null ? this.delegate.calculateBusRoute(query)
                : null;
    }

    @Override
    public void calculateBusRouteAsyn(RouteSearch.BusRouteQuery query) {
        if (this.delegate != null) {
            this.delegate.calculateBusRouteAsyn(query);
        }
    }

    @Override
    public DriveRouteResult calculateDriveRoute(RouteSearch.DriveRouteQuery query)
            throws AMapException {
        // Driving routes work the same way as walking and bus routes, with a null delegate giving
        // null.
        return this.delegate != null ? this.delegate.calculateDriveRoute(query
                ) : null;
    }

    @Override
    public void calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery query) {
        if (this.delegate != null) {
            this.delegate.calculateDriveRouteAsyn(query);
        }
    }
}
