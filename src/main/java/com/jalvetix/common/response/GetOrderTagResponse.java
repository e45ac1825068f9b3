/*
 * Maps the list of order tag types; each OrderTag, with its selectable values, sits directly in
 * the data array.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 订单标签类型
 */
public class GetOrderTagResponse extends Response {

    private List<OrderTag> data;

    public List<OrderTag> getData() {
        return data;
    }
}
