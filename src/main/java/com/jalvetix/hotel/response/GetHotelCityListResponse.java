package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelCityEntity;
import com.jalvetix.utils.JacksonUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * The hotel city list. data.value is {"cities":[...]} as a JSON string, parsed on first use.
 */
@Getter
@Setter
public class GetHotelCityListResponse extends Response {
    private Data data;
    private HotelCityEntity hotelCityEntity;

    public HotelCityEntity getHotelCityEntity() {
        if (hotelCityEntity == null && data != null) {
            hotelCityEntity = JacksonUtil.toObject(data.getValue(), HotelCityEntity.class);
        }
        return hotelCityEntity;
    }

    @Getter
    @Setter
    public static class Data {
        private String value;
        private int version;
    }
}
