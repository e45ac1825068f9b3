/*
 * Forwards geocoding, from a name to locations and from a location to an address, to a
 * GeocodeSearchCore built from the context. Each direction comes in a blocking and an asynchronous
 * form. The blocking calls return the delegate's result directly. The asynchronous ones return
 * void, and setOnGeocodeSearchListener hands the delegate the listener this interface offers.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.interfaces.IGeocodeSearch;
import com.amap.api.services.proguard.GeocodeSearchCore;

import java.util.List;

public final class GeocodeSearchWrapper implements IGeocodeSearch {
    private IGeocodeSearch delegate;

    public GeocodeSearchWrapper(Context context) {
        this.delegate = new GeocodeSearchCore(context);
    }

    @Override
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        // A RegeocodeQuery goes to getFromLocation and a GeocodeQuery to getFromLocationName. A
        // missing delegate yields null, and an AMapException from the delegate propagates.
        return this.delegate != null ? this.delegate.getFromLocation(query) : null;
    }

    @Override
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        // Returns the same list reference the delegate gives back. Null here means either there is
        // no delegate or the delegate itself returned null.
        return this.delegate != null ? this.delegate.getFromLocationName(query) : null;
    }

    @Override
    public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnGeocodeSearchListener(listener);
        }
    }

    @Override
    public void getFromLocationAsyn(RegeocodeQuery query) {
        if (this.delegate != null) {
            this.delegate.getFromLocationAsyn(query);
        }
    }

    @Override
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        if (this.delegate != null) {
            this.delegate.getFromLocationNameAsyn(query);
        }
    }
}
