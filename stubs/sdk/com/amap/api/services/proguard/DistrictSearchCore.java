// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.interfaces.IDistrictSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: lists the districts of the places of PlaceData that
 * lie in the city the query names, each once.
 */
public class DistrictSearchCore implements IDistrictSearch {
    private DistrictSearchQuery query;
    private DistrictSearch.OnDistrictSearchListener listener;

    public DistrictSearchCore(Context context) {
    }

    @Override
    public DistrictSearchQuery getQuery() {
        return query;
    }

    @Override
    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    @Override
    public void searchDistrictAsyn() {
        final DistrictSearchQuery current = query;
        PlaceData.async(() -> {
            PlaceData.require(current != null && !PlaceData.isEmpty(current.getKeywords()));
            List<String> districts = new ArrayList<>();
            for (PoiItem place : PlaceData.find(null, current.getKeywords(), null)) {
                if (!place.getAdName().isEmpty() && !districts.contains(place.getAdName())) {
                    districts.add(place.getAdName());
                }
            }
            return new DistrictResult(current, districts);
        }, (result, code) -> {
            if (listener != null) {
                listener.onDistrictSearched(result, code);
            }
        });
    }

    /** The older name of searchDistrictAsyn. */
    @Override
    public void searchDistrictAnsy() {
        searchDistrictAsyn();
    }

    @Override
    public void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener listener) {
        this.listener = listener;
    }
}
