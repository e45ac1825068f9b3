package com.dallanex.creditcard.android;

/**
 * Receives the reply of a RequestHelper request on the main thread.
 */
interface LoadingListener {

    void onInitResponse(ResponseMessage msg);

    void onInitError(ResponseMessage errorMsg);
}
