/*
 * Builds a GET request listing travel excess reasons of one type for a company, sending both
 * arguments as plain query keys.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetAllTravelExcessReasonsRequest {


	public static Request sme(String excessReasonType,String belongCompanyId)
			throws IllegalAccessException {
		PairSet map= new PairSet();
		map.put("excessReasonType",excessReasonType);
		map.put("belongCompanyId", belongCompanyId);
		return new Request("GET", "/detail/getAllTravelExcessReasons.json",map);
	}

}
