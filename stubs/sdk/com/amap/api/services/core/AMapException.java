// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.core;

/**
 * Stand-in for the map vendor's search SDK: a failed search, with the result code the
 * asynchronous forms hand to their listeners.
 */
public class AMapException extends Exception {
    /** Result code of a successful search. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Result code of a search whose query is missing or incomplete. */
    public static final int CODE_AMAP_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
