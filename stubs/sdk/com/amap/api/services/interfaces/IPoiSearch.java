// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IPoiSearch {
    void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener);

    void setLanguage(String language);

    String getLanguage();

    PoiResult searchPOI() throws AMapException;

    void searchPOIAsyn();

    PoiItem searchPOIId(String poiId) throws AMapException;

    void searchPOIIdAsyn(String poiId);

    void setQuery(PoiSearch.Query query);

    void setBound(PoiSearch.SearchBound bound);

    PoiSearch.Query getQuery();

    PoiSearch.SearchBound getBound();
}
