/*
 * Builds flight search GETs. Both builders format the departure Calendar with the pattern
 * yyyy-MM-dd, so only the day is sent and the time of day is dropped.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetFlightRequest {

    /**
     * forBusiness and isCivilServants are always sent as Y or N. changedOrderCode is added only
     * when it is non-empty, so a plain search omits it.
     */
    public static final Request sme(String fromCityCode, String toCityCode, Calendar fromDate, String changedOrderCode, boolean isBusiness, boolean isCivilServants) {
        PairSet params = new PairSet();
        params.put("depCityCode", fromCityCode);
        params.put("arrCityCode", toCityCode);
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        params.put("depDate", DateFormatUtils.format(fromDate, "yyyy-MM-dd"));
        if (StringUtils.isNotEmpty(changedOrderCode)) {
            params.put("changedOrderCode", changedOrderCode);
        }
        params.put("isCivilServants", isCivilServants ? "Y" : "N");
        Request request = new Request("GET", "/sme/flight.json",
                params);

        return request;
    }

    /**
     * Sends only the date, the two city codes and a userId taken from gonghao, with no business or
     * civil servant flags.
     */
    public static final Request matrix(String fromCityCode, String toCityCode,
            Calendar fromDate, String gonghao) {
        PairSet params = new PairSet();

        // 起飞日期
        params.put("depDate", DateFormatUtils.format(fromDate, "yyyy-MM-dd"));

        // 起飞城市代码
        params.put("depCityCode", fromCityCode);

        // 降落城市代码
        params.put("arrCityCode", toCityCode);

        // 雇员ID
        params.put("userId", gonghao);

        Request request = new Request("GET", "/chumener/flight.json", params);

        return request;
    }

}
