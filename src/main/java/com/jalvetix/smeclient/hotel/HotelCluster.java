/*
 * Groups nearby hotels under one map point. The constructor seeds the cluster with one hotel at
 * its own position, and addHotel or merge add more hotels and move the center. Bounds are held for
 * callers and change only through setBounds.
 */
package com.jalvetix.smeclient.hotel;

import android.graphics.RectF;

import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店聚集点<br>
 */
public class HotelCluster {

    private LatLng center;

    private RectF bounds;


    private final List<HotelInfo> includeHotels = new ArrayList<HotelInfo>();

    public HotelCluster(HotelInfo hotel, RectF bounds) {
        this.center = new LatLng(hotel.getLatitude(), hotel.getLongitude());
        this.bounds = bounds;
        includeHotels.add(hotel);
    }

    public void addHotel(HotelInfo hotel) {
        includeHotels.add(hotel);
        // The center moves to the midpoint of the old center and the new hotel, so later hotels
        // weigh more: 30.0 then 31.0 gives 30.5, and a third at 32.0 gives 31.25.
        double lat = (center.latitude + hotel.getLatitude()) / 2F;
        double lng = (center.longitude + hotel.getLongitude()) / 2F;
        this.center = new LatLng(lat, lng);
    }

    public List<HotelInfo> getHotels() {
        return includeHotels;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    public LatLng getCenter() {
        return center;
    }

    public void merge(HotelCluster cluster) {
        includeHotels.addAll(cluster.getHotels());
        // Merging takes the midpoint of the two centers whatever their hotel counts.
        double lat = (center.latitude + cluster.getCenter().latitude) / 2F;
        double lng = (center.longitude + cluster.getCenter().longitude) / 2F;
        this.center = new LatLng(lat, lng);
    }

}
