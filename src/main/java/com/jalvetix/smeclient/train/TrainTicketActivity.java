/*
 * Shows train schedules between two stations for one day, lets the user change the date, filter
 * and sort the results, and opens seat selection for a tapped train. The stations and an optional
 * train-type filter arrive as intent extras, and the leave date comes from SmeCache or, for a
 * resign search, from an extra. Each fetch goes through TrainController to GetTrainTicketListener.
 * On success the raw list becomes mTrainTickets, is sorted in place on a worker thread with the
 * current SortType comparator, and is then filtered on another worker thread into
 * mDisplayTrainTickets, which the adapter shows. Filter and sort choices come back through
 * onActivityResult, and worker threads hand their results back through mHandler.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.train.domain.AvailableTicketInfo;
import com.jalvetix.train.domain.SeatType;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Acts as its own listener for the date strip, row taps, pull-to-refresh and the screen,
 * train-type and sort buttons, which initView registers; it also handles action-bar navigation
 * selections.
 */
public class TrainTicketActivity extends BaseActivity implements DatePagination.OnDateChangeListener,
        ActionBar.OnNavigationListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, View.OnClickListener{

    /**
     * Extra keys for the two stations; onCreate reads them with the same literal strings, so
     * changing a value here alone would not change what onCreate reads.
     */
    public static final String EXTRA_START_STATION = "start_station";
    public static final String EXTRA_DEST_STATION = "dest_station";
    /**
     * EXTRA_TRAIN_TYPE_DG carries mIsSelectDG to TrainScreenActivity; EXTRA_TRAIN_TYPE_FILTER is
     * read in initData as a TrainTypeFilterType.
     */
    public final static String EXTRA_TRAIN_TYPE_DG = "train_type_dg";
        public final static String EXTRA_TRAIN_TYPE_FILTER = "train_type_filter";

    public static String PREFERENCE_NAME = "train_list_sort";
    private PullToRefreshListView mTrainTicketList;
    private TrainTicketListAdapter mTrainTicketListAdapter;
    private Place mFromStation;
    private Place mToStation;
    private Calendar mLeaveDate;
    private boolean mIsResign;
    private DatePagination mDateSelector;
    private boolean mIsSelectDG;
    /**
     * Schedules from the last successful fetch, sorted in place; fail and occurException clear
     * this list in place rather than replacing it.
     */
    private List<GetLeftTicketResponse.TrainSchedule> mTrainTickets;
    /**
     * Filtered subset of mTrainTickets that the adapter shows; each performFilter run clears and
     * refills this same list object.
     */
    private final List<GetLeftTicketResponse.TrainSchedule> mDisplayTrainTickets = new ArrayList<GetLeftTicketResponse.TrainSchedule>();
    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity; worker threads use it to hand results back before views are updated.
     */
    private Handler mHandler = new Handler();
    /**
     * Comparator choice used by performSort and sortList; initData resets it to TIME.
     */
    private SortType mSortType = SortType.TIME;
    private TrainIntegralFilter mTrainFilter;
    private TextView mNoTicketTextView;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    private static final int FILTER_TRAIN_TYPE = 3;
    private String[] mTrainTypes;
    private String[] mSortTypes;
    /**
     * Labels currently chosen in the train-type and sort popups; each is sent back to its popup as
     * the preselected entry and compared against string resources to map it back to a filter or
     * SortType.
     */
    private String mSelectedTrainType;
    private String mSelectedSortType;
    private SmeApplication mApp;
    /**
     * The schedule last tapped that had tickets available; PrepareOrderListener also hands it to
     * SmeCache.
     */
    private GetLeftTicketResponse.TrainSchedule mTrainTicket;
    private LinearLayout mSortButton;
    private MenuItem sortMenuItem;
    private static final int REQUEST_SORT = 4;
    private static final int REQUEST_SCREEN = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both station extras must be present Places, because the title is built from their names
        // before super.onCreate runs.
        setContentView(R.layout.train_ticket_list);
        mFromStation = (Place)getIntent().getSerializableExtra("start_station");
        mToStation = (Place)getIntent().getSerializableExtra("dest_station");
        setTitle(mFromStation.getName()+" - "+mToStation.getName()
        );
        super.onCreate(savedInstanceState);

        // A saved leave date is put back into SmeCache before initData, which reads SmeCache for
        // the date unless this is a resign search.
        if (savedInstanceState != null) {
            Calendar leaveDate = (Calendar) savedInstanceState.getSerializable("leave_date");
            if (leaveDate != null) SmeCache.setTrainLeaveDate(leaveDate);
        }

        // Order matters: initData sets mLeaveDate and the filters that initView and the request
        // rely on, and initView creates the list views that the request's listener updates.
        initData();
        initView();
        requestTrainTicketList();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Compares only year, month and day, so a difference in time of day does not trigger a
        // refetch; when the strip shows a different day from mLeaveDate, the strip is reset and
        // the list fetched again.
        Calendar date = mDateSelector.getDate();
        if(date != null && (date.get(Calendar.YEAR)!=mLeaveDate.get(Calendar.YEAR) ||
                date.get(Calendar.MONTH)!= mLeaveDate.get(Calendar.MONTH) || date.get(Calendar.DAY_OF_MONTH)!=mLeaveDate.get(Calendar.DAY_OF_MONTH))){

            mDateSelector.initDate(mLeaveDate);

            requestTrainTicketList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore it into SmeCache after the activity is recreated.
        outState.putSerializable("leave_date", mLeaveDate);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
        // The toolbar menu text appears only for business users; tapping it shows the train travel
        // rules, or a single no-limit entry when the login user has no travel rule id.
        titleMenu.setText(SmeCache.isBusiness() ? "差旅标准" : null);

        titleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> rules = new HashMap<String, String>(0);
                if(SmeCache.getLoginUser().getTravelRuleId()==null){
                    rules.put("无限制","");
                }else {
                    rules = Util.getTrainTravelRule();
                }
                DialogUtils.showWholeScreenDialogTravelRule(TrainTicketActivity.this,
                        "火车票预订差旅标准", rules);
            }
        });
        mTrainTicketList = (PullToRefreshListView) findViewById(R.id.train_ticket_list);
        mTrainTicketList.setOnRefreshListener(this);
        mDateSelector = (DatePagination)findViewById(R.id.date_pagination);
        mDateSelector.setOnDateChangeListener(this);
        // The strip covers today through today plus 29 days, the same range dateChanged enforces.
        Calendar currentDate = Calendar.getInstance();
        mDateSelector.setStartDate(currentDate);
        final int TRAIN_DURATION_RANGE = 29;
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, TRAIN_DURATION_RANGE);
        mDateSelector.setEndDate(endDate);
        mDateSelector.initDate(mLeaveDate);

        mTrainTicketListAdapter = new TrainTicketListAdapter(this);
        mTrainTicketList.setAdapter(mTrainTicketListAdapter);
        mTrainTicketList.setOnItemClickListener(this);
        mNoTicketTextView = (TextView) findViewById(R.id.no_ticket_text);
        findViewById(R.id.screen_layout).setOnClickListener(this);
        findViewById(R.id.screen_button).setOnClickListener(this);
        findViewById(R.id.train_type_layout).setOnClickListener(this);
        findViewById(R.id.train_type_button).setOnClickListener(this);
        findViewById(R.id.sort_layout).setOnClickListener(this);
        findViewById(R.id.sort_button).setOnClickListener(this);

        mDateSelector.setOnDateChangeListener(this);
        mDateSelector.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {
            @Override
            public void dateSelect() {
                // Picking a date in the calendar dialog updates mLeaveDate in place, moves the
                // strip and refetches; resign searches do not write the date back to SmeCache.
                DateWidgetDlg.createForTrain(TrainTicketActivity.this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar calendar) {
                        mLeaveDate.setTimeInMillis(calendar.getTimeInMillis());
                        mDateSelector.initDate(mLeaveDate);
                        if (!mIsResign) {
                            SmeCache.setTrainLeaveDate(mLeaveDate);
                        }
                        requestTrainTicketList();
                    }
                },mLeaveDate).show();
            }
        });
        mSortButton = (LinearLayout) findViewById(R.id.sort_button);
        mSortButton.setOnClickListener(this);
    }

    private void initData(){
        // The order of these labels is the order of options in the popups; onActivityResult maps a
        // returned label back by comparing it against the same resources.
        mTrainTypes = new String[]{
                getResources().getString(R.string.train_type_no_limit),
                getResources().getString(R.string.train_type_high),
                getResources().getString(R.string.train_type_show_start_end)};
        mSortTypes = new String[]{
                getResources().getString(R.string.train_sort_start_time),
                getResources().getString(R.string.train_sort_travel_time)};
        mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
        mSortType = SortType.TIME;

        mApp = (SmeApplication) this.getApplication();
        Intent startIntent = getIntent();
        // A resign search takes its date from the intent; otherwise the cached date from SmeCache
        // is used.
        mIsResign = startIntent.getBooleanExtra("extra_is_resign", false);
        if (mIsResign) {
            mLeaveDate = (Calendar) startIntent.getSerializableExtra("extra_resign_leave_date");
        } else {
            mLeaveDate = SmeCache.getTrainLeaveDate();
        }

        Logger.w("mFromStation is " + mFromStation);
        Logger.w("mToStation is " + mToStation);
        Logger.w("mLeaveDate is " + mLeaveDate);

        // A new combined filter is set to the ALL type for seat, start time and arrival time and
        // is shared through SmeCache; only the train type comes from the intent.
        mTrainFilter = new TrainIntegralFilter();
        SmeCache.setTrainIntegralFilter(mTrainFilter);
        ArrayList<TrainSeatTypeFilter.SeatTypeFilterType> seatTypes = new ArrayList<TrainSeatTypeFilter.SeatTypeFilterType>();
        seatTypes.add(TrainSeatTypeFilter.SeatTypeFilterType.ALL);
        TrainSeatTypeFilter seatFilter = new TrainSeatTypeFilter(seatTypes);
        mTrainFilter.setSeatTypeFilter(seatFilter);

        ArrayList<TrainStartTimeFilter.TrainStartTimeFilterType> startTypes = new ArrayList<TrainStartTimeFilter.TrainStartTimeFilterType>();
        startTypes.add(TrainStartTimeFilter.TrainStartTimeFilterType.ALL);
        TrainStartTimeFilter startFilter = new TrainStartTimeFilter(startTypes);
        mTrainFilter.setStartTimeFilter(startFilter);

        ArrayList<TrainArriveTimeFilter.TrainArriveTimeFilterType> arriveTypes = new ArrayList<TrainArriveTimeFilter.TrainArriveTimeFilterType>();
        arriveTypes.add(TrainArriveTimeFilter.TrainArriveTimeFilterType.ALL);
        TrainArriveTimeFilter arriveFilter = new TrainArriveTimeFilter(arriveTypes);
        mTrainFilter.setArriveTimeFilter(arriveFilter);

        TrainTypeFilter.TrainTypeFilterType trainTypeFilterType = (TrainTypeFilter.TrainTypeFilterType)getIntent().getSerializableExtra(EXTRA_TRAIN_TYPE_FILTER);
        TrainTypeFilter trainFilter = new TrainTypeFilter(trainTypeFilterType);
        mTrainFilter.setTrainTypeFilter(trainFilter);

        // Maps the incoming train type to its popup label; any type other than the three listed
        // falls back to the no-limit label.
        if (TrainTypeFilter.TrainTypeFilterType.ALL==trainFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);
        }else if (TrainTypeFilter.TrainTypeFilterType.DONGCHE==trainFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_high);
        }else if (TrainTypeFilter.TrainTypeFilterType.PASS_STATION==trainFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_show_start_end);
        }else {
            mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);
        }

        // mIsSelectDG is true only for DONGCHE and is passed on to the screen activity.
        if (TrainTypeFilter.TrainTypeFilterType.DONGCHE==trainFilter.getFilterType()) {
            mIsSelectDG = true;
        }else {
            mIsSelectDG = false;
        }
    }

    private void requestTrainTicketList() {
        // The loading dialog stays up until a listener callback or the sort and filter chain
        // dismisses it.
        showLoadingDialog(getString(R.string.train_loading_train_ticket_list));

        if(!mIsActive){
            return;
        }
        // Station codes are trimmed, with null becoming "", and the date is sent as yyyy-MM-dd.
        TrainController.call(false, TrainClientService.TrainServiceType.GET_TRAIN_SHEETS,
                new GetTrainTicketListener(), null,
                StringUtils.trimToEmpty(mFromStation.getCode()),
                StringUtils.trimToEmpty(mToStation.getCode()),
                DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd")
        );
    }

    @Override
    public boolean dateChanged(Calendar date) {
        boolean isChangeDate = false;
        Logger.d("day is " + mLeaveDate.get(Calendar.DAY_OF_MONTH));

        Calendar currentDate = Calendar.getInstance();

        // Any time on today's date is allowed; only a date on an earlier day is rejected, and the
        // strip is reset to today.
        if(!DateUtils.isSameDay(currentDate, date)){
            if(date.before(currentDate)){
                mDateSelector.initDate(currentDate);
                Toast.makeText(TrainTicketActivity.this, "日期不能早于今天", Toast.LENGTH_SHORT).show();
                return isChangeDate;
            }
        }

        // The latest bookable day is today plus 29 days, which is 30 days counting today, the
        // figure shown in the toast. For example, if today is the 1st of a 31-day month, the 30th
        // is accepted and the 31st is rejected, with the strip set to the 30th.
        currentDate.add(Calendar.DAY_OF_YEAR, 29);
        if(!DateUtils.isSameDay(currentDate, date)){
            if(currentDate.before(date)){
                mDateSelector.initDate(currentDate);
                StringBuilder messageBuilder = new StringBuilder();
                final int TRAIN_DURATION_RANGE = 30;
                messageBuilder.append("最多提前").append(TRAIN_DURATION_RANGE).append("天预订");
                Toast.makeText(TrainTicketActivity.this, messageBuilder.toString(), Toast.LENGTH_SHORT).show();

                return isChangeDate;
            }
        }

        // Cloned so that later changes to the strip's calendar don't alter mLeaveDate. In a resign
        // search the cached leave date is left as is.
        mLeaveDate = (Calendar) date.clone();
        if (!mIsResign) {
            SmeCache.setTrainLeaveDate(mLeaveDate);
        }
        requestTrainTicketList();
        isChangeDate = true;

        return isChangeDate;
    }
    /**
     * Sorts the given list in place on a worker thread, then on the handler's thread makes it
     * mTrainTickets and shows it unfiltered, without going through performFilter.
     */
    private void sortList(final List<GetLeftTicketResponse.TrainSchedule> list){
        showLoadingDialog("正在排序");
        new Thread(){
            @Override
            public void run(){
                Collections.sort(list, mSortType.getComparator());
                mHandler.post(new Runnable(){
                    @Override
                    public void run(){
                        mTrainTickets = list;

                        mTrainTicketListAdapter.setData(list);
                        dismissLoadingDialog();
                    }
                });
            }
        }.start();

    }

    /**
     * Sorting runs off the main thread. The filter step is posted through mHandler, so it starts
     * only after the sort finishes, and performFilter dismisses the loading dialog shown here.
     */
    private void performSort(){
        // With nothing to sort, the adapter is emptied and no thread is started.
        if(mTrainTickets == null||mTrainTickets.isEmpty()){
            mTrainTicketListAdapter.setData(null);
        }else {
            showLoadingDialog(getString(R.string.flight_list_sorting));
            new Thread(){
                @Override
                public void run(){
                    Collections.sort(mTrainTickets, mSortType.getComparator());
                    mHandler.post(new Runnable(){
                        @Override
                        public void run(){
                            performFilter();
                        }
                    });
                }
            }.start();
        }
    }
    /**
     * Callers show the loading dialog before this runs, and each path here ends by dismissing it.
     */
    private void performFilter(){
        if(mTrainTickets == null||mTrainTickets.isEmpty()){
            mTrainTicketListAdapter.setData(null);
            dismissLoadingDialog();
        }else {
            new Thread(){
                @Override
                public void run(){
                    // Rebuilds the display list from the full sorted list, so it keeps the sort
                    // order and holds only the schedules the combined filter accepts.
                    mDisplayTrainTickets.clear();
                    for(GetLeftTicketResponse.TrainSchedule train:mTrainTickets){
                        if(mTrainFilter.isAccept(train)){
                            mDisplayTrainTickets.add(train);
                        }
                    }

                    mHandler.post(new Runnable(){
                        @Override
                        public void run(){
                            // An empty result shows the no-match text in place of the list, which
                            // differs from the no-trains text used when the fetch itself returns
                            // nothing.
                            if(mDisplayTrainTickets.isEmpty()){
                                mNoTicketTextView.setVisibility(View.VISIBLE);
                                mNoTicketTextView.setText(getResources().getString(R.string.train_not_meet_the_filter_text));
                                mTrainTicketList.setVisibility(View.GONE);
                            }else {
                                mTrainTicketListAdapter.setData(mDisplayTrainTickets);
                                mNoTicketTextView.setVisibility(View.GONE);
                                mTrainTicketList.setVisibility(View.VISIBLE);
                            }
                            dismissLoadingDialog();
                        }
                    });
                }
            }.start();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // A cancelled popup leaves the filters and the sorting unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_SCREEN){
                mNoTicketTextView.setVisibility(View.GONE);
                mTrainTicketList.setVisibility(View.VISIBLE);
                // The screen result replaces the start time, arrival time and seat type filters,
                // and leaves the train type filter as it was.
                TrainStartTimeFilter startTimeFilter = (TrainStartTimeFilter) data.getSerializableExtra("select_start_time_filter");
                mTrainFilter.setStartTimeFilter(startTimeFilter);
                TrainArriveTimeFilter arriveTimeFilter = (TrainArriveTimeFilter) data.getSerializableExtra("select_arrive_time_filter");
                mTrainFilter.setArriveTimeFilter(arriveTimeFilter);
                TrainSeatTypeFilter seatTypeFilter = (TrainSeatTypeFilter) data.getSerializableExtra("select_seat_type_filter");
                mTrainFilter.setSeatTypeFilter(seatTypeFilter);
                showLoadingDialog("正在筛选");
                performFilter();
            }
            else if(requestCode == FILTER_TRAIN_TYPE){
                // The train-type popup is the same popup class as the sort popup, so its choice
                // comes back under the sort-type key. A label that matches none of the three
                // leaves the filter unchanged, though the label is still stored.
                mSelectedTrainType = data.getStringExtra("extra_selected_sort_type");
                if(mSelectedTrainType.equals(getResources().getString(R.string.train_type_no_limit))){
                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.ALL);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);
                }else if(mSelectedTrainType.equals(getResources().getString(R.string.train_type_high))){
                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.DONGCHE);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);
                }else if(mSelectedTrainType.equals(getResources().getString(R.string.train_type_show_start_end))){
                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.PASS_STATION);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);
                }
                showLoadingDialog("正在筛选");
                performFilter();

            }else if(requestCode == REQUEST_SORT){
                mSelectedSortType = data.getStringExtra("extra_selected_sort_type");
                // Any label other than start time selects DURATION; TRAINTYPE can be chosen only
                // through onNavigationItemSelected.
                if(mSelectedSortType.equals(getResources().getString(R.string.train_sort_start_time))){
                    mSortType = SortType.TIME;
                }else {
                    mSortType = SortType.DURATION;
                }

                // Re-sorting runs the filter afterwards, so the display reflects both the new
                // order and the current filter.
                performSort();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        Logger.w("onNavigationItemSelected is invoked");
        // Position 1 switches the sort to TRAINTYPE but leaves the popup label as it was;
        // positions beyond 2 keep the current sort.
        if(itemPosition == 0){
            mSortType = SortType.TIME;
            mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
        }else if(itemPosition == 1){
            mSortType = SortType.TRAINTYPE;
        }else if(itemPosition == 2){
            mSortType = SortType.DURATION;
            mSelectedSortType = getResources().getString(R.string.train_sort_travel_time);
        }
        // Nothing is re-sorted during a load or when there is no data; the sorted full list is
        // then shown without filtering.
        if(!mLoadingBuilder.isLoading()){
            if(!(mTrainTickets == null || mTrainTickets.isEmpty())){
                sortList(mTrainTickets);
            }

        }

        return true;
    }

    /**
     * Converts a duration to minutes: "05:30" gives 5 * 60 + 30 = 330, and "120" with no colon is
     * taken as 120. Null or blank input returns Integer.MAX_VALUE, and a non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    static int calculateDurationTime(String durationTime){
        int returnInteger = Integer.MAX_VALUE;
        if(StringUtils.isNotBlank(durationTime)){
            int index = durationTime.indexOf(":");
            if(index == -1){
                returnInteger = Integer.parseInt(durationTime);
            }else{
                String durationHour = durationTime.substring(0, index);
                String durationMinute = durationTime.substring(index + 1);
                int hour = Integer.parseInt(durationHour);
                int minute = Integer.parseInt(durationMinute);
                int result = hour * 60 + minute;
                returnInteger = result;
            }
        }
        return returnInteger;
    }
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_choose_train_id);
    }

    /**
     * Each constant holds a single comparator instance, which every sort with that type shares.
     */
    public enum SortType{
        TIME(new SortByTimeComparator()), TRAINTYPE(new SortByTrainTypeComparator()), DURATION(new SortByDurationComparator());
        private Comparator<GetLeftTicketResponse.TrainSchedule> mComparator;
        SortType(Comparator<GetLeftTicketResponse.TrainSchedule> comparator){
            mComparator = comparator;
        }
        Comparator<GetLeftTicketResponse.TrainSchedule> getComparator(){
            return mComparator;
        }

    }

    /**
     * Orders schedules by the departure time at their from station, parsed as HH:mm.
     */
    private static class SortByTimeComparator implements Comparator<GetLeftTicketResponse.TrainSchedule>, Serializable{
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(GetLeftTicketResponse.TrainSchedule lhs, GetLeftTicketResponse.TrainSchedule rhs){
            // A blank left time returns -1, or 0 when the right time is also blank, and a left time that
            // fails to parse also keeps -1. A blank right time against a valid left time returns
            // 1.
            int compareInt = -1;
            GetLeftTicketResponse.Station lStation = lhs.getFrom();
            GetLeftTicketResponse.Station rStation = rhs.getFrom();
            if(StringUtils.isBlank(lStation.getTime())){
                if(StringUtils.isBlank(rStation.getTime())){
                    compareInt = 0;
                }

            }else{
                if(StringUtils.isBlank(rStation.getTime())){
                    compareInt = 1;
                }else{
                    try{
                        Date lTime = DateUtils.parseDate(lStation.getTime(), "HH:mm");
                        // an unparsable right-hand time sorts after a valid left-hand one
                        compareInt = 1;
                        Date rTime = DateUtils.parseDate(rStation.getTime(), "HH:mm");
                        // Both times are parsed onto the same date, so their difference is at most
                        // a day in milliseconds and fits in an int; "08:30" against "07:15" gives
                        // 4,500,000, which places the 07:15 train first.
                        compareInt = (int)(lTime.getTime() - rTime.getTime());
                    }catch(Exception e){

                    }



                }
            }
            return compareInt;
        }
    }

    /**
     * Orders by duration in minutes from calculateDurationTime; for example "2:10" (130) comes
     * before "3:05" (185), since 130 - 185 is negative.
     */
    private static class SortByDurationComparator implements Comparator<GetLeftTicketResponse.TrainSchedule>{
        @Override
        public int compare(GetLeftTicketResponse.TrainSchedule lhs, GetLeftTicketResponse.TrainSchedule rhs){
            String lDuration = lhs.getDuration();
            String rDuration = rhs.getDuration();
            int lDurationTime = calculateDurationTime(lDuration);
            int rDurationTime = calculateDurationTime(rDuration);
            return lDurationTime - rDurationTime;
        }
    }

    /**
     * Orders by the weight of the train number's prefix, then by duration within the same weight.
     * For example, "D301" (weight 0) against "K28" (weight 2) gives -2, so the D train comes
     * first; two K trains fall back to their durations.
     */
    private static class SortByTrainTypeComparator implements Comparator<GetLeftTicketResponse.TrainSchedule>, Serializable{
        private static final long serialVersionUID = 1L;
        @Override
        public int compare(GetLeftTicketResponse.TrainSchedule lhs, GetLeftTicketResponse.TrainSchedule rhs){
            String lTrainNumber = lhs.getNumber();
            String rTrainNumber = rhs.getNumber();
            int weight = TrainType.getByTrainNumber(lTrainNumber).getWeight() - TrainType.getByTrainNumber(rTrainNumber).getWeight();
            if(weight == 0){
                String lDuration = lhs.getDuration();
                String rDuration = rhs.getDuration();
                int lDurationTime = calculateDurationTime(lDuration);
                int rDurationTime = calculateDurationTime(rDuration);
                weight = lDurationTime - rDurationTime;

                return weight;
            }

            return weight;
        }
    }

    /**
     * A lower weight sorts earlier in SortByTrainTypeComparator.
     */
    private static enum TrainType{
        D(0), T(1), K(2), OTHER(3);
        private int weight;
        private TrainType(int weight){
            this.weight = weight;
        }
        /**
         * Matches only an upper-case first letter of D, T or K; blank numbers and every other
         * prefix map to OTHER.
         */
        private static TrainType getByTrainNumber(String trainNumber){
            TrainType type = null;
            if(StringUtils.isBlank(trainNumber))
            {
                type = OTHER;
            }
            else if(trainNumber.startsWith("D"))
            {
                type = D;
            }
            else if(trainNumber.startsWith("T"))
            {
                type = T;
            }
            else if(trainNumber.startsWith("K"))
            {
                type = K;
            }
            else
            {
                type = OTHER;
            }
            return type;
        }

        private int getWeight(){
            return weight;
        }

    }

    /**
     * Handles the schedule fetch started by requestTrainTicketList.
     */
    private class GetTrainTicketListener implements ControllerListener<GetLeftTicketResponse>{
        @Override
        public void succeed(GetLeftTicketResponse response) {
            Logger.w("succeed() -- " + JacksonUtil.getJson(response));
            mTrainTicketList.onRefreshComplete();

            List<GetLeftTicketResponse.TrainSchedule> schedules = response.getData();

            // With no schedules, the dialog is dismissed here; with a non-empty list, it stays up
            // until performFilter finishes.
            if(schedules ==null||schedules.isEmpty()){
                dismissLoadingDialog();
                if(!mIsActive){
                    return;
                }
                mNoTicketTextView.setVisibility(View.VISIBLE);
                mNoTicketTextView.setText(getResources().getString(R.string.have_no_train_text));
                mTrainTicketList.setVisibility(View.GONE);

            }else{
                mNoTicketTextView.setVisibility(View.GONE);
                mTrainTicketList.setVisibility(View.VISIBLE);
                // A non-empty result replaces mTrainTickets with the response list in server
                // order, and performSort then applies mSortType to it.
                mTrainTickets = response.getData();

                performSort();

            }
        }

        @Override
        public void fail(int errCode, String errMessage, GetLeftTicketResponse response) {
            dismissLoadingDialog();
            Logger.w("fail()-- code is " + errCode);
            if(!mIsActive){
                return;
            }
            mTrainTicketList.onRefreshComplete();
            // The error code goes to handleTrainExpire first; when that returns true, the list and
            // the toast are left alone.
            boolean isExpire = handleTrainExpire(errCode);
            if(!isExpire){
                // The list is cleared in place, so mTrainTickets stays the same object, or stays
                // null if no fetch has succeeded yet.
                if(mTrainTickets != null && mTrainTickets.size() > 0){
                    mTrainTickets.clear();
                }
                mTrainTicketListAdapter.setData(mTrainTickets);
                Toast.makeText(TrainTicketActivity.this, errMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception ex) {
            dismissLoadingDialog();
            mTrainTicketList.onRefreshComplete();
            Logger.e("occurException() -- exception is " + ex);
            Logger.e("occurException() -- exception.getMessage() is " + ex.getMessage());
            if(!mIsActive){
                return;
            }
            if(mTrainTickets != null && mTrainTickets.size() > 0){
                mTrainTickets.clear();
            }
            mTrainTicketListAdapter.setData(mTrainTickets);
            Toast.makeText(TrainTicketActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored during a load, and rows without available tickets do nothing.
        if(!mLoadingBuilder.isLoading()){
            GetLeftTicketResponse.TrainSchedule trainTicket = (GetLeftTicketResponse.TrainSchedule) parent.getAdapter().getItem(position);

            if (trainTicket.isHaveAvailableTickets()) {
                mTrainTicket = trainTicket;
                Intent fillOrderIntent = new Intent(TrainTicketActivity.this,SeatOptionActivity.class);
                // The intent that started this activity is reused and retargeted, so its original
                // extras, such as the stations, the train type filter and the resign flag, travel
                // along with the ones added below.
                fillOrderIntent = getIntent();
                fillOrderIntent.setClass(this, SeatOptionActivity.class);
                // The leave date is added even when this is not a resign search.
                fillOrderIntent.putExtra("extra_resign_leave_date",mLeaveDate);

                // The chosen schedule reaches SeatOptionActivity through SmeCache rather than as
                // an extra.
                SmeCache.setSelectTrainSheet(mTrainTicket);

                fillOrderIntent.putExtra("from_station", mFromStation);
                fillOrderIntent.putExtra("to_station", mToStation);
                fillOrderIntent.putExtra("extra_is_resign", mIsResign);

                startActivity(fillOrderIntent);
            }
        }
    }

    /**
     * Handles a prepare-order result by opening SeatOptionActivity with the returned seat types;
     * mTrainTicket must already hold the tapped schedule.
     */
    private class PrepareOrderListener implements ControllerListener<PrepareOrderResponse> {

        @Override
        public void succeed(PrepareOrderResponse response) {
            dismissLoadingDialog();

            if(!mIsActive){
                return;
            }
            PrepareOrderResponse seatTypeResponse = response;
            final String successMessage  = JacksonUtil.getJson(response);
            Logger.w("succeed() -- successMessage is " + successMessage);

            PrepareOrderResponse.Data data = seatTypeResponse.getData();
            List<SeatType> seatTypes = data.seats;

            // The seats are copied into an ArrayList, a Serializable type that Intent.putExtra
            // accepts.
            ArrayList<SeatType> seatTypeArray = new ArrayList<SeatType>();
            seatTypeArray.addAll(seatTypes);

            Intent fillOrderIntent = new Intent(TrainTicketActivity.this, SeatOptionActivity.class);
            SmeCache.setSelectTrainSheet(mTrainTicket);

            fillOrderIntent.putExtra("from_station", mFromStation);
            fillOrderIntent.putExtra("to_station", mToStation);

            fillOrderIntent.putExtra("seat_type_arrays", seatTypeArray);

            startActivity(fillOrderIntent);
        }

        @Override
        public void fail(int errCode, final String errMessage, PrepareOrderResponse response) {
            dismissLoadingDialog();

            if(!mIsActive){
                return;
            }

            // When handleTrainExpire returns true, the error toast is skipped.
            boolean isExpire = handleTrainExpire(errCode);
            if(!isExpire){
                Toast.makeText(TrainTicketActivity.this, errMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(final Exception ex) {
            dismissLoadingDialog();

            Logger.e("occurException() -- exception is " + ex);
            Logger.e("cause is " + ex.getCause());

            if(!mIsActive){
                return;
            }
            Toast.makeText(TrainTicketActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRefresh() {
        // A pull during a load that is already running starts no second request.
        if (!mLoadingBuilder.isLoading()) {
            requestTrainTicketList();
        }
    }

    @Override
    public void onClick(View v){
       int id = v.getId();
        // Each button and the layout around it share one action, and all three open an activity
        // whose result onActivityResult handles.
        switch (id){
            case R.id.screen_button:
            case R.id.screen_layout:
                Intent screenIntent = new Intent(this,TrainScreenActivity.class);
                // The screen activity is told whether the train type filter is DONGCHE.
                screenIntent.putExtra(EXTRA_TRAIN_TYPE_DG,mIsSelectDG);
                startActivityForResult(screenIntent, REQUEST_SCREEN);
                break;
            case R.id.train_type_button:
            case R.id.train_type_layout:
                Intent intent = new Intent(this,CommonBottomPopupWindow.class);
                // The popup receives its title, the option labels and the current label to
                // preselect, and returns the choice under extra_selected_sort_type.
                intent.putExtra("extra_sort_title",getResources().getString(R.string.select_train_type));
                intent.putExtra("extra_sort_types",mTrainTypes);
                intent.putExtra("extra_selected_sort_type",mSelectedTrainType);
                startActivityForResult(intent, FILTER_TRAIN_TYPE);

                break;
            case R.id.sort_button:
            case R.id.sort_layout:
                Intent sortIntent = new Intent(this,CommonBottomPopupWindow.class);
                sortIntent.putExtra("extra_sort_title",getResources().getString(R.string.sort));
                sortIntent.putExtra("extra_sort_types",mSortTypes);
                sortIntent.putExtra("extra_selected_sort_type",mSelectedSortType);
                startActivityForResult(sortIntent, REQUEST_SORT);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue  = false;
        int id = item.getItemId();
        switch (id){
            // The home button goes through onBackPressed, so the cached filter results are also
            // cleared on that path.
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue =  super.onOptionsItemSelected(item);
        }
        return returnValue;

    }

    @Override
    public void onBackPressed() {
        // Clears the cached screen results for start time, arrival time and seat type before
        // leaving; the TrainIntegralFilter that initData stored in SmeCache is not cleared here.
        SmeCache.setStartTimeFilterResult(null);
        SmeCache.setArriveTimeFilterResult(null);
        SmeCache.setSeatTypeFilterResult(null);
        super.onBackPressed();
    }

    /**
     * Returns the same TrainIntegralFilter instance that initData stores in SmeCache.
     */
    public TrainIntegralFilter getTrainFilter(){
        return mTrainFilter;
    }

    /**
     * Builds an HTML line of seat name and count pairs for Html.fromHtml, with two non-breaking
     * spaces after each pair.
     */
    private String buildSeatInfoDesc(AvailableTicketInfo ticketInfo) {
        StringBuilder descBuilder = new StringBuilder();

        List<Pair> seatInfoPairs = ticketInfo.getSeatNumberInfo();

        for (Pair seatInfoPair : seatInfoPairs) {
            // formatSeatDesc receives the builder before this seat is appended, so it measures
            // only the text so far.
            descBuilder.append(formatSeatDesc(descBuilder, seatInfoPair.getName(),
                    seatInfoPair.getValue(), ticketInfo.isHaveAvailableTickets()))
                    .append("&nbsp;&nbsp;");
        }

        return descBuilder.toString();
    }

    private String formatSeatDesc(StringBuilder sb, String seatName, String seatNumber,
                                  boolean isAvailable) {
        final int MAX_FIRST_LINE_LENGTH = 40;
        final int GREEN_COLOR = 0x88b500;
        final int LIGHT_GRAY_COLOR = 0xa0a0a0;
        String brOrNone = "";
        // Html.fromHtml drops the tags and turns entities into characters, so these lengths count
        // visible text, not markup.
        String tempNow = Html.fromHtml(sb.toString()).toString();
        String tempToBe = Html.fromHtml(sb.toString()).toString() + seatName + seatNumber;
        // A break goes before this seat only while the visible text is under 40 characters and
        // adding the name and number would bring it to 40 or more. For example, with 35 visible
        // characters, a 3-character name and a 2-character count give 40, so <br> is put in front.
        if (tempNow.length() < MAX_FIRST_LINE_LENGTH && tempToBe.length() > MAX_FIRST_LINE_LENGTH - 1) {
            brOrNone = "<br>";
        }

        // A null count produces nothing. When the train has no tickets, or the count equals the
        // literal 无, the whole name and count are gray (a0a0a0); otherwise the name is plain and
        // the count is green (88b500).
        return seatNumber != null ? (isAvailable ? (seatNumber.equals("无")? brOrNone + String.format(
                "<font color=\"#%x\">%s</font>", LIGHT_GRAY_COLOR,
                seatName + " " + seatNumber) : brOrNone + seatName + " " + String.format(
                "<font color=\"#%x\">%s</font>", GREEN_COLOR, seatNumber)) :
                brOrNone + String.format(
                        "<font color=\"#%x\">%s</font>", LIGHT_GRAY_COLOR,
                        seatName + " " + seatNumber)) : "";
    }


}
