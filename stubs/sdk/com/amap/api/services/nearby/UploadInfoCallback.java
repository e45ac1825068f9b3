// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.nearby;

/**
 * Stand-in for the map vendor's search SDK: gives the position to share at each automatic upload.
 */
public interface UploadInfoCallback {
    UploadInfo OnUploadInfoCallback();
}
