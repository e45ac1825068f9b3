// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.district;

/**
 * Stand-in for the map vendor's search SDK: a search for a city by name, e.g. "北京".
 */
public class DistrictSearchQuery {
    private final String keywords;

    public DistrictSearchQuery(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
