package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Handler;

import com.jalvetix.core.Http;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.domain.Host;

/**
 * Posts requests to the payment server on a worker thread and hands the reply to the listener on
 * the main thread. The host is replaced by the "sme.backend" system property when that is set.
 */
class RequestHelper {

    static final String DEFAULT = "https://pay-test.example:8080";
    static final String PATH = "/wirelessbusi/commenurl";

    private final Handler handler;
    private final LoadingListener listener;

    RequestHelper(Context context, LoadingListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    void send(final RequestParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Http reads the url through Http.baseUrl, so sme.backend takes its place.
                    String body = new Http(new Host(DEFAULT))
                            .sendRequestToGetResponse(new Request("POST", PATH, params.pairs));
                    deliver(true, body);
                } catch (Exception e) {
                    Logger.warn("RequestHelper", "request failed: " + e);
                    deliver(false, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void deliver(final boolean ok, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onInitResponse(new ResponseMessage(data));
                } else {
                    listener.onInitError(new ResponseMessage(data));
                }
            }
        });
    }
}
