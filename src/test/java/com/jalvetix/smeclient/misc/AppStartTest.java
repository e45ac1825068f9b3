package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.util.Preference;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its launcher does, against the stand-in backend: the update prompt, the guide
 * on the first run, the login screen, and the home screen after a login. Also the README's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static Backend backend;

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

    /** Lets the main looper and the app's worker threads run until the app starts a screen. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("no screen was started");
    }

    static AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstRunShowsGuideThenLoginThenHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog update = waitForDialog();
        assertNotNull("the backend's newer version is offered", update);
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        UserGuidanceActivity guide = open(nextStarted(), UserGuidanceActivity.class);
        guide.findViewById(R.id.start_button).performClick();

        LoginActivity login = open(nextStarted(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("123456");
        login.findViewById(R.id.login_button).performClick();

        Intent home = nextStarted();
        assertEquals(Main2Activity.class.getName(), home.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(Main2Activity.class, home).setup().get().findViewById(android.R.id.content) != null);
        assertEquals("13800000001", Preference.get("user_name"));

        // The start-up sync stores each table under the server's version.
        int hotelVersion = backend.getStore().get("versions").path("HOTEL_CITY_VERSION").asInt();
        for (int i = 0; i < 100 && Preference.getInt("HOTEL_CITY_VERSION") != hotelVersion; i++) {
            Thread.sleep(50);
        }
        assertEquals(hotelVersion, Preference.getInt("HOTEL_CITY_VERSION"));
        assertEquals(backend.getStore().get("versions").path("FLIGHT_CITY_VERSION").asInt(), Preference.getInt("FLIGHT_CITY_VERSION"));
        assertTrue(DatabaseHelper.instance().queryAllHotelCitiesRaw().size() > 0);
    }
}
