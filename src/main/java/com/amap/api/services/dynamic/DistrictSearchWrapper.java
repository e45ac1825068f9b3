/*
 * Routes district search calls to a DistrictSearchCore built from the context. Unlike the bus
 * searches, no query is given at construction, so the query reaches the delegate only through
 * setQuery. The wrapper holds no other state.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.interfaces.IDistrictSearch;
import com.amap.api.services.proguard.DistrictSearchCore;

public class DistrictSearchWrapper implements IDistrictSearch {
    private IDistrictSearch delegate;

    public DistrictSearchWrapper(Context context) {
        delegate = new DistrictSearchCore(context);
    }

    @Override
    public DistrictSearchQuery getQuery() {
        // Returns whatever the delegate holds, or null when there is no delegate.
        return this.delegate != null ? this.delegate.getQuery() : null;
    }

    @Override
    public void setQuery(DistrictSearchQuery query) {
        if (this.delegate != null) {
            this.delegate.setQuery(query);
        }
    }

    @Override
    public void searchDistrictAsyn() {
        if (this.delegate != null) {
            this.delegate.searchDistrictAsyn();
        }
    }

    /**
     * searchDistrictAnsy is forwarded as its own interface method, separately from
     * searchDistrictAsyn, and the wrapper does not route one into the other.
     */
    @Override
    public void searchDistrictAnsy() {
        if (this.delegate != null) {
            this.delegate.searchDistrictAnsy();
        }
    }

    @Override
    public void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnDistrictSearchListener(listener);
        }
    }
}
