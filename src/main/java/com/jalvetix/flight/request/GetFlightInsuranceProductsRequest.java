/*
 * Builds a GET for the insurance products of a class type; classType is spliced into the URL path,
 * and the only query field is forBusiness, Y or N.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;

public class GetFlightInsuranceProductsRequest {

    /**
     * 获取国内机票保险接口请求
     */
    public static final Request sme(String classType, GetFlightInsuranceProductsParam param) {
        PairSet params = new PairSet();
        
        params.put("forBusiness", param.isBusiness() ? "Y" : "N");

        Request request = new Request("GET", "/sme/insurance/"+classType+"/products.json", params);
        return request;
    }
    

}
