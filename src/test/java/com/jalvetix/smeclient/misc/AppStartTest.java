package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, against the stand-in backend: the update prompt, the guide
 * on the first run, the login screen, and the home screen after a login. Also the README's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppRun {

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

        open(nextStarted(), Main2Activity.class);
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
