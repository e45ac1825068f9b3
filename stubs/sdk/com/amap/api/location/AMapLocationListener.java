// Stand-in for the AMap location SDK (a device): reports the position that the settings sme.location.lat, .lon and .city give.
package com.amap.api.location;

/**
 * Stand-in for the map vendor's location SDK: receives the fixes of an AMapLocationClient.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
