// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.ICloudSearch;

import java.util.ArrayList;

/**
 * Stand-in for the map vendor's search SDK: the stand-in holds a single cloud table, the places
 * of PlaceData, whatever the table id. A search returns the rows whose title contains the
 * keyword within the bound, as one page of up to PAGE_SIZE rows.
 */
public class CloudSearchCore implements ICloudSearch {
    private static final int PAGE_SIZE = 20;

    private CloudSearch.OnCloudSearchListener listener;

    public CloudSearchCore(Context context) {
    }

    @Override
    public void setOnCloudSearchListener(CloudSearch.OnCloudSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void searchCloudAsyn(final CloudSearch.Query query) {
        PlaceData.async(() -> {
            PlaceData.require(query != null && query.getBound() != null);
            CloudSearch.SearchBound bound = query.getBound();
            ArrayList<CloudItem> rows = new ArrayList<>();
            for (PoiItem place : PlaceData.find(query.getQueryString(), null, null)) {
                if (PlaceData.distance(bound.getCenter(), place.getLatLonPoint()) <= bound.getRange()) {
                    rows.add(toItem(place));
                }
            }
            int total = rows.size();
            ArrayList<CloudItem> page = new ArrayList<>(rows.subList(0, Math.min(PAGE_SIZE, total)));
            return CloudResult.createPagedResult(query, total, bound, PAGE_SIZE, page);
        }, (result, code) -> {
            if (listener != null) {
                listener.onCloudSearched(result, code);
            }
        });
    }

    /** Reports null when no row has the id. */
    @Override
    public void searchCloudDetailAsyn(String tableId, final String cloudId) {
        PlaceData.async(() -> {
            PoiItem place = PlaceData.findById(cloudId);
            return place == null ? null : toItem(place);
        }, (item, code) -> {
            if (listener != null) {
                listener.onCloudItemDetailSearched(item, code);
            }
        });
    }

    private static CloudItem toItem(PoiItem place) {
        return new CloudItem(place.getPoiId(), place.getLatLonPoint(), place.getTitle(), place.getSnippet());
    }
}
