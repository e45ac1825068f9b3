// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.interfaces;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

/**
 * Stand-in for the map vendor's search SDK: the calls that the search wrapper forwards to its core.
 */
public interface IDistrictSearch {
    DistrictSearchQuery getQuery();

    void setQuery(DistrictSearchQuery query);

    void searchDistrictAsyn();

    void searchDistrictAnsy();

    void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener listener);
}
