/*
 * Builds a POST for a company's service fee items, passing companyId, orderType and nationOrI18n
 * through unchanged as form parameters.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightServiceFeeRequest extends Request {
    
    public static Request sme(String companyId, String orderType, String nationOrI18n) {
        PairSet params = new PairSet();
        params.put("companyId", companyId);
        params.put("orderType", orderType);
        params.put("nationOrI18n", nationOrI18n);
        Request request = new Request("POST",
                "/detail/getServiceFeeItems.json", params);
        return request;
    }

}
