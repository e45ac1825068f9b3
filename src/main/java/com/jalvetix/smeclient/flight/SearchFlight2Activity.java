/*
 * Runs the flight search form, in domestic mode or international mode depending on the title
 * passed to launch. onCreate calls initDate, which restores the dates from the static FlightCache
 * and the last route from either the RecentTravel table (domestic) or a SharedPreferences history
 * string (international), and then initView, which binds the views to that state. onClick and
 * onActivityResult keep the chosen places, dates, passenger count and cabin filter in fields and
 * copy the dates back into FlightCache as they change. The search button checks the route, then
 * either writes everything into FlightCache and opens FlightList2Activity, or passes codes, date
 * and passenger count to InterFlightListActivity in intent extras.
 */
package com.jalvetix.smeclient.flight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

public class SearchFlight2Activity extends BaseActivity {
    /**
     * Intent extra key for the screen title. The same value sets the action bar title and, through
     * initDate, the domestic or international mode.
     */
    public static final String TITLE = "search_title";
    public static final String TITLE_NATIONAL = "国内机票";
    public static final String TITLE_INTERNATIONAL = "国际机票";
    /**
     * Request codes for the departure and arrival city pickers. onActivityResult tells the two
     * results apart by these values.
     */
    public static final int CHOOSE_FROM_CITY_CODE = 201;
    public static final int CHOOSE_TO_CITY_CODE = 202;

    /**
     * Request code for the cabin picker popup, checked in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_CABIN = 4;

    TextView mDepDateTxv;
    TextView mDepWeekTxv;

    TextView mBackDateTxv;
    TextView mBackWeekTxv;

    TextView mCabinFilterTxv;

    TextView mFromName;
    TextView mToName;
    private Place mFromP;
    private Place mToP;

    ImageView mExchangeBtn;
    private Animation mExchangeBtnAnim;

    TextView mPassengerNumTxv;

    CheckBox isCivilCb;

    /**
     * 1 means one-way and 2 means round trip. Only the single and both tabs in onClick change it,
     * and every date read picks mSingleDate or mSelectDate by it.
     */
    private int mReturnType = 1;

    /**
     * Round-trip departure date. It is shared by reference with FlightCache start date.
     */
    protected Calendar mSelectDate;
    /**
     * Round-trip return date. It is shared by reference with FlightCache return date, so
     * setTimeInMillis on it also changes the cached value.
     */
    protected Calendar mSelectBackDate;
    /**
     * One-way departure date, kept apart from mSelectDate so switching tabs restores each mode's
     * own date. It is stored in FlightCache as the temp date.
     */
    protected Calendar mSingleDate;

    /**
     * 1 is domestic and 2 is international, set once in initDate from the title extra.
     */
    private int flightType = 1;
    private int mPassNum = 1;

    /**
     * True while the departure TextView sits on the left. swapAnimation flips it, and
     * onActivityResult uses it to write each place name into whichever TextView currently shows
     * that role.
     */
    private boolean isNormal = true;

    /**
     * The three cabin labels shown in the popup. onActivityResult maps a choice back to a filter
     * code by comparing its text with entries 0 and 1, so the order matters.
     */
    private final String[] cabinArray = new String[3];
    private String mSelectCabinText;
    /**
     * Cabin filter code sent to FlightCache. It starts at 23, the value onActivityResult gives to
     * the first, unrestricted option.
     */
    private int mCabinIndex;

    /**
     * Any title other than TITLE_NATIONAL opens the screen in international mode.
     */
    public static void launch(Context context, String titleStr) {
        Intent intent = new Intent(context, SearchFlight2Activity.class);
        intent.putExtra(TITLE, titleStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight2);

        mExchangeBtnAnim = AnimationUtils.loadAnimation(this,
                R.anim.rotate);

        // initDate has to run first, because initView reads mFromP, mToP and the date fields that
        // initDate fills.
        initDate();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        // Reads the same extra that initDate uses to choose the mode.
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen comes back to the front, so
        // these cache and filter clears happen before every new search from here.
        FlightCache.clearCaches();
        SmeCache.getFlightFilter().clear();
    }

    private void initDate() {

        // Only an exact match with the domestic title gives domestic mode (1). A missing title
        // gives international mode (2).
        flightType = TITLE_NATIONAL.equals(getIntent().getStringExtra(TITLE)) ? 1 : 2;

        cabinArray[0] = "不限舱位";
        cabinArray[1] = "经济舱";
        cabinArray[2] = "商务舱/头等舱";
        mSelectCabinText = cabinArray[0];
        // Matches the default "no limit" text chosen just above.
        mCabinIndex = 23;

        // Dates are reused from FlightCache when present, so a previous selection survives leaving
        // and reopening the screen. New defaults of today are written back so later reads find
        // them.
        if (FlightCache.getStartC() != null) {
            mSelectDate = FlightCache.getStartC();
        } else {
            mSelectDate = Calendar.getInstance();
            FlightCache.setStartC(mSelectDate);
        }

        if (FlightCache.getTempC() != null) {
            mSingleDate = FlightCache.getTempC();
        } else {
            mSingleDate = Calendar.getInstance();
            FlightCache.setTempC(mSingleDate);
        }

        mSelectBackDate = FlightCache.getReturnC();
        // The cached return date is replaced when it is missing or earlier than the departure
        // date.
        if (mSelectBackDate == null || mSelectBackDate.before(mSelectDate)) {
            mSelectBackDate = Calendar.getInstance();
            mSelectBackDate.setTimeInMillis(mSelectDate.getTimeInMillis());
            mSelectBackDate.add(Calendar.DATE, 1);
            // Default return is departure plus one day. If FlightDateValidator rejects that day,
            // it steps back to the departure day itself, for example day D gives D+1, or D when
            // D+1 fails.
            if (!new FlightDateValidator(mSelectBackDate).validate()) {
                mSelectBackDate.add(Calendar.DATE, -1);
            }
            FlightCache.setReturnC(mSelectBackDate);
        }

        if (flightType == 1) {
            try {
                // 如果是国内机票默认上一次的国内城市
                Dao<RecentTravel, Integer> dao = DatabaseHelper.instance().getDao(RecentTravel.class);
                // Takes the most recently used route that supports flights, since last_use_time is
                // sorted in descending order. No row leaves both places null, and the search
                // button then asks for cities.
                RecentTravel item = dao.queryBuilder().orderBy("last_use_time", false).where().eq("support_flight", true).queryForFirst();
                if (item != null) {
                    mFromP = new Place();
                    mFromP.setName(item.getFromName());
                    mToP = new Place();
                    mToP.setName(item.getToName());
                    // Only names are copied from the history row. The rest of each Place is left
                    // to DatabaseHelper.fillPlace with the FlightCity class.
                    Class clazz = FlightCity.class;
                    DatabaseHelper.instance().fillPlace(mFromP, clazz);
                    DatabaseHelper.instance().fillPlace(mToP, clazz);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // International history is one string: records separated by "|", each with six
            // ";"-separated fields (from name, code, type, to name, code, type).
            // saveInterFlightSearchHistory writes the newest record first.
            SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
            String searchHistoriesStr = sp.getString("interFlightSearchHistory", "");
            if (!searchHistoriesStr.equals("")) {
                String[] searchHistoriesArray = searchHistoriesStr.split("\\|");
                String fromName, fromCode, fromType, toName, toCode, toType;
                // Only the first, most recent record is used to prefill the route.
                if (searchHistoriesArray[0] != null && !searchHistoriesArray[0].equals("")) {
                    fromName = searchHistoriesArray[0].split(";")[0];
                    fromCode = searchHistoriesArray[0].split(";")[1];
                    fromType = searchHistoriesArray[0].split(";")[2];
                    toName = searchHistoriesArray[0].split(";")[3];
                    toCode = searchHistoriesArray[0].split(";")[4];
                    toType = searchHistoriesArray[0].split(";")[5];

                    mFromP = new Place();
                    mFromP.setName(fromName);
                    mFromP.setCode(fromCode);
                    mFromP.setType(fromType);
                    mToP = new Place();
                    mToP.setName(toName);
                    mToP.setCode(toCode);
                    mToP.setType(toType);
                }
            }
        }
    }

    private void initView() {
        TextView txv = (TextView) findViewById(R.id.toolbar_menu);
        // The menu text shows only for business users, but the click listener is attached either
        // way.
        txv.setText(SmeCache.isBusiness() ? "差旅标准" : null);
        txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> rules = new HashMap<>(0);
                // Users without a travel rule id see a single "unrestricted" entry with an empty
                // value. Otherwise the domestic or international rule set is chosen by flightType.
                if (SmeCache.getLoginUser().getTravelRuleId() == null) {
                    rules.put("无限制", "");
                } else {
                    rules = Util.getFlightTravelRule(flightType == 1);
                }
                DialogUtils.showWholeScreenDialogTravelRule(SearchFlight2Activity.this, "机票预订差旅标准", rules);
            }
        });
        LinearLayout roundLl = (LinearLayout) findView(R.id.flight_search_type_ll);

        // This row is shown only in international mode (see the visibility line near the end of
        // this method), so mPassNum stays 1 for domestic searches.
        RelativeLayout passengerNumRl = (RelativeLayout) findView(R.id.flight_passenger_number_layout);
        passengerNumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectPassengerNumberDialog(SearchFlight2Activity.this, new SelectPassengerNumberDialog.OnNumberChangedListener() {
                    @Override
                    public void onNumberChanged(SelectPassengerNumberDialog view, int number) {
                        // The dialog starts from the current count, and the label is rebuilt from
                        // the new count.
                        mPassNum = number;
                        mPassengerNumTxv.setText(mPassNum + " 成人");
                    }
                }, mPassNum).show();
            }
        });
        mPassengerNumTxv = (TextView) findViewById(R.id.flight_passenger_number_text);
        mPassengerNumTxv.setText(mPassNum + " 成人");

        mDepDateTxv = (TextView) findViewById(R.id.flight_search_start_time);
        mDepWeekTxv = (TextView) findViewById(R.id.flight_search_start_week);
        mBackDateTxv = (TextView) findViewById(R.id.flight_search_back_time);
        mBackWeekTxv = (TextView) findViewById(R.id.flight_search_back_week);

        mFromName = (TextView) findViewById(R.id.from_name);
        if (mFromP != null) {
            mFromName.setText(mFromP.getName());
        }
        mFromName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Domestic mode uses ChooseCity2Activity. International mode uses
                // ChooseInterFlightCityActivity with choose type 3 for departure and 4 for
                // arrival. Both return under CHOOSE_FROM_CITY_CODE.
                if (flightType == 1) {
                    ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "出发城市", CHOOSE_FROM_CITY_CODE, 1);
                } else {
                    Intent intent = new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
                    intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 3);
                    startActivityForResult(intent, CHOOSE_FROM_CITY_CODE);
                }
            }
        });

        mToName = (TextView) findViewById(R.id.to_name);
        if (mToP != null) {
            mToName.setText(mToP.getName());
        }
        mToName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (flightType == 1) {
                    ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "到达城市", CHOOSE_TO_CITY_CODE, 1);
                } else {
                    Intent intent = new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
                    // Arrival picker, answered under CHOOSE_TO_CITY_CODE.
                    intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 4);
                    startActivityForResult(intent, CHOOSE_TO_CITY_CODE);
                }
            }
        });

        mExchangeBtn = (ImageView) findView(R.id.swap_from_to);
        isCivilCb = (CheckBox) findViewById(R.id.flight_search_civil_cb);

        mCabinFilterTxv = (TextView) findView(R.id.flight_no_cabin_limit);
        mCabinFilterTxv.setVisibility(flightType == 1 ? View.VISIBLE : View.GONE);        // 国际机票不限舱位隐藏

        // The one-way/round-trip tabs appear only for domestic business users whose company settle
        // period is not "0". The civil-servant checkbox additionally needs isCanUseCsPrice. In all
        // other cases both are hidden.
        if (flightType == 1 && SmeCache.isBusiness() && !"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
            roundLl.setVisibility(View.VISIBLE);
            if (SmeCache.getLoginUser().isCanUseCsPrice()) {
                isCivilCb.setVisibility(View.VISIBLE);
            } else {
                isCivilCb.setVisibility(View.GONE);
            }
        } else {
            roundLl.setVisibility(View.GONE);
            isCivilCb.setVisibility(View.GONE);
        }
        // Passenger count matters only to the international list, which receives it as an extra.
        passengerNumRl.setVisibility(flightType == 2 ? View.VISIBLE : View.GONE);
        // Fills both date rows: 1 is departure, 2 is return.
        updateDateView(1);
        updateDateView(2);
    }

    /**
     * Dispatches on the clicked view id. Each tab, date, cabin, search and swap control goes
     * through this method.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_search_single_rl:
                ((TextView) findViewById(R.id.flight_search_single_txv)).setTextColor(getResources().getColor(R.color.theme_blue));
                findViewById(R.id.flight_search_single_tab).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.flight_search_both_txv)).setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                findViewById(R.id.flight_search_both_tab).setVisibility(View.INVISIBLE);
                findViewById(R.id.flight_search_time_rl).setVisibility(View.GONE);// back minus

                mBackDateTxv.setVisibility(View.GONE);
                mBackWeekTxv.setVisibility(View.GONE);

                // The departure row must be refreshed, because in one-way mode it shows
                // mSingleDate instead of mSelectDate.
                mReturnType = 1;
                updateDateView(1);
                break;
            case R.id.flight_search_both_rl:

                ((TextView) findViewById(R.id.flight_search_single_txv)).setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                findViewById(R.id.flight_search_single_tab).setVisibility(View.INVISIBLE);

                ((TextView) findViewById(R.id.flight_search_both_txv)).setTextColor(getResources().getColor(R.color.theme_blue));
                findViewById(R.id.flight_search_both_tab).setVisibility(View.VISIBLE);
                findViewById(R.id.flight_search_time_rl).setVisibility(View.VISIBLE);// back add

                mBackDateTxv.setVisibility(View.VISIBLE);
                mBackWeekTxv.setVisibility(View.VISIBLE);

                // Switching to round trip makes the departure row show mSelectDate. The return row
                // already holds mSelectBackDate.
                mReturnType = 2;
                updateDateView(1);
                break;
            case R.id.flight_search_start_layout:
                // The dialog opens on the date of the current mode, and the callback stores the
                // result back into that mode's field only.
                DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        if (mReturnType == 1) {
                            mSingleDate = selectDate;
                            mSingleDate.setTimeInMillis(selectDate.getTimeInMillis());
                            FlightCache.setTempC(mSingleDate);
                            updateDateView(1);
                        } else {
                            // The dialog's Calendar instance becomes the round-trip departure and
                            // is stored in FlightCache by reference.
                            mSelectDate = selectDate;
                            mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                            FlightCache.setStartC(mSelectDate);
                            updateDateView(1);
                            // When the new departure and the current return fail validation
                            // together, the return is reset to departure plus one day, or to the
                            // departure day if that fails alone. Otherwise the user's return date
                            // stays.
                            if (!new FlightDateValidator(mSelectDate, mSelectBackDate).validate()) {
                                Calendar date = Calendar.getInstance();
                                date.setTimeInMillis(mSelectDate.getTimeInMillis());
                                date.add(Calendar.DATE, 1);
                                if (!new FlightDateValidator(date).validate()) {
                                    date.add(Calendar.DATE, -1);
                                }
                                // Written in place into the existing object, so any holder of the
                                // same Calendar sees the new value.
                                mSelectBackDate.setTimeInMillis(date.getTimeInMillis());
                                FlightCache.setReturnC(mSelectBackDate);
                                updateDateView(2);
                            }
                        }
                    }
                }, mReturnType == 1 ? mSingleDate : mSelectDate).show();
                break;
            case R.id.flight_search_back_layout:
                DateWidgetDlg.createReturnForFlight(this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        // The return picker receives the departure date as well as the current
                        // return.
                        mSelectBackDate = selectDate;
                        mSelectBackDate.setTimeInMillis(selectDate.getTimeInMillis());
                        FlightCache.setReturnC(mSelectBackDate);
                        updateDateView(2);
                    }
                }, mSelectDate, mSelectBackDate).show();
                break;
            case R.id.flight_no_cabin_limit:
                /**
                 * 选择舱位
                 */
                Intent intent = new Intent(this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", "舱位选择");
                intent.putExtra("extra_sort_types", cabinArray);
                intent.putExtra("extra_selected_sort_type", mSelectCabinText);
                // Opens the popup with the labels and the current label. The chosen text comes
                // back under REQUEST_CHOOSE_CABIN.
                startActivityForResult(intent, REQUEST_CHOOSE_CABIN);
                break;
            case R.id.flight_search_btn:
                // Either place can be null until a city is picked or restored from history.
                if (mFromP == null) {
                    showToast("请选择出发城市");
                    return;
                }
                if (mToP == null) {
                    showToast("请选择到达城市");
                    return;
                }
                // Same-route detection relies on Place.equals.
                if (mFromP.equals(mToP)) {
                    showToast(R.string.same_from_and_to_where);
                    return;
                }

                if (flightType == 1) {
                    FlightCache.setFromCity(mFromP);
                    FlightCache.setToCity(mToP);
                    // The departure date sent depends on the mode. The return date is written even
                    // for one-way searches, where setOneWay(true) tells the list to treat the
                    // search as one-way.
                    FlightCache.setStartC(mReturnType == 1 ? mSingleDate : mSelectDate);
                    FlightCache.setReturnC(mSelectBackDate);
                    FlightCache.setCivilServants(isCivilCb.isChecked());
                    FlightCache.setOneWay(mReturnType == 1);

                    FlightCache.setFlightType(1);
                    FlightCache.setCabinFilterType(mCabinIndex);
                    // Recorded before opening the list, so the next domestic visit prefills this
                    // route.
                    updateTravelHistory();
                    startActivity(new Intent(this, FlightList2Activity.class));
                } else {
                    // Type "1" on both ends turns an international search into a domestic one
                    // after confirmation.
                    if (mFromP.getType().equals("1") && mToP.getType().equals("1")) {// 国内城市
                        Dialog dialog = DialogUtils.showAlertDialog(this, "", "出发地和目的地均为国内城市，确定要搜索国内机票吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FlightCache.setFromCity(mFromP);
                                FlightCache.setToCity(mToP);
                                FlightCache.setStartC(mSingleDate);
                                // The converted search is always one-way on mSingleDate with no
                                // civil-servant pricing. It still applies the current cabin filter
                                // code and records the route in RecentTravel, not in the
                                // international history.
                                FlightCache.setCivilServants(false);
                                FlightCache.setOneWay(true);
                                FlightCache.setFlightType(1);
                                FlightCache.setCabinFilterType(mCabinIndex);
                                updateTravelHistory();
                                startActivity(new Intent(SearchFlight2Activity.this, FlightList2Activity.class));
                            }
                        }, null);
                        dialog.show();
                    } else {
                        // International searches pass place codes, the one-way date and the
                        // passenger count as extras rather than through FlightCache.
                        Intent intent1 = new Intent(this, InterFlightListActivity.class);
                        intent1.putExtra("EXTRA_FROM_PLACE", mFromP.getCode());
                        intent1.putExtra("EXTRA_TO_PLACE", mToP.getCode());
                        // The history is saved before the list starts, so initDate can prefill
                        // this route next time.
                        saveInterFlightSearchHistory(mFromP, mToP);
                        intent1.putExtra("EXTRA_DEPART_DATE", mSingleDate);
                        intent1.putExtra("EXTRA_PASSENGER_NUMBER", mPassNum);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.swap_from_to:
                // Swapping needs text in both TextViews. Only then are the flag, the views and the
                // places exchanged.
                if (!TextUtils.isEmpty(mFromName.getText().toString())
                        && !TextUtils.isEmpty(mToName.getText().toString())) {
                    isNormal = !isNormal;
                    swapAnimation();
                }
                break;
            default:
                break;
        }
    }

    // 更新搜索记录
    private void updateTravelHistory() {
        // Keeps one RecentTravel row per from/to name pair that supports flights. The last-use
        // time is refreshed so initDate's descending sort picks this route next time.
        try {
            String fromName = mFromP.getName();
            String toName = mToP.getName();
            String supportFieldName = "support_flight";
            Dao<RecentTravel, Integer> dao = DatabaseHelper.instance().getDao(RecentTravel.class);
            RecentTravel item = dao.queryBuilder().where()
                    .eq("from_name", fromName).and()
                    .eq("to_name", toName).and()
                    .eq(supportFieldName, true).queryForFirst();
            // A new row is built only when no matching row exists. Otherwise the found row is
            // updated in place.
            if (item == null) {
                item = new RecentTravel();
                item.setFromName(fromName);
                item.setToName(toName);
            }
            item.setSupportFlight(true);
            item.setLastUseTime(new Date());
            // createOrUpdate inserts the new row or updates the one found by the query.
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the given route to the front of the history string and keeps at most four older
     * distinct records, so at most five remain.
     */
    private void saveInterFlightSearchHistory(Place depart, Place arrival) {
        String fromStationName = depart.getName();
        String fromStationCode = depart.getCode();
        String fromStationType = depart.getType();
        String toStationName = arrival.getName();
        String toStationCode = arrival.getCode();
        String toStationType = arrival.getType();

        SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String historyStr = sp.getString("interFlightSearchHistory", "");
        // Splitting an empty string yields one empty element, so the empty case is replaced by an
        // empty array.
        String[] historyArrays = historyStr.split("\\|");
        if (historyStr.equals("")) {
            historyArrays = new String[0];
        }
        ArrayList<String> listNoThisInfoHistory = new ArrayList<>(0);
        // Drops empty entries and any earlier copy of the same route. For example, "A|B|C|D|E|"
        // with route C gives the list A, B, D, E.
        for (String str : historyArrays) {
            if (!str.equals("") && !str.equals(fromStationName + ";" + fromStationCode + ";" + fromStationType
                    + ";" + toStationName + ";" + toStationCode + ";" + toStationType)) {
                listNoThisInfoHistory.add(str);
            }
        }

        // The new record goes first and every record is followed by "|", so the example above
        // becomes "C|A|B|D|E|".
        StringBuilder stationStr = new StringBuilder();
        stationStr.append(fromStationName + ";" + fromStationCode + ";" + fromStationType
                + ";" + toStationName + ";" + toStationCode + ";" + toStationType);
        stationStr.append("|");
        // Keeps four older records at most. With a new route F and history A to E, the result is
        // "F|A|B|C|D|" and E is dropped.
        int max = listNoThisInfoHistory.size() > 4 ? 4 : listNoThisInfoHistory.size();
        for (int i = 0; i < max; i++) {
            if (!listNoThisInfoHistory.get(i).equals(fromStationName + ";" + fromStationCode + ";" + fromStationType
                    + ";" + toStationName + ";" + toStationCode + ";" + toStationType)) {
                stationStr.append(listNoThisInfoHistory.get(i));
                stationStr.append("|");
            }
        }
        // commit writes the preference synchronously before the list screen starts.
        sp.edit().putString("interFlightSearchHistory", stationStr.toString()).commit();
    }

    private void swapAnimation() {
        // Slide distance is the gap between the two TextViews' left edges. For example, lefts of
        // 40 and 440 give 400, so each view moves onto the other's spot.
        int disTo = Math.abs(mToName.getLeft() - mFromName.getLeft());

        int y = 0;

        TranslateAnimation fromAnim;
        TranslateAnimation toAnim;

        // isNormal has already been flipped by the caller. False means slide out to the swapped
        // spots, and true means slide back home. fillAfter keeps each view where its animation
        // ends, because animations do not change the layout.
        if (!isNormal) {
            fromAnim = new TranslateAnimation(0, disTo, y, y);
            fromAnim.setDuration(300);
            fromAnim.setFillAfter(true);

            toAnim = new TranslateAnimation(0, -disTo, y, y);
            toAnim.setDuration(300);
            toAnim.setFillAfter(true);
        } else {
            fromAnim = new TranslateAnimation(disTo, 0, y, y);
            fromAnim.setDuration(300);
            fromAnim.setFillAfter(true);

            toAnim = new TranslateAnimation(-disTo, 0, y, y);
            toAnim.setDuration(300);
            toAnim.setFillAfter(true);
        }

        fromAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap button is re-enabled only when the departure slide ends, which blocks a
                // second swap mid-animation. Gravity follows the side each view now occupies.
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
        });

        // Clearing first stops any running animation before the new ones are attached.
        mFromName.clearAnimation();
        mToName.clearAnimation();
        mExchangeBtn.clearAnimation();

        mFromName.setAnimation(fromAnim);
        mToName.setAnimation(toAnim);
        mExchangeBtn.setAnimation(mExchangeBtnAnim);
        // Disabled until the listener above re-enables it.
        mExchangeBtn.setEnabled(false);

        fromAnim.start();
        toAnim.start();
        mExchangeBtnAnim.start();

        // The places are exchanged at once, not when the animation ends, so mFromP is always the
        // departure whichever TextView shows it.
        Place p = mFromP;
        mFromP = mToP;
        mToP = p;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing. An OK result is expected to carry data.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_FROM_CITY_CODE) {
                Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                // From the departure picker, the first place sets the departure and an optional
                // second place sets the arrival. Names go to whichever TextView currently shows
                // each role, according to isNormal.
                if (place1 != null) {
                    mFromP = place1;
                    if (isNormal) {
                        mFromName.setText(place1.getName());
                    } else {
                        mToName.setText(place1.getName());
                    }
                }
                if (place2 != null) {
                    mToP = place2;
                    if (isNormal) {
                        mToName.setText(place2.getName());
                    } else {
                        mFromName.setText(place2.getName());
                    }
                }
            }

            if (requestCode == CHOOSE_TO_CITY_CODE) {
                Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                // From the arrival picker, a single place sets only the arrival. When two places
                // come back, the first is the departure and the second the arrival.
                if (place1 != null && place2 == null) {
                    mToP = place1;
                    if (isNormal) {
                        mToName.setText(place1.getName());
                    } else {
                        mFromName.setText(place1.getName());
                    }
                }
                if (place1 != null && place2 != null) {
                    mFromP = place1;
                    mToP = place2;
                    if (isNormal) {
                        mFromName.setText(place1.getName());
                        mToName.setText(place2.getName());
                    } else {
                        mFromName.setText(place2.getName());
                        mToName.setText(place1.getName());
                    }
                }
            }

            // The returned label is shown as is. Its code is 23 for the first label and 21 for the
            // second, and any other text gives 22.
            if (requestCode == REQUEST_CHOOSE_CABIN) {
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                mCabinFilterTxv.setText(mSelectCabinText);
                if (mSelectCabinText.equals(cabinArray[0])) {
                    mCabinIndex = 23;
                } else if (mSelectCabinText.equals(cabinArray[1])) {
                    mCabinIndex = 21;
                } else {
                    mCabinIndex = 22;
                }
            }
        }
    }

    /*
     * @param leftOrRight 1 => left, 2 => right
     */
    private void updateDateView(int leftOrRight) {
        // 1 updates the departure row from the date of the current mode, and any other value
        // updates the return row from mSelectBackDate. The date uses the Chinese-locale pattern
        // with an unpadded month and a two-digit day.
        if (leftOrRight == 1) {
            mDepDateTxv.setText(DateFormatUtils.format(mReturnType == 1 ? mSingleDate : mSelectDate, "M月dd日", Locale.CHINA));
            String flag = Util.getTodayOrTomorrow((mReturnType == 1 ? mSingleDate : mSelectDate).getTimeInMillis());
            // An empty result from Util.getTodayOrTomorrow means the date is neither today nor
            // tomorrow, so the short weekday name is shown instead.
            if (flag.equals("")) {
                mDepWeekTxv.setText(DateFormatUtils.format(mReturnType == 1 ? mSingleDate : mSelectDate, "E", Locale.CHINA));
            } else {
                mDepWeekTxv.setText(flag);
            }
        } else {
            mBackDateTxv.setText(DateFormatUtils.format(mSelectBackDate, "M月dd日", Locale.CHINA));
            String flag = Util.getTodayOrTomorrow(mSelectBackDate.getTimeInMillis());
            if (flag.equals("")) {
                mBackWeekTxv.setText(DateFormatUtils.format(mSelectBackDate, "E", Locale.CHINA));
            } else {
                mBackWeekTxv.setText(flag);
            }
        }
    }

}
