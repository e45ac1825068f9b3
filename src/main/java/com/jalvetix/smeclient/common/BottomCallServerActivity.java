/*
 * Shows the customer-service phone number in a small window at the bottom of the screen. onCreate
 * sizes and anchors the window and takes the number from the logged-in user, or from a string
 * resource when that is empty. Tapping the number places a call at once if CALL_PHONE is granted;
 * otherwise it requests the permission with code 103, and onRequestPermissionsResult places the
 * same call once it is granted. Cancel just finishes.
 */
package com.jalvetix.smeclient.common;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;

import org.apache.commons.lang3.StringUtils;

/**
 * 呼叫
 */
public class BottomCallServerActivity extends Activity implements View.OnClickListener {

    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_call_server);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);

        TextView telTxv = (TextView) findViewById(R.id.tel_txv);
        // A null or empty number falls back to the default resource; both call paths then dial
        // mPhone.
        mPhone = SmeCache.getLoginUser().getCsTel();
        if (StringUtils.isEmpty(mPhone)) {
            mPhone = getString(R.string.text_main_phone);
        }
        telTxv.setText(mPhone);
        telTxv.setOnClickListener(this);
        findViewById(R.id.cancel_txv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tel_txv:
                if (ActivityCompat.checkSelfPermission(this, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mPhone));
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission.CALL_PHONE}, 103);
                }

                break;
            case R.id.cancel_txv:
                finish();
                break;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 103 from onClick triggers the call, and only when its single permission was
        // granted; a denial or an empty result does nothing.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mPhone));
            startActivity(i);
        }
    }
}
