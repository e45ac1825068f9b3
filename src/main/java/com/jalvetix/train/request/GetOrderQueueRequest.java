/*
 * Builds a GET request for the order queue endpoint.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetOrderQueueRequest {
    
    /**
     * 获取订单排队状态.
     */
	public static final Request matrix() {
	    // No parameter set is built here; null is passed in its place.
	    Request request = new Request("GET", "/pur/order/queue.json", null);
        return request;
    }

}
