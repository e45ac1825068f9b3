/*
 * Account screen: it shows the login user's name when one is cached and sends three buttons to the
 * order list, the approval list or logout. Logout sends the LOGOUT call, and each of its three
 * outcomes runs loggedOut. loggedOut clears the saved name and password and the cached user and
 * travel rule, then restarts the task at the login screen.
 */
package com.jalvetix.smeclient.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.util.Preference;

/**
 * The account screen: the user's orders, the orders waiting for approval, and logging out.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // The cached user can be null, and then the name view keeps the text from its layout.
        if (SmeCache.getLoginUser() != null) {
            ((TextView) findView(R.id.user_name)).setText(SmeCache.getLoginUser().name);
        }
        findViewById(R.id.my_orders).setOnClickListener(this);
        findViewById(R.id.approval_orders).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.mine_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_orders:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case R.id.approval_orders:
                startActivity(new Intent(this, ApprovalOrderListActivity.class));
                break;
            case R.id.logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Tells the server, then forgets the saved credentials whatever it answered, so the next
     * start does not log in again, and shows the login screen as a new task.
     */
    private void logout() {
        showLoadingDialog(false);
        // Each of the three callbacks ends in loggedOut, so a request that fails or throws still
        // ends the session on this device.
        FlightController.call(false, ClientService.SmeService.LOGOUT, new ControllerListener<Response>() {
            @Override
            public void succeed(Response response) {
                loggedOut();
            }

            @Override
            public void fail(int code, String message, Response response) {
                loggedOut();
            }

            @Override
            public void occurException(Exception e) {
                loggedOut();
            }
        });
    }

    private void loggedOut() {
        // The dialog is dismissed before this screen hands over to the new login task.
        dismissLoadingDialog();
        // user_name and user_pwd are the keys the credentials are saved under; both are set to
        // null.
        Preference.put("user_name", null);
        Preference.put("user_pwd", null);
        // The cached user and travel rule are cleared as well, so nothing of this account stays in
        // memory for the next login.
        SmeCache.setLoginUser(null);
        SmeCache.setTravelRule(null);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK removes this screen and home from the back stack, so Back on the login screen
        // cannot return to the logged-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
