/*
 * Builds flight refund requests in two forms. The deprecated overload posts order ids and ticket
 * codes under repeated array-style keys plus a Y/N business flag. The other nests an employee id,
 * order ids and ticket codes under refundParam with explicit indexes and posts to a different
 * endpoint. Both overloads share the name sme and differ only in their parameters.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 机票退票的参数
 *
 */
public class RefundFlightRequest extends Request {
    /**
     * SME 机票退票
     * @param flightOrderIds
     * @param ticketCodes
     * @param isBusiness
     */
    @Deprecated
    public static Request sme(List<String> flightOrderIds, List<String> ticketCodes, boolean isBusiness) {
        PairSet map = new PairSet();
        for (String flightOrderId : flightOrderIds) {
            map.put("flightOrderIds[]", flightOrderId);
        }
        for (String ticketCode : ticketCodes) {
            map.put("ticketCodes[]", ticketCode);
        }
        // forBusiness is always sent, as Y when isBusiness is true and N otherwise.
        if (isBusiness) {
            map.put("forBusiness", "Y");
        } else {
            map.put("forBusiness", "N");
        }
        Request request = new Request("POST", "/sme/flight/order/refund.json", map);
        return request;
    }

    /**
     * OBT 机票退票
     * @param employeeId
     * @param flightOrderIds
     * @param ticketCodes
     */
    public static Request sme(String employeeId, List<String> flightOrderIds, List<String> ticketCodes) {
        PairSet map = new PairSet();
        map.put("refundParam[employeeId]", employeeId);
        int idLength = flightOrderIds.size();
        // Indexes come from list position, so ids [a, b] become refundParam[obtOrderIds][0]=a and
        // refundParam[obtOrderIds][1]=b.
        for (int i = 0; i < idLength; i++) {
            map.put("refundParam[obtOrderIds][" + i + "]", flightOrderIds.get(i));
        }
        // idLength is reused for the ticket list; an empty list adds no ticketCodes keys.
        idLength = ticketCodes.size();
        for (int i = 0; i < idLength; i++) {
            map.put("refundParam[ticketCodes][" + i + "]", ticketCodes.get(i));
        }

        Request request = new Request("POST", "/detail/OBTRefundTickets.json", map);
        return request;
    }
}
