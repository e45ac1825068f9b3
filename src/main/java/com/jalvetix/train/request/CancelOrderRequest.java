/*
 * Builds the POST request that cancels an order, identified by its sequence number.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;

public class CancelOrderRequest {
    
    /**
     * 取消一个订单.
     * 
     * @param sequenceNumber 订单序号
     * @see com.jalvetix.matrix.train.param.ParamUtils#getCommonParams 参数包含固定的公共参数.
     * 
     */
    @SuppressWarnings("deprecation")
    public static final Request matrix(String sequenceNumber) {
        // The common parameter set is fetched first, so the sequence number travels in the same
        // PairSet alongside those shared values.
        PairSet paramMap = ParamUtils.getCommonParams(null);
        paramMap.put("seq_no", sequenceNumber);

        Request request = new Request("POST", "/pur/order/cancel.json", paramMap);
        return request;
    }

}
