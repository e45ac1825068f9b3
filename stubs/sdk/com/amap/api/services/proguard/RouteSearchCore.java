// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IRouteSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Stand-in for the map vendor's search SDK: the stand-in has no road network, so a route is the
 * straight line from start to target, and its duration that length at a steady speed per mode.
 */
public class RouteSearchCore implements IRouteSearch {
    /** Speeds in metres per second. */
    private static final float WALK_SPEED = 1.2f;
    private static final float BUS_SPEED = 5f;
    private static final float DRIVE_SPEED = 10f;

    private RouteSearch.OnRouteSearchListener listener;

    public RouteSearchCore(Context context) {
    }

    @Override
    public void setRouteSearchListener(RouteSearch.OnRouteSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public WalkRouteResult calculateWalkRoute(RouteSearch.WalkRouteQuery query) throws AMapException {
        float distance = distance(query);
        // A straight line of 1200 m thus takes 1000 s on foot, 240 s by bus and 120 s by car,
        // while the real service routes and times a path along roads.
        return new WalkRouteResult(query.getFrom(), query.getTo(), distance, Math.round(distance / WALK_SPEED));
    }

    @Override
    public void calculateWalkRouteAsyn(final RouteSearch.WalkRouteQuery query) {
        PlaceData.async(() -> calculateWalkRoute(query), (result, code) -> {
            if (listener != null) {
                listener.onWalkRouteSearched(result, code);
            }
        });
    }

    @Override
    public BusRouteResult calculateBusRoute(RouteSearch.BusRouteQuery query) throws AMapException {
        float distance = distance(query);
        return new BusRouteResult(query.getFrom(), query.getTo(), distance, Math.round(distance / BUS_SPEED));
    }

    @Override
    public void calculateBusRouteAsyn(final RouteSearch.BusRouteQuery query) {
        PlaceData.async(() -> calculateBusRoute(query), (result, code) -> {
            if (listener != null) {
                listener.onBusRouteSearched(result, code);
            }
        });
    }

    @Override
    public DriveRouteResult calculateDriveRoute(RouteSearch.DriveRouteQuery query) throws AMapException {
        float distance = distance(query);
        return new DriveRouteResult(query.getFrom(), query.getTo(), distance, Math.round(distance / DRIVE_SPEED));
    }

    @Override
    public void calculateDriveRouteAsyn(final RouteSearch.DriveRouteQuery query) {
        PlaceData.async(() -> calculateDriveRoute(query), (result, code) -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, code);
            }
        });
    }

    private static float distance(RouteSearch.FromAndTo query) throws AMapException {
        PlaceData.require(query != null && query.getFrom() != null && query.getTo() != null);
        return PlaceData.distance(query.getFrom(), query.getTo());
    }
}
