package com.jalvetix.common.response;

import com.jalvetix.common.domain.Order;
import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;

/**
 * 订单列表: one page of orders at data.result, like the other /sme/order.json lists.
 */
public class GetOrderResponse extends Response {

    public static class Data {
        private Page<Order> result;

        public Page<Order> getResult() {
            return result;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
