package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;
import com.jalvetix.core.Http;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.util.Preference;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app under Robolectric against a stand-in backend started for the test class: lets the
 * main looper and the app's worker threads go on until the app starts a screen or shows a dialog.
 */
public class AppRun {
    public static Backend backend;

    public static void startBackend() throws Exception {
        backend = Backend.start(0, new File("stubs/backend/data"));
        System.setProperty(Http.BACKEND_PROPERTY, backend.getUrl());
    }

    public static void stopBackend() {
        System.clearProperty(Http.BACKEND_PROPERTY);
        backend.stop();
    }

    /** Runs the main looper for a tenth of a second of its clock and gives other threads time. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** The next screen the app starts. */
    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle();
        }
        throw new AssertionError("no screen was started");
    }

    /** The newest alert dialog, once one shows (null if none does). */
    public static AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the screen the intent names, checking it is the expected one. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher and logs in as a user would; returns the home screen. */
    public static Main2Activity startAndLogin(String phone, String password) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Preference.putBoolean("USER_GUIDANCE", false);
        AlertDialog update = before;
        for (int i = 0; i < 300 && update == before; i++) {
            idle();
            update = ShadowAlertDialog.getLatestAlertDialog();
        }
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = nextStarted();
        if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            LoginActivity login = open(next, LoginActivity.class);
            ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
            ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
            login.findViewById(R.id.login_button).performClick();
            next = nextStarted();
        }
        return open(next, Main2Activity.class);
    }
}
