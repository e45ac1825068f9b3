/*
 * Holds the result of a live price check for an international flight, binding the JSON data field
 * to a CheckPriceEntity.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.CheckPriceEntity;

/**
 * 机票实时价格验证结果
 *
 */
public class CheckI18nPriceResponse extends Response {
    @JsonProperty("data")
    private CheckPriceEntity data;

    public void setData(CheckPriceEntity data) {
        this.data = data;
    }

    public CheckPriceEntity getData() {
        return data;
    }
}
