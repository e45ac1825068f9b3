// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusLineSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: finds bus lines by name in a small list of lines,
 * each given as city and line name.
 */
public class BusLineSearchCore implements IBusLineSearch {
    private static final String[][] LINES = {
            {"北京市", "1路"}, {"北京市", "52路"}, {"上海市", "20路"}, {"广州市", "2路"}};

    private BusLineQuery query;
    private BusLineSearch.OnBusLineSearchListener listener;

    public BusLineSearchCore(Context context, BusLineQuery query) {
        this.query = query;
    }

    @Override
    public BusLineResult searchBusLine() throws AMapException {
        PlaceData.require(query != null && !PlaceData.isEmpty(query.getQueryString()));
        String city = PlaceData.isEmpty(query.getCity()) ? "" : query.getCity().replace("市", "");
        List<String> found = new ArrayList<>();
        for (String[] line : LINES) {
            if (line[0].startsWith(city) && line[1].contains(query.getQueryString().trim())) {
                found.add(line[1]);
            }
        }
        return new BusLineResult(query, found);
    }

    @Override
    public void setOnBusLineSearchListener(BusLineSearch.OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void searchBusLineAsyn() {
        PlaceData.async(this::searchBusLine, (result, code) -> {
            if (listener != null) {
                listener.onBusLineSearched(result, code);
            }
        });
    }

    @Override
    public void setQuery(BusLineQuery query) {
        this.query = query;
    }

    @Override
    public BusLineQuery getQuery() {
        return query;
    }
}
