// Stand-in for the UnionPay payment SDK: a payment service, so it answers "cancel" (unpaid).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the bank-card payment SDK: opens the given payment activity for the transaction
 * number; the result comes back to the caller's onActivityResult in the extra "pay_result".
 */
public class UPPayAssistEx {
    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
