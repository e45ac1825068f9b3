/*
 * Passes nearby operations to a NearbySearchCore built from the context. These cover listener
 * management, the user id, single and automatic uploads of info, clearing that info, searching,
 * and teardown. The wrapper holds no state beyond the delegate, so the delegate alone decides how
 * the upload timing, the user id and the listeners interact.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.INearbySearch;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.amap.api.services.proguard.NearbySearchCore;

/**
 * 附近查询Wrapper类。
 *
 */
public class NearbySearchWrapper implements INearbySearch {

    /**
     * Set once in the constructor; each method forwards only when it is non-null.
     */
    private INearbySearch delegate;

    public NearbySearchWrapper(Context context) {
        this.delegate = new NearbySearchCore(context);
    }

    @Override
    public void addNearbyListener(NearbySearch.NearbyListener listener) {
        if (this.delegate != null) {
            this.delegate.addNearbyListener(listener);
        }
    }

    @Override
    public void removeNearbyListener(NearbySearch.NearbyListener listener) {
        if (this.delegate != null) {
            this.delegate.removeNearbyListener(listener);
        }
    }

    @Override
    public void clearUserInfoAsyn() {
        if (this.delegate != null) {
            this.delegate.clearUserInfoAsyn();
        }
    }

    @Override
    public void setUserID(String userID) {
        if (this.delegate != null) {
            this.delegate.setUserID(userID);
        }
    }

    /**
     * The callback and the time value go to the delegate unchanged. No range check on time is done
     * here, so a zero or negative value reaches the delegate as given.
     */
    @Override
    public void startUploadNearbyInfoAuto(UploadInfoCallback callback, int time) {
        if (this.delegate != null) {
            this.delegate.startUploadNearbyInfoAuto(callback, time);
        }
    }

    @Override
    public void stopUploadNearbyInfoAuto() {
        if (this.delegate != null) {
            this.delegate.stopUploadNearbyInfoAuto();
        }
    }

    @Override
    public void uploadNearbyInfoAsyn(UploadInfo info) {
        if (this.delegate != null) {
            this.delegate.uploadNearbyInfoAsyn(info);
        }
    }

    @Override
    public void searchNearbyInfoAsyn(NearbySearch.NearbyQuery query) {
        if (this.delegate != null) {
            this.delegate.searchNearbyInfoAsyn(query);
        }
    }

    @Override
    public NearbySearchResult searchNearbyInfo(NearbySearch.NearbyQuery query) throws AMapException {
        // The only blocking call in this class. It returns null when there is no delegate, and
        // lets any AMapException from the delegate propagate.
        return this.delegate != null ? this.delegate.searchNearbyInfo(query) : null;
    }

    /**
     * Forwards teardown but keeps the reference afterwards, so later calls on this wrapper still
     * reach the same delegate object.
     */
    @Override
    public void destroy() {
        if (this.delegate != null) {
            this.delegate.destroy();
        }
    }
}
