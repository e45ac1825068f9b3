/*
 * Returns a page of flight orders as OrderMatrix rows, reached through the public fields
 * data.result.
 */
package com.jalvetix.flight.response;

import com.jalvetix.common.domain.OrderMatrix;
import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;

/**
 * SME获取机票订单列表
 *
 */
public class GetMatrixFlightOrderResponse extends Response {
    public static class Data {

        public Page<OrderMatrix> result;
    }

    public Data data;
}
