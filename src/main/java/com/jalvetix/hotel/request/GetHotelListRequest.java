/*
 * Turns a GetHotelListParam into the GET request for a hotel search, nesting each search field
 * under a param[...] key. City, paging and price range are always sent. Dates and coordinates are
 * sent only when set, and text filters only when non-empty. Brand ids repeat one key, and
 * isSimpleSearch sits outside the param wrapper as Y or N.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetHotelListParam;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelListRequest {
    public static Request sme(GetHotelListParam param) {
        PairSet paramMap = new PairSet();
        paramMap.put("param[cityId]", param.getCityId());
        if (param.getCheckInDate() != null) {
            String checkInDate = DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("param[dateCheckIn]", checkInDate);
        }
        if (param.getCheckOutDate() != null) {
            String checkOutDate = DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA);
            paramMap.put("param[dateCheckOut]", checkOutDate);
        }
        paramMap.put("param[pageIndex]", Integer.toString(param.getPageIndex()));
        paramMap.put("param[pageSize]", Integer.toString(param.getPageSize()));
        // Exactly 0 on both axes counts as no target, so neither coordinate is sent. If only one
        // axis is non-zero, both are sent, e.g. latitude 0.0 with longitude 116.4.
        if (param.getTargetLatitude() != 0 || param.getTargetLongitude() != 0) {
            paramMap.put("param[latitude]", Double.toString(param.getTargetLatitude()));
            paramMap.put("param[longitude]", Double.toString(param.getTargetLongitude()));
        }

        // Unlike the filters below, the price bounds have no unset check, so a bound of 0 is sent
        // as "0".
        paramMap.put("param[priceFrom]", Integer.toString(param.getFromPrice()));
        paramMap.put("param[priceTo]", Integer.toString(param.getToPrice()));
        // isNotEmpty skips both null and "", so blank filters are left out of the query.
        if (StringUtils.isNotEmpty(param.getKeyword())) {
            paramMap.put("param[keyword]", param.getKeyword());
        }
        if (StringUtils.isNotEmpty(param.getBusiness())) {
            paramMap.put("param[business]", param.getBusiness());
        }
        if (StringUtils.isNotEmpty(param.getDistinct())) {
            paramMap.put("param[distinct]", param.getDistinct());
        }
        // Each brand id is put under the same param[brandIds][] key, one put per id, so two ids
        // give two puts. A null or empty list adds none.
        List<String> brandIds = param.getBrandIds();
        if (brandIds != null && !brandIds.isEmpty()) {
            for (String id : brandIds) {
                paramMap.put("param[brandIds][]", id);
            }
        }
        if (StringUtils.isNotEmpty(param.getSort())) {
            paramMap.put("param[sort]", param.getSort());
        }
        if (StringUtils.isNotEmpty(param.getEmployeeId())) {
            paramMap.put("param[employeeId]", param.getEmployeeId());
        }
        if (param.isSimpleSearch()) {
            paramMap.put("isSimpleSearch", "Y");
        } else {
            paramMap.put("isSimpleSearch", "N");
        }
        return new Request("GET", "/detail/searchHotelList.json", paramMap);
    }
}
