/*
 * Builds a parameterless request for the verifyCode.json endpoint, separate from the order
 * verification-code endpoint.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetVerifycodeRequest {
	
	public static final Request sme() {
		return new Request("/sme/train/verifyCode.json");
	}
}
