package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelImagesEntity;
import com.jalvetix.utils.JacksonUtil;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The pictures of a hotel. data.value is {"images":[...],"roomImages":[...]} as a JSON string,
 * parsed on first use.
 */
@Getter
@Setter
public class GetHotelImagesResponse extends Response {
    private Data data;
    private HotelImagesEntity hotelImagesEntity;

    public HotelImagesEntity getHotelImagesEntity() {
        if (hotelImagesEntity == null && data != null) {
            hotelImagesEntity = JacksonUtil.toObject(data.getValue(), HotelImagesEntity.class);
        }
        return hotelImagesEntity;
    }

    @Getter
    @Setter
    public static class Data {
        private String value;
    }

    /**
     * One picture; passed between screens inside an intent, hence Serializable.
     */
    @Getter
    @Setter
    public static class ImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String url;
        private String title;
    }
}
