/*
 * Builds the POST login request, sending the user name as loginName and the password as pwd.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest {


	public static Request sme(String user, String password) {
		PairSet map = new PairSet();
		map.put("loginName", user);
		map.put("pwd", password);
		Request request = new Request("POST", "/sme/employee/login.json", map);
		return request;
	}

}
