/*
 * Builds a GET request for orders, sending the id under the ordererOrAssessorId key with a fixed
 * page size of 200.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetOrderRequest {
	public static Request sme(String ordererId) {
		PairSet map = new PairSet();
		map.put("ordererOrAssessorId", ordererId);
		map.put("pageSize", "200");
		Request request = new Request("GET", "/sme/order.json", map);
		return request;
	}

}
