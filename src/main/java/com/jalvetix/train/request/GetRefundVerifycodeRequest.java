/*
 * Builds a GET request for the captcha endpoint, identifying the order by its sequence number
 * under seq_no.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetRefundVerifycodeRequest {
    
    @SuppressWarnings("deprecation")
	public static Request matrix(String sequenceNumber) {
        // No common parameters are included here; seq_no is the only one.
        PairSet paramMap = new PairSet();
        paramMap.put("seq_no", sequenceNumber);

        Request request = new Request("GET", "/pur/captcha.json", paramMap);
        return request;
    }

}
