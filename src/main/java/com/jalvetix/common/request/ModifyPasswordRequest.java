/*
 * Builds a POST request that changes the password, sending the old and new values as oldPwd and
 * newPwd.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ModifyPasswordRequest {
	
	/**
	 * 获取发送请求信息
	 * 
	 * @return Request
	 */
	public final static Request sme(String oldPwd, String newPwd) {
		PairSet map = new PairSet();
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		Request request = new Request("POST", "/sme/employee/pwd.json", map);
		return request;
	}

}
