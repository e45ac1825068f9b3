/*
 * Shows a map centred on the selected hotel, taken from SmeCache, with a labelled marker for the
 * hotel and, when a cached located point exists, a blue marker for the user. onCreate loads the
 * points and the screen width, sets up the map and camera, then forwards onCreate to the MapView.
 * Markers are only added once the map reports that it has loaded. The lifecycle overrides pass
 * resume, pause and destroy on to the MapView, which the AMap view needs in order to draw and
 * release its resources.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

public class HotelLocationMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {


    private MapView mMapView;
    private AMap mMap;

    private LatLonPoint mTargetPoint;
    private LatLonPoint mLocatePoint;

    private HotelInfo mHotelInfo;

    /**
     * Pixel limit for the hotel name label inside the marker, equal to the screen width less 60;
     * on a 1080 px wide screen it is 1020, so long names wrap instead of widening the marker.
     */
    private int mHotelNameMaxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_location_map);
        super.setTitle("酒店地图");
        super.onCreate(savedInstanceState);

        initData();

        initView();

        // Must run after initView, because mMapView is null until findViewById has set it.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected String getActionBarTitle() {
        return "酒店地图";
    }

    private void initData() {
        mHotelInfo = SmeCache.getSelectHotelInfo();

        mTargetPoint = new LatLonPoint(mHotelInfo.getLatitude(), mHotelInfo.getLongitude());

        // May be null when no location is cached; updateMapView then skips the user's marker.
        mLocatePoint = SmeCache.getLocateLocationPoint();

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        mHotelNameMaxWidth = wm.getDefaultDisplay().getWidth() - 60;
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.hotel_map);

        mMap = mMapView.getMap();

        LatLng latLng = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
        // Zoom level 14 centred on the hotel; the camera moves here before any marker exists.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
        mMap.animateCamera(cameraUpdate);

        // Markers are not added here; onMapLoaded adds them through updateMapView once the map has
        // loaded.
        mMap.setOnMapLoadedListener(this);

        UiSettings uiSettings = mMap.getUiSettings();
        // Rotation and tilt gestures are turned off, and on-screen zoom buttons are shown.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
    }

    @Override
    public void onMapLoaded() {
        updateMapView();
    }


    private void updateMapView() {
        if (mLocatePoint != null) {
            Logger.e("updateMapView -- display locate marker");
            LatLng latLng = new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude());
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .perspective(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue)));
        }

        if (mTargetPoint != null) {
            // The marker layout is inflated without a parent and turned into a bitmap by fromView,
            // so the hotel name is drawn into the marker image and later text changes to itemView
            // won't show on the map.
            View itemView = LayoutInflater.from(this).inflate(R.layout.hotel_location_marker, null);

            TextView hotelNameText = (TextView)itemView.findViewById(R.id.hotel_name);
            hotelNameText.setText(mHotelInfo.getHotelName());
            hotelNameText.setMaxWidth(mHotelNameMaxWidth);

            LatLng latLng = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .perspective(true)
                    .icon(BitmapDescriptorFactory.fromView(itemView)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
