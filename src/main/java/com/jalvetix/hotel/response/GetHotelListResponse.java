package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelListEntity;
import com.jalvetix.utils.JacksonUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of hotels. data.value is the page as a JSON string, parsed on first use into a
 * HotelListEntity. The target point is the place the search measured distances from.
 */
@Getter
@Setter
public class GetHotelListResponse extends Response {
    private Data data;
    private double targetLatitude;
    private double targetLongitude;
    private HotelListEntity hotelListEntity;

    public HotelListEntity getHotelListEntity() {
        if (hotelListEntity == null && data != null) {
            hotelListEntity = JacksonUtil.toObject(data.getValue(), HotelListEntity.class);
        }
        return hotelListEntity;
    }

    @Getter
    @Setter
    public static class Data {
        private String value;
    }
}
