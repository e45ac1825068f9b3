package com.jalvetix.common.sme.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.SmeOrderParam;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.util.List;

public class GetOrderSmeRequest {

    /**
     * The GetOrderRequest list narrowed by the param: each included status goes under "status[]",
     * each excluded one under "excludeStatus[]"; a null date or list sends no key.
     */
    public static Request sme(SmeOrderParam param) {
        PairSet map = new PairSet();
        map.put("ordererOrAssessorId", param.getOrdererOrAssessorId());
        map.put("ordererId", param.getOrdererId());
        if (param.getCreateDateFrom() != null) {
            map.put("createDateFrom", DateFormatUtils.format(param.getCreateDateFrom(), "yyyy-MM-dd"));
        }
        List<String> include = param.getIncludeStatusList();
        if (include != null) {
            for (String status : include) {
                map.put("status[]", status);
            }
        }
        List<String> exclude = param.getExcludeStatusList();
        if (exclude != null) {
            for (String status : exclude) {
                map.put("excludeStatus[]", status);
            }
        }
        map.put("pageSize", "200");
        return new Request("GET", "/sme/order.json", map);
    }
}
