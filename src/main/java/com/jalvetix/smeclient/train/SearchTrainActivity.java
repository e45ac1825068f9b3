/*
 * Train search form that collects a departure station, an arrival station, a departure date and a
 * high-speed-only checkbox, then opens the ticket results screen. On creation it restores the most
 * recently used train route from the local RecentTravel table and the departure date from
 * SmeCache, defaulting the date to now. mFrom and mTo hold the chosen stations, and isNormal
 * records whether the two labels are shown slid into swapped positions. updatePlace redraws the
 * labels from those fields and resets the slide. The date is read back from the cache in onStart
 * and onResume and written back whenever the picker changes it. A search records the route in
 * history on a background thread and then starts the results activity.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class SearchTrainActivity extends BaseActivity  {

    /**
     * Request codes are used both to open the city chooser and to route its answer in
     * onActivityResult; they also pick the chooser's title.
     */
    public final static int REQUEST_FOR_FROM_CITY = 201;

    public final static int REQUEST_FOR_TO_CITY = 202;

    /**
     * Key selecting the train leave date in the cache helpers; any other key makes those helpers
     * do nothing.
     */
    public final static String TO_DATE = "to-date";

    private static final int REQUEST_GET_VERIFYCOE = 3;

    /**
     * Null until restored from history or returned by the chooser; search refuses to run while
     * either station is null.
     */
    protected Place mFrom;

    protected Place mTo;

    protected Calendar mSelectDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_train_activity);
        initData();
        initView();
        // Loaded once here and reused as the rotation of the swap button on every swap.
        mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
    }

    private void initData() {
        Logger.e("initData() -- mFrom is " + mFrom);
        Logger.e("initData() -- mTo is " + mTo);
        mFrom = null;
        mTo = null;
        RecentTravel lastTravel = null;
        String supportFieldName = "support_train";
        try {
            Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(
                    RecentTravel.class);
            // ORMLite orderBy with false sorts descending, so queryForFirst returns the train
            // route used most recently. If a SQLException occurs, the result stays null and no
            // stations are preset.
            lastTravel = recentTravelDao.queryBuilder().orderBy("last_use_time", false).where()
                    .eq(supportFieldName, true).queryForFirst();
            Logger.e("initData() -- lastTravel is " + lastTravel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // History stores only names, so fillPlace completes each Place from the TrainStation
        // table.
        if (lastTravel != null) {
            mFrom = new Place();
            mFrom.setName(lastTravel.getFromName());
            mTo = new Place();
            mTo.setName(lastTravel.getToName());
            Class<TrainStation> clazz = TrainStation.class;
            DatabaseHelper.instance().fillPlace(mFrom, clazz);
            DatabaseHelper.instance().fillPlace(mTo, clazz);
        }
        // A missing cached date becomes now and is saved, so the date shown and the cached date
        // agree.
        mSelectDate = getLeaveDateFromCache(TO_DATE);
        if (mSelectDate == null) {
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }
    }

    private void initView() {
        TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
        // The travel-rule menu shows text only for business users; other users get empty text.
        titleMenu.setText(SmeCache.isBusiness() ? "差旅标准" : null);
        titleMenu.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Map<String, String> rules = new HashMap<String, String>(0);
                // Users without a travel rule id see a single "无限制" entry with an empty value;
                // otherwise the rules come from Util.
                if (SmeCache.getLoginUser().getTravelRuleId() == null) {
                    rules.put("无限制", "");
                } else {
                    rules = Util.getTrainTravelRule();
                }
               DialogUtils.showWholeScreenDialogTravelRule(SearchTrainActivity.this, "火车票预订差旅标准", rules);
            }
        });
        ((TextView) findViewById(R.id.from_title)).setText("出发地");
        ((TextView) findViewById(R.id.to_title)).setText("目的地");
        mFromName = (TextView) findViewById(R.id.from_name);
        mFromName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChooseCity(REQUEST_FOR_FROM_CITY);
            }
        });
        mToName = (TextView) findViewById(R.id.to_name);
        mToName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChooseCity(REQUEST_FOR_TO_CITY);
            }
        });
        mExchangeBtn = (ImageView) findViewById(R.id.swap_from_to);
        mExchangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A swap needs at least one non-empty label; isNormal flips before the animation,
                // so swapAnimation reads the new state.
                if (!TextUtils.isEmpty(mFromName.getText().toString()) || !TextUtils.isEmpty(mToName.getText().toString())){
                    isNormal = !isNormal;
                    swapAnimation();
                }
            }
        });
        // This runs before the labels are filled; updatePlace repeats the same enable decision
        // right after it sets the texts.
        if (mFromName.getText().equals("") || mToName.getText().equals("")) {
            mExchangeBtn.setEnabled(false);
        } else {
            mExchangeBtn.setEnabled(true);
        }
        updatePlace();
        updateDate();
        View searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a missing station first, then the same station at both
                // ends, judged by Place.equals.
                if (mFrom == null || mTo == null) {
                    Toast.makeText(SearchTrainActivity.this, R.string.no_from_or_to_where,
                            Toast.LENGTH_SHORT).show();
                } else if (mFrom.equals(mTo)) {
                    Toast.makeText(SearchTrainActivity.this, R.string.same_from_and_to_where,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // History is written on a separate thread so the database write doesn't hold
                    // the UI; startSearch runs at once without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateTravelHistory();
                        }
                    }).start();
                    startSearch();
                }
            }
        });
        
        // Makes the layout holding the high-speed checkbox visible; startSearch reads that
        // checkbox.
        findViewById(R.id.dg_option_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.depart_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateWidgetDlg.createForTrain(SearchTrainActivity.this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        // The picked time is copied into the existing mSelectDate object, and
                        // updateDateBySelector then saves it to the cache and redraws it.
                        mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                        updateDateBySelector();
                    }
                }, mSelectDate).show();
            }
        });
    }
    
    private TextView mFromName;
    private TextView mToName;
    private ImageView mExchangeBtn;
    private boolean isNormal = true;
    private Animation mExchangeBtnAnim;
    
    /**
     * The label texts are not swapped; instead, each label slides horizontally by the gap between
     * their left edges and stays there through fill-after. For example, left edges at 40 and 600
     * give a distance of 560: swapping out moves "from" +560 and "to" -560, and swapping back
     * animates from those offsets to 0. Only mFrom and mTo are actually exchanged.
     */
    private void swapAnimation(){
        int distance = Math.abs(mToName.getLeft() - mFromName.getLeft());
        int y = 0;
        TranslateAnimation fromAnim = null;
        TranslateAnimation toAnim = null;
        if (!isNormal) {
            fromAnim = new TranslateAnimation(0, distance, y, y);
            fromAnim.setDuration(300);fromAnim.setFillAfter(true);
            toAnim = new TranslateAnimation(0, -distance, y, y);
            toAnim.setDuration(300);toAnim.setFillAfter(true);
        } else {
            fromAnim = new TranslateAnimation(distance, 0, y, y);
            fromAnim.setDuration(300);fromAnim.setFillAfter(true);
            toAnim= new TranslateAnimation(-distance, 0, y, y);
            toAnim.setDuration(300);toAnim.setFillAfter(true);
        }
        // Only the "from" animation has a listener; at its end the button is re-enabled and each
        // label's gravity is set to match its side.
        fromAnim.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                mExchangeBtn.setEnabled(true);
                if (isNormal) {
                    mFromName.setGravity(Gravity.LEFT);
                    mToName.setGravity(Gravity.RIGHT);
                } else {
                    mToName.setGravity(Gravity.LEFT);
                    mFromName.setGravity(Gravity.RIGHT);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
            
        });
        mFromName.clearAnimation();
        mToName.clearAnimation();
        mExchangeBtn.clearAnimation();
        mFromName.setAnimation(fromAnim);
        mToName.setAnimation(toAnim);
        mExchangeBtn.setAnimation(mExchangeBtnAnim);
        // The button stays disabled while the slide runs, so swaps can't overlap; the end listener
        // enables it again.
        mExchangeBtn.setEnabled(false);
        fromAnim.start();
        toAnim.start();
        mExchangeBtnAnim.start();
        Place oldFrom = mFrom;
        mFrom = mTo;
        mTo = oldFrom;
    }

    Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mExchangeBtn.setEnabled(true);
            if (isNormal) {
                mFromName.setGravity(Gravity.LEFT);
                mToName.setGravity(Gravity.RIGHT);
            } else {
                mToName.setGravity(Gravity.LEFT);
                mFromName.setGravity(Gravity.RIGHT);
            }
            mExchangeBtn.setEnabled(true);
        }
    };

    /**
     * Looks for an existing train row with the same names. If none exists, it builds a new one,
     * stamps the current time and lets createOrUpdate insert or update it. This keeps a single row
     * per route, and that row's time makes it the one initData restores. The station fields are
     * read when the thread runs, not when the search was clicked.
     */
    private void updateTravelHistory() {
        try {
            String fromName = mFrom.getName();
            String toName = mTo.getName();
            String supportFieldName = "support_train";
            Dao<RecentTravel, Integer> travelDao = DatabaseHelper.instance().getDao(
                    RecentTravel.class);
            RecentTravel travel = travelDao.queryBuilder().where().eq("from_name", fromName).and()
                    .eq("to_name", toName).and().eq(supportFieldName, true).queryForFirst();
            if (travel == null) {
                travel = new RecentTravel();
                travel.setFromName(fromName);
                travel.setToName(toName);
            }
            travel.setSupportTrain(true);
            travel.setLastUseTime(new Date());
            Logger.e("updateTravelHistory() -- travel is " + travel);
            travelDao.createOrUpdate(travel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected void updateDateBySelector() {
        saveLeaveDateToCache(mSelectDate, TO_DATE);
        updateDate();
    }

    protected void updateDate() {
    	TextView dateText = (TextView) findViewById(R.id.depart_date);
    	TextView dayText = (TextView) findViewById(R.id.depart_day);
        // "M月dd日" pads only the day, so the fifth day of the third month prints as "3月05日".
        dateText.setText(DateFormatUtils.format(mSelectDate, "M月dd日"));
        String today = Util.getTodayOrTomorrow(mSelectDate.getTimeInMillis());
        // An empty result from Util.getTodayOrTomorrow falls back to the weekday name in the
        // Chinese locale, followed by "出发".
        if (today.equals("")) {
            dayText.setText(DateFormatUtils.format(mSelectDate, "E", Locale.CHINA) + "出发");
        } else {
            dayText.setText(today + "出发");
        }
    }

    protected void gotoChooseCity(int requestCode) {
        ChooseCity2Activity.launchFor(SearchTrainActivity.this,
                requestCode == REQUEST_FOR_FROM_CITY ? "出发城市" : "到达城市", requestCode, 2);
    }

    /**
     * The stations travel as extras; a checked box selects the DONGCHE filter, otherwise ALL.
     * HybridCache is cleared after the results screen is launched.
     */
    protected void startSearch() {
        Intent trainTicketIntent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
        trainTicketIntent.putExtra("start_station", mFrom);
        trainTicketIntent.putExtra("dest_station", mTo);

        CheckBox dgButton = (CheckBox)findViewById(R.id.dg_train_button);
        if(dgButton.isChecked()) {
        	trainTicketIntent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
        } else {
        	trainTicketIntent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
        }
        
        startActivity(trainTicketIntent);
        HybridCache.clear();
    }

    protected void updatePlace() {
        // Because the labels are rewritten straight from mFrom and mTo, any slid-over state is
        // undone first; otherwise the new texts would appear at the opposite positions.
        if (!isNormal) {
            isNormal = true;
            mFromName.clearAnimation();
            mToName.clearAnimation();
            mFromName.setGravity(Gravity.LEFT);
            mToName.setGravity(Gravity.RIGHT);
        }
        TextView fromName = (TextView) findViewById(R.id.from_name);
        if (mFrom != null) {
            fromName.setText(mFrom.getName());
        } else {
            fromName.setText("");
        }
        TextView toName = (TextView) findViewById(R.id.to_name);
        if (mTo != null) {
            toName.setText(mTo.getName());
        } else {
            toName.setText("");
        }
        // The swap button is enabled only when both labels have text; a null station shows as an
        // empty label.
        if (fromName.getText().equals("") || toName.getText().equals("")) {
            mExchangeBtn.setEnabled(false);
        } else {
            mExchangeBtn.setEnabled(true);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.title_train_search);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The date is reloaded so that a change made to the cached date elsewhere shows here;
        // onResume follows and substitutes now if the cache is empty.
        mSelectDate = getLeaveDateFromCache(TO_DATE);
        updateDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSelectDate = getLeaveDateFromCache(TO_DATE);
        if (mSelectDate == null) {
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }
        updateDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FOR_FROM_CITY || requestCode == REQUEST_FOR_TO_CITY) {
                // The chooser may return two places. When both are present they set departure and
                // arrival together; otherwise the first place alone replaces only the end matching
                // the request code, even if it is null.
                Place locPlace = (Place) data
                        .getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place uselessPlace = (Place) data
                        .getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (locPlace != null && uselessPlace != null) {
                    mFrom = locPlace;
                    mTo = uselessPlace;
                    updatePlace();
                } else if (requestCode == REQUEST_FOR_FROM_CITY) {
                    mFrom = locPlace;
                    updatePlace();
                } else if (requestCode == REQUEST_FOR_TO_CITY) {
                    mTo = locPlace;
                    updatePlace();
                }
            }
        }
    }

    /**
     * Rejects days before today, though today itself passes at any hour. It also rejects days
     * after today plus 29, counting today as day 1 of the 30 allowed: today plus 29 days passes,
     * while today plus 30 shows "最多提前30天预订".
     */
    protected boolean isDateValid(Calendar dateToCal) {
        Calendar nowCal = Calendar.getInstance();
        if (!DateUtils.isSameDay(nowCal, dateToCal) && dateToCal.before(nowCal)) {
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            int advertBookingDays = 30;
            nowCal.add(Calendar.DAY_OF_YEAR, advertBookingDays - 1);
            if (!DateUtils.isSameDay(nowCal, dateToCal) && nowCal.before(dateToCal)) {
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append("最多提前").append(advertBookingDays).append("天预订");
                Toast.makeText(this, descBuilder.toString(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for any key other than TO_DATE, and also when the cache holds no train date.
     */
    protected Calendar getLeaveDateFromCache(String fromActivity) {
        Calendar leaveData = null;
        if (TO_DATE.equals(fromActivity)) {
            leaveData = SmeCache.getTrainLeaveDate();
        }
        return leaveData;
    }

    protected void saveLeaveDateToCache(Calendar c, String fromActivity) {
        if (TO_DATE.equals(fromActivity)) {
            SmeCache.setTrainLeaveDate(c);
        }
    }
    
}
