/*
 * Builds a GET request for saved passenger records, filtered by a list of ids and a list of types.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 查询保存的乘机人
 *
 */
public class QueryPersonInfoRequest {
    public static Request sme(List<String> ids, List<String> types) {
        PairSet params = new PairSet();
        // Each id is put under the same ids[] key, one call per element; an empty list adds no id
        // pair, and a null list throws before any request is built.
        for (String id : ids) {
            params.put("ids[]", id);
        }
        for (String type : types) {
            params.put("types[]", type);
        }
        return new Request("GET", "/detail/getPersonInfos.json", params);
    }
}
