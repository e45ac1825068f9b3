// Stand-in for the UnionPay payment SDK: a payment service, so it answers "cancel" (unpaid).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the bank-card payment SDK's payment screen. Payment services are not part of this
 * build, so it pays nothing: it closes at once with "pay_result" = "cancel", the answer of a
 * payment the user did not complete.
 */
public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
