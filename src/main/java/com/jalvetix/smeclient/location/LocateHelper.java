/*
 * Runs one-shot device positioning through a lazily created singleton that wraps the AMap location
 * client. startLocate resets the status flags and starts the client, and the client then calls
 * onLocationChanged. That method handles only the first result, stops and destroys the client,
 * stores coordinates and city in SmeCache on success, and notifies every registered listener.
 * Because each handled result destroys the client, the next startLocate builds a new one through
 * initLocation.
 */
package com.jalvetix.smeclient.location;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SmeApplication;

import java.util.HashSet;
import java.util.Set;

public class LocateHelper implements AMapLocationListener{

    private SmeApplication mApplication;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Set only after a successful fix; startLocate clears it, so a failed attempt leaves it false.
     */
    private boolean mIsFindAddress;
    /**
     * True from startLocate until onLocationChanged handles a result, whether success or failure.
     */
    private boolean mIsWorking;
    /**
     * Guards onLocationChanged so only the first callback after each startLocate is processed.
     */
    private boolean mIsFinishLocate;

    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * unspecified.
     */
    private final Set<HFLocationListener> mListeners = new HashSet<>();

    private static LocateHelper mInstance;

    private LocateHelper(SmeApplication application) {
        mApplication = application;
        initLocation();
    }

    /**
     * The application argument is used only on the first call; later calls return the existing
     * instance unchanged.
     */
    public static synchronized LocateHelper getInstance(SmeApplication application) {
        if (mInstance == null) {
            mInstance = new LocateHelper(application);
        }
        return mInstance;
    }

    /**
     * 计算两点经纬度之间的距离
     * @return 返回经纬度2间的距离，任一坐标为0时返回Double.MAX_VALUE
     */
    public static double calculateDistance(double latitude1, double longitude1,
        double latitude2, double longitude2) {
        double distance = Double.MAX_VALUE;
        // Any coordinate exactly 0 counts as missing: calculateDistance(0, 116.4, 39.9, 116.4)
        // returns Double.MAX_VALUE without calling distanceBetween.
        if (latitude1 != 0 && longitude1 != 0
            && latitude2 != 0 && longitude2 != 0) {
            float[] results = new float[1];
            Location.distanceBetween(latitude1, longitude1,
                latitude2, longitude2, results);
            // Location.distanceBetween writes the distance in meters into results[0].
            distance = results[0];
        }
        return distance;
    }

    public void startLocate() {
        // The client is null here after any handled result, because onLocationChanged destroys it.
        if (mLocationClient == null) {
            initLocation();
        }
        mIsFindAddress = false;
        mIsWorking = true;
        mIsFinishLocate = false;
        mLocationClient.startLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(mApplication);
        getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);
    }

    private void getDefaultOption() {
        mLocationOption = new AMapLocationClientOption();
        // Builds a single-fix configuration: high-accuracy mode, GPS not preferred, and a 10000 ms
        // network timeout.
        mLocationOption.setLocationMode(
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(false);
        mLocationOption.setHttpTimeOut(10000);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
    }

    private void stopLocation() {
        mLocationClient.stopLocation();
    }

    private void destroyLocation() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    public boolean isFindAddress() {
        return mIsFindAddress;
    }

    public void addHFLocationListener(HFLocationListener listener) {
        mListeners.add(listener);
    }

    public void removeHFLocationListener(HFLocationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (!mIsFinishLocate) {
            mIsFinishLocate = true;
            if (aMapLocation != null
                && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The client is stopped and destroyed before SmeCache and the listeners are
                // updated, so this instance holds no client until the next startLocate.
                stopLocation();
                destroyLocation();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                SmeCache.setLocateLocationPoint(new LatLonPoint(latitude, longitude));
                SmeCache.setLocateCityName(aMapLocation.getCity());
                mIsFindAddress = true;
                mIsWorking = false;
                if (!mListeners.isEmpty()) {
                    // Each listener receives onLocateSuccess with the full location, then
                    // onFindAddress with the city name.
                    for (HFLocationListener listener : mListeners) {
                        mIsFindAddress = true;
                        mIsWorking = false;
                        listener.onLocateSuccess(aMapLocation);
                        listener.onFindAddress(aMapLocation.getCity());
                    }
                }
            } else {
                // Reached for a null location or any error code other than LOCATION_SUCCESS;
                // SmeCache keeps its previous values.
                stopLocation();
                destroyLocation();
                mIsWorking = false;
                if (!mListeners.isEmpty()) {
                    for (HFLocationListener listener : mListeners) {
                        mIsWorking = false;
                        listener.onLocationFailed();
                    }
                }
            }
        }
    }

    public interface HFLocationListener {
        void onLocateSuccess(AMapLocation aMapLocation);
        void onLocationFailed();
        void onFindAddress(String address);
        void onFindAddressFailed(String errorMsg);
    }
}
