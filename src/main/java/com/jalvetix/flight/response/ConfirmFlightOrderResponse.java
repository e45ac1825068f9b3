package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * Answer of confirming a flight order; data is the payment token.
 */
@Getter
public class ConfirmFlightOrderResponse extends Response {
    private String data;
}
