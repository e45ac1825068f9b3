/*
 * Builds the GET request for the images of a hotel, sending hotelId as the only query pair.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelImagesRequest {
    public static Request sme(String hotelId) {
        PairSet params = new PairSet();
        params.put("hotelId", hotelId);
        return new Request("GET", "/detail/queryHotelImgs.json", params);
    }
}
