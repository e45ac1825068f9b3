/*
 * Hybrid order-detail page that acts on a payment result returned to it and adds a menu action
 * that passes cached SMS text to a messaging app. A "pay_result" of "success", ignoring case, asks
 * mRouterController to go back to "order_list". "fail" and "cancel" show the same toast, and any
 * other value does nothing.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

public class TrainOrderDetailWebActivity extends HybridActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String str = bundle != null ? bundle.getString("pay_result") : null;
            Logger.e("onActivityResult() -- str is " + str);
            // A missing Bundle or key gives null, which isNotEmpty rejects, so nothing happens.
            if (StringUtils.isNotEmpty(str)) {
                boolean isSuccess = false;
                if (str.equalsIgnoreCase("success")) {
                    isSuccess = true;
                } else if (str.equalsIgnoreCase("fail")) {
                    Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    mRouterController.handleBack("order_list");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("订单通知短信").setIcon(R.drawable.message);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The text comes from HybridCache under "sms_tickets". When it is absent, the
                // click is still consumed by returning true, but no app opens.
                String smsMsg = HybridCache.get("sms_tickets");
                if (smsMsg != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", smsMsg);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(sendIntent);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
