// Stand-in for the AMap map SDK (a renderer): a plain map view that keeps its markers and camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the map vendor's map SDK: converts between points on the map and pixels of the
 * view, with a plain linear mapping around the camera target: 256 * 2^zoom pixels per 360
 * degrees on both axes, the target at the view's centre, north up.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree(camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / scale,
                camera.target.longitude + (point.x - width / 2.0) / scale);
    }
}
