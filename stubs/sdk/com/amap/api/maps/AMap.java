// Stand-in for the AMap map SDK (a renderer): a plain map view that keeps its markers and camera.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map vendor's map SDK: the map of a MapView. It keeps the camera and the
 * markers, draws the markers where the Projection puts them, and tells the listeners of taps,
 * long presses, camera changes and the end of loading, on the main looper as the real map does.
 */
public final class AMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);

    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapLoadedListener mapLoadedListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(camera, viewWidth(), viewHeight()));
        finishCameraChange();
    }

    /** Moves at once, like moveCamera: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                removeDestroyedMarkers();
            }
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    private void removeDestroyedMarkers() {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.get(i).isDestroyed()) {
                markers.remove(i);
            }
        }
        view.invalidate();
    }

    /** The view's size, or the screen's while the view is not laid out yet. */
    private int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    void changeCamera(CameraPosition newCamera) {
        camera = newCamera;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void finishCameraChange() {
        final CameraPosition finished = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(finished);
                }
            }
        });
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** Moves the camera so the map follows a drag of the given pixels. */
    void pan(float dx, float dy) {
        Point center = new Point(viewWidth() / 2 + Math.round(dx), viewHeight() / 2 + Math.round(dy));
        changeCamera(new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom));
    }

    void longPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** Gives a tap to the listener when it hits a marker's icon, the topmost first. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap icon = iconOf(marker);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (icon != null && x >= p.x - icon.getWidth() / 2f && x <= p.x + icon.getWidth() / 2f
                    && y >= p.y - icon.getHeight() && y <= p.y) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
    }

    /** Draws each marker's icon with its bottom centre on the marker's point. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Bitmap icon = iconOf(marker);
            if (icon != null && !icon.isRecycled()) {
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
    }

    private Bitmap iconOf(Marker marker) {
        return marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getResources());
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
