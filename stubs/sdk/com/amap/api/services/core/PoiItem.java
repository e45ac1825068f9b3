// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.core;

/**
 * Stand-in for the map vendor's search SDK: a place. The type description has three parts joined
 * by ';', from the broad kind to the narrow one, e.g. "交通设施服务;火车站;火车站".
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String typeDes;
    private final String cityName;
    private final String adName;

    /**
     * @param snippet the street address
     * @param adName the district, empty for a whole city
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet, String typeDes,
                   String cityName, String adName) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
        this.cityName = cityName;
        this.adName = adName;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }
}
