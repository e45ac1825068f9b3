package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 支付: only code and message are read.
 */
public class GetOrderPayResponse extends Response {
}
