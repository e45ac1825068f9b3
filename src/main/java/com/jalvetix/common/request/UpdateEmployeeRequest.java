/*
 * Builds a POST request to the employee self path from an Employee's contact and certificate
 * fields.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class UpdateEmployeeRequest {


	public final static Request getRequest(Employee param) {
		PairSet paramMap = new PairSet();

		paramMap.put("mobile",param.getMobile());
		// Gender, certificate type and birthday are sent only when present, with blank strings and
		// a null birthday skipped; mobile, certificate code and email are always put.
		if( !StringUtils.isBlank(param.getGender()) ) {
			paramMap.put("gender", param.getGender());
		}
		if(!StringUtils.isBlank(param.getCertificateType())) {
			paramMap.put("certificateType",param.getCertificateType());
		}
		paramMap.put("certificateCode", param.getCertificateCode());
		paramMap.put("email", param.getEmail());
		if(param.birthday != null) {
			paramMap.put("birthday", param.birthday);
		}
		return new Request("POST","/sme/employee/self.json", paramMap);
	}
}
