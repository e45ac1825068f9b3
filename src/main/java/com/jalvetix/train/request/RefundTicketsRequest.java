/*
 * Builds refund requests for two different backends. sme posts an order code and a ticket code
 * under bracketed "param[...]" keys to a "/detail" path. matrix sends a sequence number, a ticket
 * key and a captcha code with GET to a "/pur" path. Each call returns a new Request.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class RefundTicketsRequest {
    private static final String KEY_ORDER_CODE = "param[orderCode]";
    private static final String KEY_TICKET_CODE = "param[ticketCode]";

    private static final String KEY_SEQUENCE_NUMBER = "seq_no";
    private static final String KEY_TICKET_KEY = "ticket_key";
    private static final String KEY_CAPTCHA_CODE = "captcha_code";

    public static final Request sme(String orderCode, String ticketCode) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_ORDER_CODE, orderCode);
        paramMap.put(KEY_TICKET_CODE, ticketCode);
        Request request = new Request("POST", "/detail/obtRefund.json", paramMap);
        return request;
    }

    /**
     * The captcha code is passed in by the caller. All three values are sent as given, under
     * snake_case keys.
     */
    public static final Request matrix(String sequenceNumber, String ticketKey, String captchaCode) {
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_SEQUENCE_NUMBER, sequenceNumber);
        paramMap.put(KEY_TICKET_KEY, ticketKey);
        paramMap.put(KEY_CAPTCHA_CODE, captchaCode);
        Request request = new Request("GET", "/pur/order/refundconfirm.json", paramMap);
        return request;
    }
}
