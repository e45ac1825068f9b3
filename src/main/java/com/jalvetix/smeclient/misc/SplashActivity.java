/*
 * Runs the launch screen: it shows a stored or bundled company logo and name, then a worker thread
 * checks for an app update, decides where to go next, and refreshes the flight, train and hotel
 * lookup tables, while a second thread refreshes the stored hybrid route table. When a newer
 * version exists, the update worker blocks on a shared mutex until the update dialog's listener
 * releases it through resume(). Navigation goes to the guidance screen, the main screen after a
 * stored-credential login, or the login screen; screens scheduled from the worker are posted to a
 * UI-thread handler after SPLASH_TIME.
 */
package com.jalvetix.smeclient.misc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.ClientVersion;
import com.jalvetix.common.domain.Company;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetVersionResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.City;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.domain.HotelCity;
import com.jalvetix.hotel.domain.HotelCityEntity;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.ChannelUtil;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.update.UpdateAgent;
import com.jalvetix.update.UpdateInfo;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Utils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Three service clients are built with the shared host object at construction, before onCreate
     * assigns that object's url.
     */
    private ClientService clientService = new ClientService(
            Constant.CURRENT_HOST);
    private I18nClientService interFlightClientService = new I18nClientService(
            Constant.CURRENT_HOST);

    private HotelClientService hotelClientService = new HotelClientService(
            Constant.CURRENT_HOST);

    /**
     * Keeps a reference to the update agent created on the UI thread in checkForUpdate.
     */
    UpdateAgent mUpdateAgent;
    /**
     * Lock and flag shared by pause() and resume(); the update worker waits on the lock until the
     * dialog listener sets the flag.
     */
    private Object mutex = new Object();
    private boolean mUpdateHandled = false;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it from
     * the worker threads run on the UI thread.
     */
    private final Handler mSplashHandler = new Handler();
    /**
     * Delay in milliseconds before the guidance or login screen is opened.
     */
    private final int SPLASH_TIME = 2000;
    /**
     * Holds this activity so the UI-thread Runnable in checkForUpdate can pass it to UpdateAgent.
     */
    private Activity context;

    private LocateHelper mLocateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("onCreate enter");
        super.onCreate(savedInstanceState);

        // for umeng
        UmengUtil.openActivityDurationTask(false);

        // The host url is assigned before the two worker threads below make any network call.
        Constant.CURRENT_HOST.url = "https://api.example";

        Logger.e("onCreate() -- Constant.CURRENT_HOST is " + Constant.CURRENT_HOST);

        context = this;
        setContentView(R.layout.splash);
        startLocate();

        // The order on this worker matters: the update check may block until the user answers the
        // update dialog, and only then is the next screen chosen and the local tables refreshed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                checkForUpdate();
                // Three outcomes: when the guidance flag is set, the guidance screen opens after
                // the delay and the flag is cleared, and autoLogin is skipped; otherwise autoLogin
                // either opens the main screen itself and returns true, or returns false and the
                // login screen is scheduled.
                if (Preference.getBoolean("USER_GUIDANCE")) {

                    mSplashHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this,
                                    UserGuidanceActivity.class);
                            SplashActivity.this.startActivity(intent);
                            Preference.putBoolean("USER_GUIDANCE", false);
                            Logger.e("finish");
                            SplashActivity.this.finish();
                        }
                    }, SPLASH_TIME);
                } else if (!autoLogin()) {
                    Logger.w("onStart().run()--autoLogin() finished");
                    mSplashHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this,
                                    LoginActivity.class);
                            SplashActivity.this.startActivity(intent);
                            Logger.e("finish");
                            SplashActivity.this.finish();
                        }
                    }, SPLASH_TIME);
                }

                // The table refreshes run whichever screen was chosen, on this same worker; the
                // writable database is opened once here, and each refresh asks for it again.
                DatabaseHelper helper = DatabaseHelper.instance();
                helper.getWritableDatabase();
                updateFlightCity();
                updateTrainStation();
                updateHotelCity();
            }
        }).start();

        // The route check runs on its own thread so it does not wait on the update dialog; any
        // exception it throws is caught and printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    checkRoute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Runs on the UI thread during onCreate, so the logo and name are set before the splash
        // layout is first drawn.
        showTmcLogo();

        Logger.d("onCreate exit");
        // The resolved channel string is handed to the analytics configuration.
        String channel = ChannelUtil.getChannel(this, "ika");
        AnalyticsConfig.setChannel(channel);
    }

    /**
     * Reads the company id from the cached login user, so it must be called after
     * SmeCache.setLoginUser, as autoLogin does.
     */
    private void updateTmcInfo() {
        Intent intent = new Intent(this, TmcUpdateService.class);
        intent.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
        startService(intent);
    }

    /**
     * 显示TMC标识
     */
    private void showTmcLogo() {
        // A logo saved as Base64 under "tmc.logo" takes precedence; with no saved value the
        // bundled drawable is used.
        String base64Logo = Preference.get("tmc.logo");
        Bitmap logo;
        if (TextUtils.isEmpty(base64Logo)) {
            logo = BitmapFactory.decodeResource(getResources(), R.drawable.tmc_logo);
        } else {
            byte[] data = Base64.decode(base64Logo, Base64.DEFAULT);
            logo = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        ImageView iv = (ImageView) findViewById(R.id.logo);
        // decodeByteArray returns null when the bytes are not an image, and then the view is left
        // as the layout defines it.
        if (logo != null) {
            int w = logo.getWidth();
            int h = logo.getHeight();
            int width = Util.Dp2Px(this, 98.0F);
            // Height keeps the logo's aspect ratio with integer arithmetic; for example a 200x100
            // logo with a width of 294 px gives a height of 294 * 100 / 200 = 147 px.
            int height = width * h / w;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            iv.setImageBitmap(logo);
            iv.setVisibility(View.VISIBLE);
        }

        // The saved name falls back to the bundled string resource when empty or absent.
        String tmcName = Preference.get("tmc.name");
        if (TextUtils.isEmpty(tmcName)) {
            tmcName = getString(R.string.tmc_name);
        }
        TextView company = (TextView) findViewById(R.id.name);
        company.setText(tmcName);
        company.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the location helper singleton only once per activity; the cast requires the
     * application object to be an SmeApplication.
     */
    private void startLocate() {
        if (mLocateHelper == null) {
            mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        }
    }

    @Override
    protected void onStart() {
        Logger.d("onStart enter");
        System.out.println("onStart enter");
        super.onStart();

        Logger.d("onStart exit");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume calls are paired with the page end and pause calls in onPause.
        UmengUtil.onPageStart(getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    /**
     * Runs on the worker thread; returns at once when the version lookup fails, returns nothing
     * usable, or reports no newer version, and otherwise shows the update dialog on the UI thread
     * and blocks until its listener calls resume().
     */
    private void checkForUpdate() {
        Logger.e("checkForUpdate enter");

        // Stays null if the package lookup fails, and that null is then passed to the version
        // comparison.
        String currentVersion = null;

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final UpdateInfo updateInfo = new UpdateInfo();
        GetVersionResponse response;
        try {
            Logger.w("checkForUpdate() -- clientService.getVersion()");
            // Any exception from the version request ends the check without blocking, so startup
            // continues.
            response = clientService.getVersion("jintiandi");
            Logger.e("checkForUpdate() -- response is " + response);
        } catch (Exception e) {
            Logger.w("checkForUpdate() -- exception occur");
            e.printStackTrace();
            return;
        }

        // Only the first entry of the returned version list is used; a missing or empty list skips
        // the update.
        if (response == null || response.getData() == null || response.getData().getData() == null
                || response.getData().getData().isEmpty()) {
            return;
        }

        updateInfo.url = response.getData().getData().get(0).getUpgradeUrls();

        if (!hasNewVersion(currentVersion, response.getData().getData().get(0).getCurrentVersion())) {
            return;
        }

        updateInfo.updateLog = response.getData().getData().get(0).getChangeLog();
        updateInfo.latestVersion = response.getData().getData().get(0).getCurrentVersion();
        updateInfo.currentVersion = currentVersion;

        // The update is mandatory when the running version appears in the entry's force-upgrade
        // list.
        updateInfo.mustUpdate = response.getData().getData().get(0).getForceUpgradeVersions().contains(currentVersion);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.d("runOnUiThread run enter");
                UpdateAgent updateAgent = new UpdateAgent(context);
                mUpdateAgent = updateAgent;

                updateAgent.setUpdateListener(new UpdateAgent.UpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus) {
                        Logger.e("onUpdateRetuned() -- updateStatus is " + updateStatus);
                        // Status 2 or 3 either closes the splash for a mandatory update or
                        // releases the worker; status 1 closes the splash; status 4 releases the
                        // worker; any other status does nothing.
                        switch (updateStatus) {
                            case 2:
                            case 3:
                                Logger.d("runOnUiThread updateInfo.mustUpdate="
                                        + updateInfo.mustUpdate);
                                if (updateInfo.mustUpdate) {
                                    SplashActivity.this.finish();
                                } else {
                                    resume();
                                }
                                break;
                            case 1:
                                Logger.d("SplashActivity finish in : UPDATE_SUCCESS");
                                SplashActivity.this.finish();
                                break;
                            case 4:
                                Logger.d("runOnUiThread no new version");
                                resume();
                                break;
                            default:
                                break;
                        }
                    }
                });
                updateAgent.update(updateInfo);
                Logger.d("runOnUiThread run exit");
            }
        });
        // Blocks this worker until the listener calls resume(); the dialog itself is posted to the
        // UI thread above, so the wait does not freeze the screen.
        pause();
        Logger.d("checkForUpdate exit");
        return;
    }

    /**
     * Compares the numeric values from Utils.getVersionValue and needs the latest to be strictly
     * greater; equal values mean no update.
     */
    private boolean hasNewVersion(String currentVersion, String latestVersion) {
        return Utils.getVersionValue(latestVersion) > Utils.getVersionValue(currentVersion);
    }

    /**
     * Looping on the flag covers both a spurious wakeup and a resume() that ran before this wait
     * began; an interrupt ends the wait early and only prints the trace.
     */
    private void pause() {
        Logger.e("pause() -- start");
        synchronized (mutex) {
            try {
                Logger.e("pause() -- mutex.wait()");
                while (!mUpdateHandled) {
                    mutex.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is set under the lock before notifying, so a waiter that has not yet reached wait()
     * still sees it; the flag is never cleared, so later pause() calls return at once.
     */
    private void resume() {
        Logger.e("resume() -- start");
        synchronized (mutex) {
            Logger.e("resume() -- mutex.notify()");
            mUpdateHandled = true;
            mutex.notify();
        }
    }

    /**
     * Returns true only after a successful login with stored credentials, having opened the main
     * screen and finished this activity; otherwise returns false so the caller schedules the login
     * screen.
     */
    private boolean autoLogin() {
        Logger.d("autoLogin enter");
        String userName = Preference.get("user_name");
        String userPwd = Preference.get("user_pwd");
        // The review order count is reset to -1 on every call, whether or not a login is
        // attempted.
        SmeCache.setReviewOrderNum(-1);
        LoginResponse response = null;
        // A login is attempted only when both stored user name and password are non-empty; a
        // thrown exception leaves the response null and counts as failure.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            try {
                Logger.w("autoLogin() -- clientService.login");
                response = clientService.login(userName, userPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response != null && response.isSuccessful()) {
            SmeCache.setLoginUser(response.getData());
            updateTmcInfo();
            try {
                // The travel rule is cached only when the user has a rule id; a failure while
                // fetching it is printed and the login still proceeds.
                if (response.getData().getTravelRuleId() != null) {
                    SmeCache.setTravelRule(clientService.getTravelRuleDetail(response.getData().getTravelRuleId()).getData().getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CompanyResponse companyResponse = null;
            try {
                companyResponse = clientService
                        .company(response.getData().getBelongCompanyId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Privacy protection is turned on only when the company flag equals "true" ignoring
            // case and the user lacks ROLE_EMPLOYEE_MANAGE; it is off in every other case,
            // including a failed company request.
            if (companyResponse != null) {
                Company company = companyResponse.getData();
                if (company.getIsPrivacyProtection().equalsIgnoreCase("true") && !response.getData().getRoles().
                        contains("ROLE_EMPLOYEE_MANAGE")) {
                    SmeCache.setPrivacyProtected(true);
                } else {
                    SmeCache.setPrivacyProtected(false);
                }
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            // Called from the worker thread; the main screen is launched before this activity is
            // finished.
            Main2Activity.launch(this);
            Logger.d("SplashActivity finish in : autoLogin");
            this.finish();
        } else {
            Logger.d("autoLogin exit");
            return false;
        }
        return true;
    }

    private void updateHotelCity() {
        Logger.e("updateHotelCity()--start");
        HotelCityEntity hotelCityEntityResponse = null;
        // Sends the hotel city version last stored under this key; a null response or a non-zero
        // code leaves the table untouched.
        final int version = Preference.getInt("HOTEL_CITY_VERSION");
        try {
            GetHotelCityListResponse response = hotelClientService.getLatestCities(version);
            if (response == null || response.getCode() != 0) {
                return;
            }
            hotelCityEntityResponse = response.getHotelCityEntity();
            if (hotelCityEntityResponse != null) {
                List<HotelCity> cities = hotelCityEntityResponse.getCities();
                Logger.e("updateHotelCity() -- cities is " + cities);
                // The version saved with the table is the server's, as for flights and stations.
                DatabaseHelper.instance().initHotelCityTable(
                        DatabaseHelper.instance().getWritableDatabase(), cities, response.getData().getVersion());
            }
        } catch (Exception e) {
            // Any exception during the request or the table rebuild is printed and the table is
            // left as it was.
            e.printStackTrace();
        }
    }

    private void updateFlightCity() {
        Logger.d("updateFlightCity enter");
        // The flight city table is rebuilt only when the response holds a non-empty list, together
        // with the version the server returned.
        int version = Preference.getInt("FLIGHT_CITY_VERSION");
        GetCityListResponse getCityListResponse;
        try {
            getCityListResponse = clientService.getLatestCity(version);
            if (getCityListResponse != null) {
                List<City> cities = getCityListResponse.getData().data;
                if (cities != null && cities.size() > 0) {

                    DatabaseHelper.instance().initCityTable(
                            DatabaseHelper.instance().getWritableDatabase(), cities,
                            getCityListResponse.getData().version);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here.
            e.printStackTrace();
        }
        Logger.d("updateFlightCity exit");
    }

    private void updateTrainStation() {

        Logger.e("updateTrainStation enter");
        // The station list arrives as one string; an empty or null string leaves the station table
        // as it was.
        int version = Preference.getInt("TRAIN_STATION_VERSION");
        Logger.e("updateTrainStation() -- version is " + version);
        GetStationListResponse getStationListResponse;
        try {
            getStationListResponse = clientService.getLatestStation(version);
            if (getStationListResponse != null) {
                String stations = getStationListResponse.getData().getValue();
                if (stations != null && !stations.equals("")) {
                    DatabaseHelper.instance().initTrainStationTable(
                            DatabaseHelper.instance().getWritableDatabase(), stations,
                            getStationListResponse.getData().getVersion());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("updateTrainStation enter");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests the route note with the app's version and fixed tag, platform, product and channel
     * parameters; a missing page id or version in the reply throws JSONException to the caller.
     */
    private void checkRoute() throws IOException, PackageManager.NameNotFoundException, JSONException {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        PairSet params = new PairSet();
        params.put("tag", "route");
        params.put("platform", "Android");
        params.put("product", "sme");
        params.put("version", pi.versionName);
        params.put("channel", "ika");

        Request request = new Request(
                "GET",
                "/notes/version.json",
                params
        );

        Host host = new Host("https://notes.example");
        Http http = new Http(host);
        String result = http.sendRequestToGetResponse(request);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject obj = new JSONObject(result);
        long version = obj.getLong("version");
        long localVersion = Preference.getLong("ROUTE_VERSION");
        // Any difference from the stored route version triggers a download, not only a higher one;
        // for example stored 3 and remote 5, or stored 5 and remote 3, both update.
        if (localVersion != version) {
            updateRoute(version, obj.getInt("id"));
        }
    }

    /**
     * Fetches the note with the given id and keeps its "content" object as the route table.
     */
    private void updateRoute(final long version, final int id) throws IOException, JSONException {
        Request request = new Request(
                "GET",
                String.format("/notes/%1$d.json", id)
        );
        Host host = new Host("https://notes.example");
        Http http = new Http(host);
        String result = http.sendRequestToGetResponse(request);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject obj = new JSONObject(result).getJSONObject("content");
        if (obj != null) {
            // The route is written before its version, so if the version is never written the next
            // launch sees the old version and downloads the route again; the router is refreshed
            // only after both are stored.
            Preference.put("ROUTE", obj.toString());
            Preference.putLong("ROUTE_VERSION", version);
            HybridRouterManager.refreshRouter();
        }
    }
}
