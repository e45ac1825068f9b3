/*
 * Logs in, opens the account screen from the home tile, and checks that its two entries start the
 * order list and the approval list and that logout starts the login screen. Logout is checked on
 * three sides: the saved credentials are null, the login form's phone field is empty, and a direct
 * ClientService call for company 1001 gets a 401 code.
 */
package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screen leads to the order and approval lists, and logs out: the server's session
 * ends and the credentials that auto-login reads are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends AppRun {

    @Test
    public void accountLeadsToListsAndLogsOut() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        home.findViewById(R.id.mine).performClick();
        // Opened from the home tile's intent, so the account screen runs as it would after a real
        // tap.
        MineActivity mine = open(shadowOf(home).getNextStartedActivity(), MineActivity.class);

        mine.findViewById(R.id.my_orders).performClick();
        open(shadowOf(mine).getNextStartedActivity(), OrderListActivity.class);
        mine.findViewById(R.id.approval_orders).performClick();
        open(shadowOf(mine).getNextStartedActivity(), ApprovalOrderListActivity.class);

        // The login intent is read through nextStarted rather than from the account screen's
        // shadow.
        mine.findViewById(R.id.logout).performClick();
        LoginActivity login = open(nextStarted(), LoginActivity.class);
        // These are the same preference keys that SplashActivityTest fills to make the start log
        // in by itself.
        assertNull(Preference.get("user_name"));
        assertNull(Preference.get("user_pwd"));
        assertEquals("", ((EditText) login.findViewById(R.id.phone_edit)).getText().toString());
        // The server no longer knows the user.
        assertEquals(401, new ClientService(Constant.CURRENT_HOST).company("1001").getCode());
    }
}
