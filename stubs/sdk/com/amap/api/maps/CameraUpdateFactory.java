// Stand-in for the AMap map SDK (a renderer): a plain map view that keeps its markers and camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the map vendor's map SDK: makes camera changes.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, clampZoom(zoom));
            }
        };
    }

    /**
     * Centres the box and takes the highest zoom at which it fits the view, less the padding in
     * pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                double degreesPerPixel = Math.max((ne.longitude - sw.longitude) / Math.max(1, width - 2 * padding),
                        (ne.latitude - sw.latitude) / Math.max(1, height - 2 * padding));
                double zoom = Math.log(360 / (256 * degreesPerPixel)) / Math.log(2);
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                return new CameraPosition(center, clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(camera.target, clampZoom(camera.zoom + amount));
            }
        };
    }
}
