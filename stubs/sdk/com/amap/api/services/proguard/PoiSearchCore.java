// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.IPoiSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

/**
 * Stand-in for the map vendor's search SDK: searches the places of PlaceData by the query's
 * keyword, categories and city, and within the bound when one is set.
 */
public class PoiSearchCore implements IPoiSearch {
    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;
    private String language = "zh-CN";

    public PoiSearchCore(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Override
    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Kept only: the places have Chinese names alone. */
    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public PoiResult searchPOI() throws AMapException {
        PlaceData.require(query != null);
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (PoiItem item : PlaceData.find(query.getQueryString(), query.getCity(), query.getCategory())) {
            if (bound == null || PlaceData.distance(bound.getCenter(), item.getLatLonPoint()) <= bound.getRange()) {
                pois.add(item);
            }
        }
        return new PoiResult(query, pois);
    }

    @Override
    public void searchPOIAsyn() {
        PlaceData.async(this::searchPOI, (result, code) -> {
            if (listener != null) {
                listener.onPoiSearched(result, code);
            }
        });
    }

    /** Returns null when no place has the id. */
    @Override
    public PoiItem searchPOIId(String poiId) throws AMapException {
        PlaceData.require(poiId != null);
        return PlaceData.findById(poiId);
    }

    @Override
    public void searchPOIIdAsyn(final String poiId) {
        PlaceData.async(() -> searchPOIId(poiId), (item, code) -> {
            if (listener != null) {
                listener.onPoiItemSearched(item, code);
            }
        });
    }

    @Override
    public void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    @Override
    public void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Override
    public PoiSearch.Query getQuery() {
        return query;
    }

    @Override
    public PoiSearch.SearchBound getBound() {
        return bound;
    }
}
