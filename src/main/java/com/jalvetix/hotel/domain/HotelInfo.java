package com.jalvetix.hotel.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One hotel of a search result or of the booking history. A hotel whose latitude and longitude
 * are both 0 has no known location.
 */
@Getter
@Setter
public class HotelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hotelId;
    private String hotelName;
    private String address;
    private double latitude;
    private double longitude;
    /* 最低售价 */
    private double salePrice;
    /* 是否可预订 */
    private boolean available;
    private String appearancePicUrl;
    /* 设施编号，逗号分隔，如 "1,3,12" */
    private String facilities;

    /**
     * The hotel id under its short name; the same value as hotelId.
     */
    public String getId() {
        return hotelId;
    }

    public boolean isAvailableLocationPoint() {
        return latitude != 0 || longitude != 0;
    }

    /**
     * The facility ids as an array; null when there are none.
     */
    public String[] getFacilityArray() {
        return facilities == null || facilities.trim().isEmpty() ? null : facilities.split(",");
    }
}
