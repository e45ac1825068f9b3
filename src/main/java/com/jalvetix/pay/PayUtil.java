package com.jalvetix.pay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.util.Logger;

/**
 * Hands payments on to the payment SDKs.
 */
public class PayUtil {
    /** Result status of a completed payment. */
    private static final String STATUS_SUCCESS = "9000";

    /**
     * Pays the signed order string with the wallet SDK on a worker thread. On the UI thread
     * afterwards, a completed payment calls callback.successed(); any other outcome shows a toast.
     */
    public static void aliPay(final String orderInfo, final Activity activity, final AlipayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                Logger.d("aliPay() -- result is " + result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_SUCCESS.equals(resultStatus(result))) {
                            callback.successed();
                        } else {
                            Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The value in braces after "resultStatus=", e.g. "9000" from "resultStatus={9000};memo={}".
     */
    private static String resultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    return part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
        return null;
    }
}
