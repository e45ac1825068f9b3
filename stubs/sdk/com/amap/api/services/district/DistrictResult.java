// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.district;

import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the districts of the city a DistrictSearchQuery names.
 */
public class DistrictResult {
    private final DistrictSearchQuery query;
    private final List<String> districts;

    public DistrictResult(DistrictSearchQuery query, List<String> districts) {
        this.query = query;
        this.districts = districts;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public List<String> getDistricts() {
        return districts;
    }
}
