package com.jalvetix.smeclient.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.user.LoginActivity;

/**
 * The guide shown on the first launch only (SplashActivity clears "USER_GUIDANCE"); it leads on to
 * the login screen.
 */
public class UserGuidanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guidance);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserGuidanceActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
