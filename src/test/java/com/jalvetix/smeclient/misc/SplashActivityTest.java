/*
 * Tests of the app start: each test builds a fresh SplashActivity and answers or checks the update
 * prompt, then reads which screen it starts. Preferences set before the start decide the route:
 * the guide on a first run, home when credentials are saved, login otherwise. Tests that edit the
 * backend's clientversions list rely on the snapshot taken once before all tests and restored
 * after each one, so the next test starts from the same versions.
 */
package com.jalvetix.smeclient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.train.TrainOrderDetailWebActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Preference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the update check against the backend's client versions, the guide on the first run,
 * auto-login with saved credentials, and the route notes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppRun {
    /**
     * Deep copy of the backend's version entries as they stood before any test; tests read it but
     * never change it.
     */
    private static ArrayNode versions;

    @BeforeClass
    public static void keepVersions() {
        // deepCopy detaches the snapshot from the live store, otherwise it would follow each
        // test's edits.
        versions = backend.getStore().list("clientversions").deepCopy();
    }

    @After
    public void restoreVersions() {
        // Cleared and refilled in place, so the store keeps the same list object; a fresh copy is
        // added each time so edits to the restored nodes never reach the snapshot.
        backend.getStore().list("clientversions").removeAll().addAll(versions.deepCopy());
    }

    private static SplashActivity start() {
        // setup runs create, start and resume, so the splash's start work has begun when the
        // activity is returned.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void savedCredentialsOpenHomeWithTheCompanyRead() throws Exception {
        // Guide marked as seen and credentials saved first, so the start logs in by itself instead
        // of going to the guide or login; the privacy flag is cleared so the later check shows the
        // login set it.
        Preference.putBoolean("USER_GUIDANCE", false);
        Preference.put("user_name", "13900000003");
        Preference.put("user_pwd", "wf888888");
        SmeCache.setPrivacyProtected(false);
        start();
        // The update prompt comes first; its negative button declines the update and only then
        // does the start go on to home.
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        open(nextStarted(), Main2Activity.class);
        assertEquals("20003", SmeCache.getLoginUser().getId());
        // Company 1002 protects privacy and this user cannot manage employees.
        assertTrue(SmeCache.isPrivacyProtected());
    }

    @Test
    public void routeNotesAreStoredAndRouted() throws Exception {
        start();
        // Polls up to 100 times every 50 ms, about five seconds, and stops as soon as a route
        // version other than 0 is stored.
        for (int i = 0; i < 100 && Preference.getLong("ROUTE_VERSION") == 0; i++) {
            Thread.sleep(50);
        }
        // The newest Android note for this channel and app version (6.7): id 42.
        assertEquals(20240615L, Preference.getLong("ROUTE_VERSION"));
        // The stored routes map the key train_order_detail to the class name of the screen it
        // opens.
        assertEquals(TrainOrderDetailWebActivity.class.getName(),
                HybridRouterManager.getRoute("train_order_detail").screen);
    }

    @Test
    public void forcedUpdateEndsTheApp() throws Exception {
        // Each version entry gets a forced-upgrade list that includes 6.7, so whichever entry
        // applies forces the update.
        for (int i = 0; i < versions.size(); i++) {
            ((ObjectNode) backend.getStore().list("clientversions").get(i)).put("forceUpgradeVersions", "6.0,6.7");
        }
        SplashActivity splash = start();
        AlertDialog update = waitForDialog();
        // For a forced update the negative button is the exit button.
        assertTrue(update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString().contains("退出"));
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Thirty idle rounds let the work posted by the click run before the checks.
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertTrue(splash.isFinishing());
        // No screen was started after the exit, so the start ended without going on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdateWithoutADownloadUrlGoesOn() throws Exception {
        // Each entry loses its download URLs; the positive button then still lets the start go on
        // to the guide.
        for (int i = 0; i < versions.size(); i++) {
            ((ObjectNode) backend.getStore().list("clientversions").get(i)).remove("upgradeUrls");
        }
        start();
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UserGuidanceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noPromptWhenNothingNewerOrNoVersions() throws Exception {
        ArrayNode list = backend.getStore().list("clientversions");
        // One entry only, a copy of the third with currentVersion 6.7, so nothing is newer and no
        // prompt shows.
        list.removeAll().add(((ObjectNode) versions.get(2)).deepCopy().put("currentVersion", "6.7"));
        start();
        assertEquals(UserGuidanceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An empty list: the second start goes on, past the guide, to the login screen.
        list.removeAll();
        start();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Neither start showed an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBrandFetchedAfterALoginShowsOnTheNextStart() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        // The login queued TmcUpdateService with the login user's company id; the test runs the
        // service by hand with that intent.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("1001", update.getStringExtra(Constant.EXTRA_TMC_COMPANY_ID));
        Robolectric.buildService(TmcUpdateService.class, update).create().startCommand(0, 1);
        // The service stores the brand logo; waiting on it makes sure the brand is saved before
        // the next start.
        until(() -> Preference.get("tmc.logo") != null);

        // Kept so the wait below can tell the new start's prompt from any earlier dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SplashActivity splash = start();
        // The name shown is the brand the service stored, read on this start before any new login.
        assertEquals("星途商旅", text(splash, R.id.name));
        // The backend's logo for company 1001's travel service, 96 by 48.
        assertEquals(Util.Dp2Px(splash, 98.0F) / 2, splash.findViewById(R.id.logo).getLayoutParams().height);
        // The start logs in by itself and refreshes the brand again, once its own update prompt is answered.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        open(nextStarted(), Main2Activity.class);
        // The next queued service after the auto-login is another TmcUpdateService start.
        assertEquals(TmcUpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
