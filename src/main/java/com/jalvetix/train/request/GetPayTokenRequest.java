/*
 * Builds the POST request for a payment token by adding fixed payment settings to the common
 * parameters, then logs the resulting URL.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.utils.Logger;

public class GetPayTokenRequest {
    
    /**
	 * 获取支付token.
	 */
	public static final Request matrix(String orderNumber) {
	    PairSet paramMap = ParamUtils.getCommonParams(null);
	    // The order number is sent under seq_no, the same key that the cancel and refund requests
	    // use for the order sequence number.
	    paramMap.put("seq_no", orderNumber);
	    paramMap.put("type", "new_order_submit");// 固定传值.
	    paramMap.put("payment_type", "0");// 固定传值
	    paramMap.put("desc", "\u652f\u4ed8\u5b9d\u4ee3\u4ed8\u652f\u4ed8");// 固定传值
	    paramMap.put("appenv", "system=android^version=1.4.0");// 固定传值
	    paramMap.put("payment_channel", "3");// 固定传值
	    // Like the values above, app_id is fixed at 7 for every call.
	    paramMap.put("app_id", "7");
	    

	    Request request = new Request("POST", "/pur/sdk/token.json", paramMap);

	    Logger.e("matrix() -- request.getUrl() is " + request.getUrl());
        return request;
    }
    
}
