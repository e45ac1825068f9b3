/*
 * Builds a GET login request that sends utoken and verifyCode as parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest {
	
	private static final String KEY_TOKEN = "utoken";
	
	private static final String KEY_VERIFY_CODE = "verifyCode";
	
	public final static Request sme(String token, String verifyCode) {
		PairSet params = new PairSet();
		params.put(KEY_TOKEN, token);
		// The verification code is passed through as a GET parameter with no checks.
		params.put(KEY_VERIFY_CODE, verifyCode);
		
		Request request = new Request("GET", "/sme/train/login.json", params);
		return request;
	}
}
