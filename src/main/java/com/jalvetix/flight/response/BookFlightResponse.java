package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 预定机票: only code and message are read.
 */
public class BookFlightResponse extends Response {
}
