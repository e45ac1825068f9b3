// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: a user's position, shared with nearby users.
 */
public class UploadInfo {
    private final String userID;
    private final LatLonPoint point;

    public UploadInfo(String userID, LatLonPoint point) {
        this.userID = userID;
        this.point = point;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
