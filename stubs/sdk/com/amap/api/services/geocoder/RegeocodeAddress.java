// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.geocoder;

/**
 * Stand-in for the map vendor's search SDK: the address found for a point.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;

    public RegeocodeAddress(String formatAddress, String city) {
        this.formatAddress = formatAddress;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }
}
