/*
 * Holds the booking result of an international flight order, binding the JSON data field to a
 * BookOrderEntity on top of what Response holds.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.BookOrderEntity;

/**
 * 预定国际机票返回结果
 *
 */
public class BookI18nOrderResponse extends Response {
    @JsonProperty("data")
    private BookOrderEntity data;

    public void setData(BookOrderEntity data) {
        this.data = data;
    }

    public BookOrderEntity getData() {
        return data;
    }
}
