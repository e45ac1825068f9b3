/*
 * These tests cover the login screen. Success goes through `AppRun.startAndLogin`. The failures
 * build a `LoginActivity` directly, type into its fields and read the toast. Besides the toast,
 * they check the static state in `SmeCache` and `Preference`, and whether any activity was
 * started.
 */
package com.jalvetix.smeclient.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login: a user of the backend's data reaches home with the credentials saved and the company
 * read; a wrong password and the checked fields are refused on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppRun {

    @Test
    public void loginOpensHomeAndSavesCredentials() throws Exception {
        // Privacy is set on before logging in. The `assertFalse` below then shows that logging in
        // as user 20004 turned it off.
        SmeCache.setPrivacyProtected(true);
        AppRun.startAndLogin("13900000004", "ly123456");
        assertEquals("20004", SmeCache.getLoginUser().getId());
        // Company 1002 protects privacy, but not from a user who manages employees.
        assertFalse(SmeCache.isPrivacyProtected());
        // The credentials may be saved after home opens. This idles at most 50 times until
        // `user_pwd` appears, then checks both saved values.
        for (int i = 0; i < 50 && Preference.get("user_pwd") == null; i++) {
            idle();
        }
        assertEquals("13900000004", Preference.get("user_name"));
        assertEquals("ly123456", Preference.get("user_pwd"));
    }

    /** Types the phone and password, taps login and waits for the toast; returns its text. */
    private static String login(LoginActivity login, String phone, String password) throws Exception {
        // Clearing the shadow's last toast means an earlier attempt's toast is not read as this
        // one's. If none comes within 300 idles, this returns null.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The backend's message is shown. No activity is started and no password is saved.
        assertEquals("用户名或密码错误", login(login, "13900000003", "wf000000"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Preference.get("user_pwd"));
    }

    @Test
    public void emptyFieldsAndBadMobileAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // There are four refusals: an empty phone, an empty password, a 10-digit number and
        // letters instead of a number. Each is checked against the app's own string resource, and
        // none may start an activity.
        assertEquals(login.getString(R.string.phone_edit_require_message), login(login, "", "wf888888"));
        assertEquals(login.getString(R.string.password_edit_require_message), login(login, "13900000003", ""));
        assertEquals(login.getString(R.string.invalid_mobile_format_message), login(login, "1390000000", "wf888888"));
        assertEquals(login.getString(R.string.invalid_mobile_format_message), login(login, "wangfang", "wf888888"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
