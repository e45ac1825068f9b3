package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.jalvetix.core.Http;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.widget.calendar.CalendarView;
import com.jalvetix.util.Preference;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against a stand-in backend started for the test class: lets the
 * main looper and the app's worker threads go on until the app starts a screen or shows a dialog.
 * The tests against the backend extend it, for the backend and the steps they share.
 */
public class AppRun {
    public static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0, new File("stubs/backend/data"));
        System.setProperty(Http.BACKEND_PROPERTY, backend.getUrl());
    }

    @AfterClass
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

    /** Lets the app run until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The screen once its loading dialog has closed and the app's server calls have answered (a
     * screen's calls share the dialog, which the first answer closes).
     */
    public static <T extends BaseActivity> T loaded(T screen) throws Exception {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idle();
        until(() -> !screen.isLoading() && calls.getCompletedTaskCount() == calls.getTaskCount());
        idle();
        return screen;
    }

    /** Returns the result the finished screen set to the screen that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return day;
    }

    /** Taps the day on the calendar dialog that is showing, going to its month first. */
    public static void pickDate(Calendar day) throws Exception {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        while (calendar.getMonth() != day.get(Calendar.MONTH)) {
            dialog.findViewById(R.id.date_widget_btn_next_month).performClick();
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float width = calendar.getWidth() / 7f;
        float height = calendar.getHeight() / 7f;
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * width, (cell / 7 + 1.5f) * height, 0));
        idle();
    }

    /** The position of the list row whose item shows the text, or -1. */
    public static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DiaoListItem && text.equals(((DiaoListItem) item).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the screen's options menu item with the title. */
    public static void tapMenu(Activity activity, String title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((RoboMenuItem) menu.getItem(i)).click();
            }
        }
    }
}
