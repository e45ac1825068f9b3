package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 机票保险推荐: only code and message are read.
 */
public class GetFlightInsuranceResponse extends Response {
}
