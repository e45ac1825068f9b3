// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map vendor's search SDK: one row of a cloud table, a named point.
 */
public class CloudItem {
    private final String id;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public CloudItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getID() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
