/*
 * Builds the POST request that creates a traveller record from an AddCustomerParam. Each getter
 * value is copied under its form key, and the three boolean flags are turned into "Y" or "N"
 * strings before the Request is returned.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class AddCustomerRequest
{
    public static final Request getRequest(AddCustomerParam param)
    {
        PairSet paramMap = new PairSet();
        paramMap.put("id", param.getId());
        paramMap.put("name", param.getName());
        paramMap.put("mobile", param.getMobile());
        paramMap.put("gender", param.getGender());
        paramMap.put("hostCompanyName", param.getHostCompanyName());
        paramMap.put("certificateType", param.getCertificateType());
        paramMap.put("certificateCode", param.getCertificateCode());
        paramMap.put("birthday", param.getBirthday());
        paramMap.put("belongEmployeeId", param.getBelongEmployeeId());
        paramMap.put("belongCompanyId", param.getBelongCompanyId());
        // Each flag always yields a value, so the keys visible, acceptSMSNotice and forBusiness
        // are present whether the flag is true or false.
        if(param.isVisibleFlag()){
        	paramMap.put("visible", "Y");
        }else {
        	paramMap.put("visible", "N");
		}
        
        if(param.isAcceptSMSNotice()){
        	paramMap.put("acceptSMSNotice", "Y");
        }else {
        	paramMap.put("acceptSMSNotice", "N");
		}
        
        if(param.isBusiness()){
        	paramMap.put("forBusiness", "Y");
        }else {
        	paramMap.put("forBusiness", "N");
		}

        return new Request("POST", "/sme/traveller.json", paramMap);
    }
}
