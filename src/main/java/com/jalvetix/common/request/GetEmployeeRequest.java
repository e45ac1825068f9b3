/*
 * Returns a request for the employee path using the path-only constructor.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class GetEmployeeRequest {
	public final static Request sme() {

		Request request = new Request("/sme/employee.json");
		return request;
	}
	
}
