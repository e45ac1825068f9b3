// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IRouteSearch {
    void setRouteSearchListener(RouteSearch.OnRouteSearchListener listener);

    WalkRouteResult calculateWalkRoute(RouteSearch.WalkRouteQuery query) throws AMapException;

    void calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery query);

    BusRouteResult calculateBusRoute(RouteSearch.BusRouteQuery query) throws AMapException;

    void calculateBusRouteAsyn(RouteSearch.BusRouteQuery query);

    DriveRouteResult calculateDriveRoute(RouteSearch.DriveRouteQuery query) throws AMapException;

    void calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery query);
}
