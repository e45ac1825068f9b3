// Stand-in for the AMap map SDK (a renderer): a plain map view that keeps its markers and camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for the map vendor's map SDK: a change of the camera, made by CameraUpdateFactory.
 */
public abstract class CameraUpdate {
    /** Lowest and highest zoom levels the map accepts. */
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    /**
     * Returns the camera after this change, for a view of the given size in pixels.
     */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
