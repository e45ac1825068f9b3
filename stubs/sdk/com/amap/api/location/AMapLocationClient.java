// Stand-in for the AMap location SDK (a device): reports the position that the settings sme.location.lat, .lon and .city give.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the map vendor's location SDK: reports the position that the system properties
 * sme.location.lat, sme.location.lon and sme.location.city give (by default a point in central
 * Beijing). Fixes reach the listener on the main looper, after startLocation returns: once with
 * the once-location option, otherwise every two seconds until stopLocation.
 */
public class AMapLocationClient {
    private static final long INTERVAL = 2000;
    /** Error code of a fix whose settings are not numbers. */
    private static final int ERROR_BAD_SETTING = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
            listener.onLocationChanged(readLocation());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        try {
            double latitude = Double.parseDouble(System.getProperty("sme.location.lat", "39.9087"));
            double longitude = Double.parseDouble(System.getProperty("sme.location.lon", "116.3975"));
            return new AMapLocation(AMapLocation.LOCATION_SUCCESS, latitude, longitude,
                    System.getProperty("sme.location.city", "北京市"));
        } catch (NumberFormatException e) {
            return new AMapLocation(ERROR_BAD_SETTING, 0, 0, null);
        }
    }
}
