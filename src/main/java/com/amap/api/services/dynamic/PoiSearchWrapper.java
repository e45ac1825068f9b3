/*
 * Routes POI searching to a PoiSearchCore created with the context and the initial query. Searches
 * can go by query or by POI id, each in a blocking and an asynchronous form. The query, bound and
 * language are all kept by the delegate. The getters read them back from it, so after setQuery or
 * setBound the wrapper reports whatever the delegate now returns.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.IPoiSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.proguard.PoiSearchCore;

public class PoiSearchWrapper implements IPoiSearch {
    /**
     * The initial null is overwritten in the constructor. The methods still check it, returning
     * null or skipping the call when it is absent.
     */
    private IPoiSearch delegate = null;

    public PoiSearchWrapper(Context context, PoiSearch.Query query) {
        this.delegate = new PoiSearchCore(context, query);
    }

    @Override
    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        if (this.delegate != null) {
            this.delegate.setOnPoiSearchListener(listener);
        }

    }

    @Override
    public void setLanguage(String language) {
        if (this.delegate != null) {
            this.delegate.setLanguage(language);
        }

    }

    /**
     * Gives null both when there is no delegate and when the delegate returns null, so callers
     * cannot tell the two apart.
     */
    @Override
    public String getLanguage() {
        return this.delegate != null ? this.delegate.getLanguage() : null;
    }

    @Override
    public PoiResult searchPOI() throws AMapException {
        return this.delegate != null ? this.delegate.searchPOI() : null;
    }

    @Override
    public void searchPOIAsyn() {
        if (this.delegate != null) {
            this.delegate.searchPOIAsyn();
        }
    }

    /**
     * The id string is passed through with no null or empty check here. An AMapException from the
     * delegate reaches the caller, and a missing delegate gives null.
     */
    @Override
    public PoiItem searchPOIId(String poiId) throws AMapException {
        return this.delegate != null ? this.delegate.searchPOIId(poiId) : null;
    }

    @Override
    public void searchPOIIdAsyn(String poiId) {
        if (this.delegate != null) {
            this.delegate.searchPOIIdAsyn(poiId);
        }

    }

    @Override
    public void setQuery(PoiSearch.Query query) {
        if (this.delegate != null) {
            this.delegate.setQuery(query);
        }

    }

    /**
     * The bound is handed over as it is; getBound later asks the delegate rather than any copy
     * kept here.
     */
    @Override
    public void setBound(PoiSearch.SearchBound bound) {
        if (this.delegate != null) {
            this.delegate.setBound(bound);
        }
    }

    @Override
    public PoiSearch.Query getQuery() {
        return this.delegate != null ? this.delegate.getQuery() : null;
    }

    @Override
    public PoiSearch.SearchBound getBound() {
        return this.delegate != null ? this.delegate.getBound() : null;
    }
}
