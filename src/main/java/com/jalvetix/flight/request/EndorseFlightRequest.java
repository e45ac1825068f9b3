/*
 * Builds flight change requests in two forms. The deprecated sme posts flat array keys
 * (flightOrderIds[], ticketCodes[]) to the sme change endpoint, along with one cabin identifier
 * and a Y/N business flag. The newer overload nests every field under changeParam[...] with
 * explicit numeric indexes and posts to a detail endpoint.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EndorseFlightRequest extends Request {

    @Deprecated
    public static Request sme(List<String> flightOrderIds, List<String> ticketCodes,
            String flightsId, String flightId, String cabinId, String cabinCode,
            String totalDealPrice, boolean isBusiness) {
        PairSet requestParams = new PairSet();
        // Both lists are iterated directly, so neither may be null; each element adds one entry
        // under the same array key, in list order.
        for (String orderId : flightOrderIds) {
            requestParams.put("flightOrderIds[]", orderId);
        }
        
        for (String ticketCode : ticketCodes) {
            requestParams.put("ticketCodes[]", ticketCode);
        }
        
        requestParams.put("flightsId", flightsId);
        requestParams.put("flightId", flightId);
        // cabinId wins over cabinCode; cabinCode is sent only when cabinId is null or empty.
        if (StringUtils.isNotEmpty(cabinId)) {
            requestParams.put("cabinId", cabinId);
        } else {
            requestParams.put("cabinCode", cabinCode);
        }
        requestParams.put("totalDealPrice", totalDealPrice);
        if (isBusiness) {
            requestParams.put("forBusiness", "Y");
        } else {
            requestParams.put("forBusiness", "N");
        }
        
        Request request = new Request("POST",
                "/sme/flight/order/change.json", requestParams);
        return request;
    }
    
    /**
     * Unlike the deprecated overload, this one sends both cabinCode and cabinId unconditionally.
     * List entries carry their position, e.g. orderIds [A, B] become changeParam[orderIds][0]=A
     * and changeParam[orderIds][1]=B. All three lists are indexed with size(), so none may be
     * null.
     */
    public static Request sme(String employeeId, List<String> orderIds, String operator, List<String> ticketIds, String flightsId, String flightId,
            List<String> ticketCodes, String cabinCode, String cabinId, String orderId) {
        PairSet requestParams = new PairSet();
        requestParams.put("changeParam[employeeId]", employeeId);
        for (int i = 0; i < orderIds.size(); i++) {
            requestParams.put("changeParam[orderIds]["+i+"]", orderIds.get(i));
        }
        for (int i = 0; i < ticketIds.size(); i++) {
            requestParams.put("changeParam[ticketIds]["+i+"]", ticketIds.get(i));
        }
        requestParams.put("changeParam[flightsId]", flightsId);
        requestParams.put("changeParam[flightId]", flightId);
        for (int i = 0; i < ticketCodes.size(); i++) {
            requestParams.put("changeParam[ticketCodes]["+i+"]", ticketCodes.get(i));
        }
        requestParams.put("changeParam[cabinCode]", cabinCode);
        requestParams.put("changeParam[cabinId]", cabinId);
        
        Request request = new Request("POST",
                "/detail/OBTChangeTickets.json", requestParams);
        return request;
    }
}
