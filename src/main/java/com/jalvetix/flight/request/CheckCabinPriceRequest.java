/*
 * Builds the POST request that checks a cabin's price from a CheckCabinParam, sending the flight
 * and segment ids, one cabin identifier and two Y/N flags.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.CheckCabinParam;

import org.apache.commons.lang3.StringUtils;

public class CheckCabinPriceRequest {

    /**
     * 构建国内机票舱位价格校验接口请求
     */
    public static Request sme(CheckCabinParam param) {
        // Exactly one of cabinId or cabinCode is sent; cabinCode is used only when cabinId is null
        // or empty.
        PairSet paramMap = new PairSet();

        // 航班ID
        paramMap.put("flightsId", param.getFlightsId());

        // 航段ID
        paramMap.put("flightId", param.getFlightId());

        // 舱位等级ID
        if (StringUtils.isNotEmpty(param.getCabinId())) {
            paramMap.put("cabinId", param.getCabinId());
        } else {
            // 舱位等级CODE
            paramMap.put("cabinCode", param.getCabinCode());
        }

        // Both flags are always present as "Y" or "N" and are never omitted.
        if (param.isCivilServants()) {
            paramMap.put("isCivilServants", "Y");
        } else {
            paramMap.put("isCivilServants", "N");
        }

        // 是否因公舱位
        if (param.isBusiness()) {
            paramMap.put("forBusiness", "Y");
        } else {
            paramMap.put("forBusiness", "N");
        }

        Request request = new Request("POST",
                "/sme/check/cabin/price.json", paramMap);
        return request;
    }

}
