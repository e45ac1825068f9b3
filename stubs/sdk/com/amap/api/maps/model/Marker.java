// Stand-in for the AMap map SDK (a renderer): a plain map view that keeps its markers and camera.
package com.amap.api.maps.model;

/**
 * Stand-in for the map vendor's map SDK: a marker shown on a map, with an object the caller
 * attaches to it. The map that made it is told of icon changes and removal.
 */
public final class Marker {
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private final Runnable onChange;
    private boolean destroyed;

    /**
     * @param onChange run after the icon changes or the marker is destroyed
     */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        onChange.run();
    }
}
