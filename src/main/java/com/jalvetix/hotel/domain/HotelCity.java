package com.jalvetix.hotel.domain;

import lombok.Data;

/**
 * A hotel city as the server lists it in hotelcities.json; stored locally as
 * smeclient.database.HotelCity.
 */
@Data
public class HotelCity {
    private String cityCode;
    private String name;
    private String namePinyin;
    /* 大于0为热门城市 */
    private int hotCity;
    private double latitude;
    private double longitude;
}
