// Stand-in for the AMap location SDK (a device): reports the position that the settings sme.location.lat, .lon and .city give.
package com.amap.api.location;

/**
 * Stand-in for the map vendor's location SDK: one position fix, as the client reports it.
 */
public class AMapLocation {
    /** Error code of a successful fix. */
    public static final int LOCATION_SUCCESS = 0;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;

    public AMapLocation(int errorCode, double latitude, double longitude, String city) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
