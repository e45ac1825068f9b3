/*
 * Builds a GET request for one page of a company's meeting orders for an employee.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetMeetingOrdersRequest {


	public static Request sme(String belongCompanyId,String pageIndex,String employeeId
			) {
		PairSet map= new PairSet();
		map.put("param[belongCompanyId]",belongCompanyId);
		// Page size is fixed at 20, so pageIndex alone selects the page.
		map.put("param[pageSize]",String.valueOf(20));
		map.put("param[pageIndex]",pageIndex);
		map.put("param[employeeId]",employeeId);
		
		return new Request("GET", "/detail/getMeetingOrderList.json",map);
	}

}
