// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.interfaces.IGeocodeSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: geocodes over the places of PlaceData. A name finds
 * the places in the query's city whose title contains it or is contained in it; a point gets the
 * address of the nearest place.
 */
public class GeocodeSearchCore implements IGeocodeSearch {
    private GeocodeSearch.OnGeocodeSearchListener listener;

    public GeocodeSearchCore(Context context) {
    }

    /**
     * The nearest place's city and district, followed by its street address and title when it
     * lies within the query's radius. A point far from every place gets an empty address.
     */
    @Override
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        PlaceData.require(query != null && query.getPoint() != null);
        PoiItem place = PlaceData.nearest(query.getPoint());
        if (place == null) {
            return new RegeocodeAddress("", null);
        }
        String address = place.getCityName() + place.getAdName();
        if (PlaceData.distance(query.getPoint(), place.getLatLonPoint()) <= query.getRadius()) {
            address += place.getSnippet() + place.getTitle();
        }
        return new RegeocodeAddress(address, place.getCityName());
    }

    @Override
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        PlaceData.require(query != null && !PlaceData.isEmpty(query.getLocationName()));
        String name = query.getLocationName().trim();
        List<GeocodeAddress> found = new ArrayList<>();
        for (PoiItem place : PlaceData.find(null, query.getCity(), null)) {
            if (place.getTitle().contains(name) || name.contains(place.getTitle())) {
                found.add(new GeocodeAddress(place.getLatLonPoint()));
            }
        }
        return found;
    }

    @Override
    public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PlaceData.async(() -> getFromLocation(query), (address, code) -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), code);
            }
        });
    }

    @Override
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        PlaceData.async(() -> getFromLocationName(query), (addresses, code) -> {
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(query, addresses), code);
            }
        });
    }
}
