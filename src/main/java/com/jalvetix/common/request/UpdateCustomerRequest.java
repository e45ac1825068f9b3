/*
 * Builds the POST request that updates an existing traveller, with the traveller id in the path
 * rather than in the form.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class UpdateCustomerRequest {
	public final static Request getRequest(AddCustomerParam param) {
		PairSet paramMap = new PairSet();
		paramMap.put("name", param.getName());
		paramMap.put("mobile", param.getMobile());
		paramMap.put("gender", param.getGender());
		paramMap.put("hostCompanyName", param.getHostCompanyName());
		// Unlike the add request, certificate keys carry a [] suffix and no id key is sent in the
		// form.
		paramMap.put("certificateType[]", param.getCertificateType());
		paramMap.put("certificateCode[]", param.getCertificateCode());
		paramMap.put("birthday", param.getBirthday());
		paramMap.put("belongEmployeeId", param.getBelongEmployeeId());
		paramMap.put("belongCompanyId", param.getBelongCompanyId());
		// Each flag always yields Y or N, so all three keys are present.
		if (param.isVisibleFlag()) {
			paramMap.put("visible", "Y");
		} else {
			paramMap.put("visible", "N");
		}

		if (param.isAcceptSMSNotice()) {
			paramMap.put("acceptSMSNotice", "Y");
		} else {
			paramMap.put("acceptSMSNotice", "N");
		}

		if (param.isBusiness()) {
			paramMap.put("forBusiness", "Y");
		} else {
			paramMap.put("forBusiness", "N");
		}

		// A null id becomes the literal text null in the path.
		String id = param.getId();
		Request request = new Request("POST", "/sme/traveller/" + id + ".json", paramMap);
		return request;
	}
}
