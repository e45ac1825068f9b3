/*
 * Builds two requests: a parameterless one for the extra fee endpoint, and a POST for insurance
 * info that carries ticket details as JSON on top of the common parameters.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.GetInsuranceParam;

public class GetServiceFeeRequest {
	
	public static final Request sme() {
		return new Request("/sme/extra/fee.json");
	}
	
    /**
     * 查询保险信息.
     * 
     * @param param 订单信息, 用于包装出保险信息.
     */
	public static final Request matrix(GetInsuranceParam param) {
		PairSet paramMap = ParamUtils.getCommonParams(null);
		try {
			// If getJsonDesc throws, the stack trace is printed and the request is still built,
			// only without tickets_info.
			paramMap.put("tickets_info", param.getJsonDesc());
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		Request request = new Request("POST", "/pur/insurance/info.json", paramMap);
		return request;
	}
}
