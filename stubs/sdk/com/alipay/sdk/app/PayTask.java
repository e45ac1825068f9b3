// Stand-in for the Alipay SDK's payment task: a billing service, so it always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the wallet payment SDK. Payment services are not part of this build, so pay never
 * pays: it answers resultStatus 4000, a payment that failed, in the SDK's result format
 * "resultStatus={..};memo={..};result={..}". Like the real call it blocks, so it must not run on
 * the main thread.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }
}
