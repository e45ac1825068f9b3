/*
 * Wraps an order-submission reply whose Data holds a JSON string, and turns it into a
 * SubmitHotelOrderEntity on first request.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.SubmitHotelOrderEntity;
import com.jalvetix.utils.JacksonUtil;

public class SubmitHotelOrderResponse extends Response {
    private Data data;
    private SubmitHotelOrderEntity submitHotelOrderEntity;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Gives null while data is unset. Once parsing yields an object it is cached, while a null
     * result is retried on the next call.
     */
    public SubmitHotelOrderEntity getSubmitHotelOrderEntity() {
        if (submitHotelOrderEntity == null && data != null) {
            submitHotelOrderEntity =  JacksonUtil.toObject(data.getValue(), SubmitHotelOrderEntity.class);
        }
        return submitHotelOrderEntity;
    }

    public static class Data {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
