package com.dallanex.creditcard.android;

/**
 * A server reply: the response body, or the error text when the request failed.
 */
class ResponseMessage {

    final String data;

    ResponseMessage(String data) {
        this.data = data;
    }
}
