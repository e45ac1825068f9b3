// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.INearbySearch;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the map vendor's search SDK: keeps the uploaded positions in this process, the
 * latest per user, and finds those within a query's radius.
 */
public class NearbySearchCore implements INearbySearch {
    /**
     * Static, so every instance in this process shares the same stored positions, and they are
     * gone when the process ends; the real service keeps uploads on its server, where other
     * devices can find them.
     */
    private static final Map<String, UploadInfo> UPLOADS = new ConcurrentHashMap<>();

    private final List<NearbySearch.NearbyListener> listeners = new ArrayList<>();
    private String userID;
    private Runnable autoUpload;

    public NearbySearchCore(Context context) {
    }

    @Override
    public void addNearbyListener(NearbySearch.NearbyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeNearbyListener(NearbySearch.NearbyListener listener) {
        listeners.remove(listener);
    }

    /** Removes the position of the user set with setUserID. */
    @Override
    public void clearUserInfoAsyn() {
        PlaceData.async(() -> {
            PlaceData.require(userID != null);
            UPLOADS.remove(userID);
            return null;
        }, (none, code) -> {
            for (NearbySearch.NearbyListener listener : new ArrayList<>(listeners)) {
                listener.onUserInfoCleared(code);
            }
        });
    }

    @Override
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** Stores the callback's position now and then every time milliseconds. */
    @Override
    public void startUploadNearbyInfoAuto(final UploadInfoCallback callback, final int time) {
        stopUploadNearbyInfoAuto();
        autoUpload = new Runnable() {
            @Override
            public void run() {
                store(callback.OnUploadInfoCallback());
                PlaceData.postDelayed(this, Math.max(1, time));
            }
        };
        PlaceData.post(autoUpload);
    }

    @Override
    public void stopUploadNearbyInfoAuto() {
        if (autoUpload != null) {
            PlaceData.cancel(autoUpload);
            autoUpload = null;
        }
    }

    @Override
    public void uploadNearbyInfoAsyn(final UploadInfo info) {
        PlaceData.async(() -> {
            PlaceData.require(info != null && info.getUserID() != null && info.getPoint() != null);
            store(info);
            return null;
        }, (none, code) -> {
            for (NearbySearch.NearbyListener listener : new ArrayList<>(listeners)) {
                listener.onNearbyInfoUploaded(code);
            }
        });
    }

    @Override
    public void searchNearbyInfoAsyn(final NearbySearch.NearbyQuery query) {
        PlaceData.async(() -> searchNearbyInfo(query), (result, code) -> {
            for (NearbySearch.NearbyListener listener : new ArrayList<>(listeners)) {
                listener.onNearbyInfoSearched(result, code);
            }
        });
    }

    @Override
    public NearbySearchResult searchNearbyInfo(NearbySearch.NearbyQuery query) throws AMapException {
        PlaceData.require(query != null && query.getCenterPoint() != null);
        List<UploadInfo> found = new ArrayList<>();
        for (UploadInfo info : UPLOADS.values()) {
            if (PlaceData.distance(query.getCenterPoint(), info.getPoint()) <= query.getRadius()) {
                found.add(info);
            }
        }
        return new NearbySearchResult(found);
    }

    @Override
    public void destroy() {
        stopUploadNearbyInfoAuto();
        listeners.clear();
    }

    private static void store(UploadInfo info) {
        if (info != null && info.getUserID() != null && info.getPoint() != null) {
            UPLOADS.put(info.getUserID(), info);
        }
    }
}
