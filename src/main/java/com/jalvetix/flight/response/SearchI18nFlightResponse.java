/*
 * Wraps international flight search results, binding the JSON data field to the i18n
 * SearchFlightEntity, not the nation search entity nested in NationFlightSearchResponse.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;

/**
 * 国际机票查询返回结果封装
 *
 */
public class SearchI18nFlightResponse extends Response {
    @JsonProperty("data")
    private SearchFlightEntity data;

    public void setData(SearchFlightEntity data) {
        this.data = data;
    }

    public SearchFlightEntity getData() {
        return data;
    }
}
