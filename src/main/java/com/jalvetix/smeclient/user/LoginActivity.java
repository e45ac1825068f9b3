/*
 * Drives the sign-in screen: it checks the phone and password fields, sends a login request
 * through FlightController, and on success chains further requests before opening Main2Activity.
 * The login listener caches the user in SmeCache, starts TmcUpdateService, fetches the travel rule
 * when the user has one, records the roles, saves the credentials to Preference and then requests
 * the company. The company listener sets privacy protection from the company flag and those roles,
 * then launches the main screen. The loading dialog opened in login() stays up until a callback
 * ends the chain. Back presses use a delayed Handler message so that only a second press within
 * five seconds exits, and onDestroy then kills the process.
 */
package com.jalvetix.smeclient.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Preference keys reset in login(): the name is set to an empty string and the bank flag to
     * true, so each login attempt starts from those defaults.
     */
    public static final String LAST_SELECTED_BANK_OR_COMPANY_NAME = "last_selected_bank_or_company_name";
    public static final String LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK = "last_selected_settlement_type_is_bank";

    /**
     * Message code posted with a 5000 ms delay to clear the pending back-press state.
     */
    private static final int MSG_PRESSED_BACK_ONCE = 1001;

    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private TextView mEnvironmentText;
    private LoadingBuilder mLoadingBuilder;
    /**
     * True between a first back press and the delayed message; a second press inside that window
     * exits.
     */
    private boolean mIsBackPressedOnce = false;
    /**
     * Set only when a second back press finishes the activity; onDestroy checks it to kill the
     * process.
     */
    private boolean mIsExitApp;
    /**
     * Clears the back-press flag when the delayed message arrives; messages removed in
     * onBackPressed never reach here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRESSED_BACK_ONCE) {
                mIsBackPressedOnce = false;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Roles of the logged-in user, set in the login callback before the company request is sent,
     * so companyListener can read them.
     */
    private List<String> mRoles;

    /**
     * Starts TmcUpdateService with the company id of the cached user, so it depends on
     * SmeCache.setLoginUser having run first.
     */
    private void checkTmcInfo() {
        Intent intent = new Intent(LoginActivity.this, TmcUpdateService.class);
        intent.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
        startService(intent);
    }
    /**
     * Handles the login reply, and the order of steps matters: the user is cached first because
     * checkTmcInfo reads it, and mRoles is set before the company request whose listener tests it.
     * The travel-rule request runs alongside and never touches the loading dialog, which stays
     * open until companyListener closes it.
     */
    ControllerListener<LoginResponse> loginListener = new ControllerListener<LoginResponse>() {
        @Override
        public void succeed(LoginResponse response) {
            SmeCache.setLoginUser(response.getData());
            checkTmcInfo();
            if (response.getData().getTravelRuleId() != null) {
                FlightController.call(false, ClientService.SmeService.GET_TRAVEL_RULE_DETAIL, travelRuleListener,
                        response.getData().getTravelRuleId());
            }
            mRoles = response.getData().getRoles();
            saveLoginInfo();
            FlightController.call(false, ClientService.SmeService.COMPANY, companyListener,
                    response.getData().getBelongCompanyId());
        }

        @Override
        public void fail(int code, String message, LoginResponse response) {
            // The chain stops here, so the dialog is closed and the server's message is shown as
            // given.
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception "+exception);
            Logger.e("exception.message is "+exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Stores the travel rule in SmeCache, or null when the reply has no data; failures are only
     * logged, so login goes on without a rule.
     */
    ControllerListener<GetTravelRuleDetailResponse> travelRuleListener = new ControllerListener<GetTravelRuleDetailResponse>() {
        @Override
        public void succeed(GetTravelRuleDetailResponse response) {
            SmeCache.setTravelRule(response.getData() == null ? null : response.getData().getData());
        }

        @Override
        public void fail(int code, String message, GetTravelRuleDetailResponse response) {
            Logger.e("travel rule: " + message);
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("travel rule: " + exception);
        }
    };

    /**
     * Last step of the login chain: closes the dialog and sets privacy protection before launching
     * Main2Activity.
     */
    ControllerListener<CompanyResponse> companyListener = new ControllerListener<CompanyResponse>() {
        @Override
        public void succeed(CompanyResponse response) {
            mLoadingBuilder.endLoadingDialog();
            Company company = response.getData();
            // Privacy protection is on only when the company flag reads "true" in any letter case
            // and the roles lack ROLE_EMPLOYEE_MANAGE. For example, flag "TRUE" with roles
            // [ROLE_EMPLOYEE] gives true, while the same flag with ROLE_EMPLOYEE_MANAGE gives
            // false.
            if (company.getIsPrivacyProtection().equalsIgnoreCase("true") && !mRoles.contains("ROLE_EMPLOYEE_MANAGE")) {
                SmeCache.setPrivacyProtected(true);
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            Main2Activity.launch(LoginActivity.this);
        }

        @Override
        public void fail(int code, String message, CompanyResponse response) {
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception "+exception);
            Logger.e("exception.message is "+exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_login);
        mLoadingBuilder = new LoadingBuilder(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        UmengUtil.onResume(this);
        // The environment label is hidden on every resume, including the direct call made after a
        // context-menu choice.
        mEnvironmentText.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Switches the shared request host for the chosen menu item; any other id leaves the host
        // unchanged.
        if(item.getItemId() == R.id.dev){
            Constant.CURRENT_HOST.url = "http://dev.booking.example";
        }else if(item.getItemId() == R.id.dev2){
            Constant.CURRENT_HOST.url = "http://dev2.booking.example";
        }else if(item.getItemId() == R.id.staging){
            Constant.CURRENT_HOST.url = "http://staging.booking.example";
        }else if(item.getItemId() == R.id.pro){
            Constant.CURRENT_HOST.url = "http://www.booking.example";
        }
        Logger.e("onContextItemSelected() -- Constant.CURRENT_HOST is "+Constant.CURRENT_HOST);
        // Calls onResume directly to re-run its view updates after the host changes.
        onResume();
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the menu that offers the server environments.
        getMenuInflater().inflate(R.menu.change_environment, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void initView() {
        findViewById(R.id.root_layout);
        Button loginBtn = (Button) findViewById(R.id.login_button);
        loginBtn.setOnClickListener(this);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mPasswordEdit = (EditText) findViewById(R.id.pwd_edit);
        // Prefills both fields from the values saveLoginInfo stored after the last successful
        // login.
        mPasswordEdit.setText(Preference.get("user_pwd"));
        mPhoneEdit.setText(Preference.get("user_name"));
        mEnvironmentText = (TextView) findViewById(R.id.environment_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_button:
            login();
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in order: empty phone, then empty password, then phone format; only the first
     * failing check shows its toast and makes the result false.
     */
    private boolean isInputFieldsValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
            Toast.makeText(this, R.string.phone_edit_require_message, Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
            Toast.makeText(this, R.string.password_edit_require_message, Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (!Validator.isValidMobilePhoneNum(mPhoneEdit.getText().toString())) {
            Toast.makeText(this, R.string.invalid_mobile_format_message, Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Runs only with valid input. Resets the review-order count to -1 and the saved settlement
     * choice, then trims both fields, shows a loading dialog and sends the login request that
     * loginListener handles.
     */
    private void login() {
        if (isInputFieldsValid()) {
            SmeCache.setReviewOrderNum(-1);
        	SharedPreferences sherp_history = this.getSharedPreferences("history_strs", MODE_PRIVATE);
        	// commit() writes synchronously, so the reset is stored before the request is sent.
        	sherp_history.edit().putString(
        			LoginActivity.LAST_SELECTED_BANK_OR_COMPANY_NAME,
        			"")
        			.putBoolean(LoginActivity.LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true)
        			.commit();
        			String phoneNum = StringUtils.trim(mPhoneEdit.getText().toString());
            String password = StringUtils.trim(mPasswordEdit.getText().toString());
            mLoadingBuilder.showLoadingDialog("正在登录", true);

            FlightController.call(false, ClientService.SmeService.LOGIN, loginListener, phoneNum, password);
        }
    }

    /**
     * Stores the trimmed phone and password on a new thread; it is called only from a successful
     * login, so the saved values are the ones just accepted.
     */
    private void saveLoginInfo() {
        new Thread() {

            @Override
            public void run() {
                Preference.put("user_name", StringUtils.trim(mPhoneEdit.getText().toString()));
                Preference.put("user_pwd", StringUtils.trim(mPasswordEdit.getText().toString()));
            }

        }.start();
    }

    // A second back press within 5 seconds exits the app.
    @Override
    public void onBackPressed() {
        // Second press: drops the pending reset message and marks the exit so onDestroy kills the
        // process.
        if (mIsBackPressedOnce) {
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            mIsExitApp = true;
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.common_confirm_quit_app, Toast.LENGTH_SHORT).show();
            // First press: shows the hint and schedules the flag reset 5000 ms later, removing any
            // earlier message so only one is pending. Presses at 0 s and 3 s exit; presses at 0 s
            // and 6 s only show the hint again.
            mIsBackPressedOnce = true;
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            mHandler.sendEmptyMessageDelayed(MSG_PRESSED_BACK_ONCE, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open so it does not outlive the activity.
        mLoadingBuilder.endLoadingDialog();
        if (mIsExitApp) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
