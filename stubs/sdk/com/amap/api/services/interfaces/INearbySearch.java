// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface INearbySearch {
    void addNearbyListener(NearbySearch.NearbyListener listener);

    void removeNearbyListener(NearbySearch.NearbyListener listener);

    void clearUserInfoAsyn();

    void setUserID(String userID);

    void startUploadNearbyInfoAuto(UploadInfoCallback callback, int time);

    void stopUploadNearbyInfoAuto();

    void uploadNearbyInfoAsyn(UploadInfo info);

    void searchNearbyInfoAsyn(NearbySearch.NearbyQuery query);

    NearbySearchResult searchNearbyInfo(NearbySearch.NearbyQuery query) throws AMapException;

    void destroy();
}
