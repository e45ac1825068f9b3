/*
 * Collects the 12306 account name and password on one screen. It checks that neither is empty and
 * then opens the order form, passing on every extra this screen was started with.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 12306账号: the account name (pre-filled from "extra_account_name") and its password, handed on to
 * FillTrainOrderActivity as "extra_account_name" and "extra_account_password" together with the
 * extras this screen came with (stations, "extra_is_resign").
 */
public class Fill12306AccountActiviry extends BaseActivity {
    private EditText mAccountNameEdit;
    private EditText mPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_12306_account);
        mAccountNameEdit = (EditText) findViewById(R.id.account_name_edit);
        mPasswordEdit = (EditText) findViewById(R.id.account_password_edit);
        // If the extra is absent, the stored string is null and the field starts empty.
        mAccountNameEdit.setText(getIntent().getStringExtra("extra_account_name"));
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the password is kept exactly as typed, so leading or
                // trailing spaces stay part of it.
                String name = mAccountNameEdit.getText().toString().trim();
                String password = mPasswordEdit.getText().toString();
                // The name is checked first, so with both fields empty only the account-empty
                // toast shows.
                if (StringUtils.isEmpty(name)) {
                    showToast(R.string.screens_12306_account_empty);
                } else if (StringUtils.isEmpty(password)) {
                    showToast(R.string.password_edit_require_message);
                } else {
                    // Copying the incoming Intent keeps all its extras. setClass retargets it, and
                    // putExtra then overwrites the pre-filled account name with the edited one.
                    Intent intent = new Intent(getIntent());
                    intent.setClass(Fill12306AccountActiviry.this, FillTrainOrderActivity.class);
                    intent.putExtra("extra_account_name", name);
                    intent.putExtra("extra_account_password", password);
                    // This screen is not finished, so going back from the order form returns here
                    // with both fields still filled.
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.screens_12306_account_title);
    }
}
