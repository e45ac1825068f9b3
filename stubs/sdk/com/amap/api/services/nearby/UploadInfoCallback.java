package com.amap.api.services.nearby;

/**
 * Stand-in for the map vendor's search SDK: gives the position to share at each automatic upload.
 */
public interface UploadInfoCallback {
    UploadInfo OnUploadInfoCallback();
}
