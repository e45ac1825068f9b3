/*
 * Returns the city list for international flights, binding the JSON data field to a
 * GetFlightCityListEntity on top of what Response holds.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;

/**
 * 国际机票城市列表获取
 *
 */
public class GetI18nFlightCityListResponse extends Response {
    @JsonProperty("data")
    private GetFlightCityListEntity data;

    public void setData(GetFlightCityListEntity data) {
        this.data = data;
    }

    public GetFlightCityListEntity getData() {
        return data;
    }
}
