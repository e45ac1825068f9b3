/*
 * Returns saved passenger records, binding the JSON data field to a GetPersonInfoEntity; the field
 * stays null if the response has no data.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.GetPersonInfoEntity;

/**
 * 获取保存的乘机人
 *
 */
public class GetPersonInfoResponse extends Response {
    @JsonProperty("data")
    private GetPersonInfoEntity data;

    public void setData(GetPersonInfoEntity data) {
        this.data = data;
    }

    public GetPersonInfoEntity getData() {
        return data;
    }
}
