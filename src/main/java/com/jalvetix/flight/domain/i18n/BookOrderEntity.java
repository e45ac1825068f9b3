/*
 * Maps a booking reply from JSON: a code, the order data and a message, each bound to a private
 * field by @JsonProperty under the same key and read through getters.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BookOrderEntity {
    @JsonProperty("code")
    private String code;

    @JsonProperty("data")
    private OrderEntity data;

    @JsonProperty("message")
    private String message;

    public BookOrderEntity() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(OrderEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public OrderEntity getData() {
        return this.data;
    }

    public String getCode() {
        return this.code;
    }
}
