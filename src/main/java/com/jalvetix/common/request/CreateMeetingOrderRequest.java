/*
 * Builds a GET request that creates a meeting order from nine string arguments, each sent under a
 * param[...] key.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CreateMeetingOrderRequest {
	
	
	public static Request sme(String name,String peopleNum,String budget,String contactName,String contactMobile, 
			String email,String employeeId,String companyId,String type){
		// Callers must pass arguments in signature order, since all are plain strings and a
		// swapped pair still compiles.
		PairSet map= new PairSet();
		map.put("param[name]",name);
		map.put("param[peopleNum]", peopleNum);
		map.put("param[budget]", budget);
		map.put("param[contactName]", contactName);
		map.put("param[contactMobile]", contactMobile);
		map.put("param[email]", email);
		map.put("param[employeeId]", employeeId);
		map.put("param[companyId]", companyId);
		map.put("param[type]",type);
		
		return new Request("GET", "/detail/CreateMeetingOrder.json",map);
	}

}
