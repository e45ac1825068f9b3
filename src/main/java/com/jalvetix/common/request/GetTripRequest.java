/*
 * Builds a GET request for an orderer's ticket list; page index 1 and size 20 are fixed, so only
 * the first page is requested.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTripRequest {
	public static Request sme(String ordererId) {
		PairSet map = new PairSet();
		map.put("param[ordererId]", ordererId);
		map.put("param[pageSize]", "20");
		map.put("param[pageIndex]", "1");
		Request request = new Request("GET", "/detail/ticketListSearchForObtSegent.json", map);
		return request;
	}

}
