/*
 * Builds the POST request that refunds international flight tickets, nesting the employee id,
 * order id, ticket ids and ticket codes under refundParam.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 国际航班退票
 *
 */
public class RefundI18nFlightRequest extends Request {
    /**
     * @param employeeId
     * @param orderId
     * @param ticketIds
     * @param ticketCodes
     */
    public static Request sme(String employeeId, String orderId, List<String> ticketIds,
        List<String> ticketCodes) {
        PairSet map = new PairSet();
        map.put("refundParam[employeeId]", employeeId);
        map.put("refundParam[orderId]", orderId);
        int idLength = ticketIds.size();
        // Each key carries its list position, so a second ticket id goes to
        // refundParam[ticketIds][1]; the two lists are indexed independently, so their lengths
        // need not match.
        for (int i = 0; i < idLength; i++) {
            map.put("refundParam[ticketIds][" + i + "]", ticketIds.get(i));
        }
        idLength = ticketCodes.size();
        for (int i = 0; i < idLength; i++) {
            map.put("refundParam[ticketCodes][" + i + "]", ticketCodes.get(i));
        }
        Request request = new Request("POST", "/detail/OBTRefundI18nTickets.json", map);
        return request;
    }
}
