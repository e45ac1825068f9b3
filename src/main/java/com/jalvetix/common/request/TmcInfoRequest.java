/*
 * Builds a GET request for the brand information tied to a company; the argument is sent under the
 * companyId key.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * getTmcBrandInfoByCompanyId
 *
 */
public class TmcInfoRequest {
    
    public static Request sme(String belongCompanyId)
    {
        PairSet params = new PairSet();
        params.put("companyId", belongCompanyId);
        
        return new Request("GET", "/detail/getTmcBrandInfoByCompanyId.json", params);
    }
}
