// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.nearby;

import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the shared positions found near a point.
 */
public class NearbySearchResult {
    private final List<UploadInfo> nearbyInfoList;

    public NearbySearchResult(List<UploadInfo> nearbyInfoList) {
        this.nearbyInfoList = nearbyInfoList;
    }

    public List<UploadInfo> getNearbyInfoList() {
        return nearbyInfoList;
    }
}
