/*
 * Returns the saved passengers found by a query, binding the JSON data field to a
 * QueryPersonInfoEntity on top of what Response holds.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.QueryPersonInfoEntity;

/**
 * 查询保存的乘机人
 *
 */
public class QueryPersonInfoResponse extends Response {
    @JsonProperty("data")
    private QueryPersonInfoEntity data;

    public void setData(QueryPersonInfoEntity data) {
        this.data = data;
    }

    public QueryPersonInfoEntity getData() {
        return data;
    }
}
