/*
 * Shows the domestic flights for one route and day, lets the user filter, sort and change the
 * date, and leads on to booking. onCreate reads the search settings from FlightCache (or from the
 * ticket being changed), builds the views, then calls fetchData, whose listener fills mFlights and
 * the filter options before sortByParam builds mDisplayFlights for the adapter. Tapping a row runs
 * gotoOrder and then a confirm dialog that opens the next activity. For a round trip the activity
 * starts itself again with the chosen outbound flight under EXTRA_FLIGHT1. That second instance
 * searches the reverse route and passes both flights and both flights ids onward, with the
 * outbound id carried through FlightCache.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirlineCompany;
import com.jalvetix.flight.domain.FlightAirplaneType;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightCabinPrice;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.FlightCabinPopMenu;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 国内机票列表
 */
public class FlightList2Activity extends BaseActivity implements DatePagination.OnDateChangeListener, DatePagination.OnDateSelectListener {

    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";

    public static final String ENDORSE_ORDER_CODE = "ENDORSE_ORDER_ID";

    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";

    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";

    public static final String EXTRA_ENDORSE_TICKET = "ENDORSE_TICKET";

    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";

    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";

    public static final String EXTRA_RETURN_DATE = "EXTRA_RETURN_DATE";

    public static final String EXTRA_ONEWAY = "EXTRA_ONE_WAY";

    /**
     * Intent key for the outbound Flight. When it is present and the trip is not one-way, the
     * instance works as the return-leg list.
     */
    public static final String EXTRA_FLIGHT1 = "EXTRA_flight1";

    // 是否是改签
    private boolean mIsEndorse = false;

    //航空公司的二字码
    private String mAirCompanyCode;

    // 始发地
    private Place mDepCity;

    // 目的地
    private Place mArrCity;

    // 是否是公务员
    private boolean isCivilServants;

    // 起飞时间
    private Calendar mDepartDate;

    /**
     * Pull-to-refresh list of flights. gotoOrder treats each clicked position as one more than its
     * index in mDisplayFlights.
     */
    protected PullToRefreshListView mFlightsLv;

    /**
     * Empty view of the list. Its text, colour and a click handler are set by the search listener
     * and by sortByParam, and the click handler stays attached after later runs change the text.
     */
    protected TextView mEmptyTxv;

    /**
     * Scrollable date strip. This activity is both its date-change and its date-select listener.
     */
    protected DatePagination mPaginationView;

    /**
     * Filter taken from SmeCache in onCreate and replaced by setFLightFilter. Its cabin index is
     * kept equal to cabinIndex, which sortByParam reads.
     */
    private FlightFilter mFlightFilter;

    private FlightAdapter mFlightsAdapter;

    private Button mSortOtherbtn;

    private Button mSortTimebtn;

    private Button mSortPriceBtn;

    // 排序方式: 11 出发早-晚, 12 价格低-高, 13 出发晚-早, 14 价格高-低
    private int mSortBy = 11;

    // 舱位过滤: 21 经济舱, 22 头等/商务舱, 23 全部
    private int cabinIndex = 0;

    // 是否是单程  不带flights_id
    private boolean isOneWay;

    /**
     * Outbound flight read from EXTRA_FLIGHT1. Null means this instance chooses the outbound or
     * one-way flight; non-null means it chooses the return flight.
     */
    private Flight mFlight1;

    // 查询到的机票,整个列表
    private final List<Flight> mFlights = new ArrayList<>();

    // 经筛选排序后的结果
    private final List<Flight> mDisplayFlights = new ArrayList<>();

    // 出发机场列表
    private final ArrayList<String> mStartAirports = new ArrayList<>();

    // 到达机场列表
    private final ArrayList<String> mArrAirports = new ArrayList<>();

    // 机型
    private final ArrayList<String> mAirplaneTypes = new ArrayList<>();

    private final List<String> mCompanyList = new ArrayList<>();

    // 航空公司
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();

    // 起飞时间
    private final ArrayList<String> mStartTimes = new ArrayList<>();

    /**
     * Number to dial, kept in a field so that onRequestPermissionsResult can still place the call
     * after the permission prompt returns.
     */
    private String mPhone;

    /**
     * Flight picked by gotoOrder and read by the confirm dialog and its buttons.
     */
    protected Flight mSelectFlight;

    /**
     * In a round trip the outbound instance stores this in FlightCache before it starts the return
     * instance, and the return instance sends both ids on.
     */
    protected String mFlightsId;    // 返回的flights_id, 在order接口中要使用

    /**
     * The order of calls matters. The filter must exist before initIntent writes its cabin index;
     * initIntent must set the route, date and mode before init uses them for the pagination and
     * the outbound summary; and init must create the list, adapter and empty view before
     * fetchData's listener uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list2);

        mFlightFilter = SmeCache.getFlightFilter();
        initIntent();
        init();
        initSortStatus();
        fetchData();
    }

    /**
     * For one-way or ticket-change searches the title is "dep-arr". A round trip shows
     * "去程:dep-arr" on the outbound leg, and on the return leg it swaps the cities, so a trip from
     * A to B reads "返程:B-A".
     */
    @Override
    protected String getActionBarTitle() {
        String title;
        // 单程、改签
        if (isOneWay || mIsEndorse) {
            title = mDepCity.getName() + "-" + mArrCity.getName();
        } else {
            if (mFlight1 == null) {  // 去程
                title = "去程:" + mDepCity.getName() + "-" + mArrCity.getName();
            } else {
                title = "返程:" + mArrCity.getName() + "-" + mDepCity.getName();
            }
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the return leg of a round trip swaps the city codes, so it searches from the
     * destination back to the origin, using the return date that initIntent placed in mDepartDate.
     * Ticket changes take the first branch because mFlight1 is never set for them.
     */
    private void fetchData() {
        showLoadingDialog();
        if (isOneWay || mFlight1 == null) { //单程
            FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightsListener, mDepCity.getCode(), mArrCity.getCode(), mDepartDate, SmeCache.getLoginUser().getId(), SmeCache.isBusiness(), isCivilServants);
        } else {  //往返程
            FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightsListener, mArrCity.getCode(), mDepCity.getCode(), mDepartDate, SmeCache.getLoginUser().getId(), SmeCache.isBusiness(), isCivilServants);
        }
    }

    /**
     * Network result handler shared by the first load, pull-to-refresh and date changes. Every
     * branch ends the refresh animation and the loading dialog.
     */
    ControllerListener<NationFlightSearchResponse> getFlightsListener = new ControllerListener<NationFlightSearchResponse>() {

        @Override
        public void succeed(NationFlightSearchResponse result) {
            mFlightsLv.onRefreshComplete();
            final NationFlightSearchResponse.SearchFlightEntity nationFlightSearchEntity = result.getNationFlightEntity();
            // The flights id is kept even when the list turns out empty, and it is sent with any
            // booking made from this search.
            mFlightsId = nationFlightSearchEntity.flightsId;

            mFlights.clear();
            final List<Flight> flights = nationFlightSearchEntity.getFlights();

            // When changing a ticket, only flights of the original ticket's airline are kept: a
            // flight is added only if its company code equals mAirCompanyCode.
            if (mIsEndorse) {
                for (Flight flight : flights) {
                    if (mAirCompanyCode.equals(flight.getAirlineCompany().getCode())) {
                        mFlights.add(flight);
                    }
                }
            } else {
                mFlights.addAll(flights);
            }

            // sortByParam does nothing when mFlights is empty, so this branch clears the adapter
            // itself; without it, rows from the previous date would stay on screen.
            if (mFlights.isEmpty()) {
                mEmptyTxv.setText(R.string.no_flights);
                mFlightsAdapter.setData(new ArrayList<Flight>());
                mFlightsAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                return;
            } else {
                // The filter options are rebuilt before sorting so that the filter dialog lists
                // the airlines of this result.
                fillFilterOptions();
                sortByParam(mSortBy, mFlightFilter);
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, NationFlightSearchResponse result) {
            Toast.makeText(FlightList2Activity.this, message, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyTxv.setText(R.string.no_flights);
            mFlightsAdapter.setData(new ArrayList<Flight>());
            mFlightsAdapter.notifyDataSetChanged();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(FlightList2Activity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            // An exception, unlike a failure reply, closes the list screen.
            finish();
        }

    };

    /**
     * Fills the route, date, mode and cabin filter from one of two sources. A ticket change takes
     * them from the first segment of the first ticket in FlightCache. A normal search takes them
     * from the cached search settings plus the optional EXTRA_FLIGHT1.
     */
    private void initIntent() {
        if (FlightCache.isEndorse()) {
            mIsEndorse = true;
            // 我们目前只有改签一张机票的信息
            FlightDetail.FlightTicket tickets = FlightCache.getResignTickets().get(0);
            mAirCompanyCode = tickets.getSegmentList().get(0).getAirlineCompanyCode();

            Place temp = new Place();
            temp.setCode(tickets.getSegmentList().get(0).getDepCityCode());
            temp.setName(tickets.getSegmentList().get(0).getDepCityName());
            mDepCity = temp;

            Place temp2 = new Place();
            temp2.setCode(tickets.getSegmentList().get(0).getArrCityCode());
            temp2.setName(tickets.getSegmentList().get(0).getArrCityName());
            mArrCity = temp2;

            Calendar cal = Calendar.getInstance();
            Date ticketDate = tickets.getSegmentList().get(0).getDepTime();
            Date now = new Date();

            // Searching starts from today only when the ticket's departure day is already over. A
            // ticket for yesterday is searched from today, while a ticket for earlier today is
            // searched on its own date, because it is the same day.
            if (!DateUtils.isSameDay(ticketDate, now) && now.after(ticketDate)) { // 原起飞日期已过，从今天开始查询
                cal.setTime(now);
            } else {
                cal.setTime(ticketDate);
            }

            mDepartDate = cal;

            // 默认筛选仓位为 全部,不可更改
            cabinIndex = 23;
            mFlightFilter.setMCabinIndex(23);
        } else {  // 不是改签
            mDepCity = FlightCache.getFromCity();
            mArrCity = FlightCache.getToCity();
            isCivilServants = FlightCache.isCivilServants();
            isOneWay = FlightCache.isOneWay();
            if (getIntent().hasExtra(EXTRA_FLIGHT1)) {
                mFlight1 = (Flight) getIntent().getSerializableExtra(EXTRA_FLIGHT1);
            }

            // The outbound or one-way leg searches on the start date; the return leg searches on
            // the return date.
            if (isOneWay || mFlight1 == null) { // single way
                mDepartDate = FlightCache.getStartC();
            } else { //往返程
                mDepartDate = FlightCache.getReturnC();
            }

            // A cached cabin type of 0 means no choice was made, so it is treated as 23 (all
            // cabins); any other value is copied as it is.
            if (FlightCache.getCabinFilterType() == 0) { //默认所有从舱位全球过滤
                cabinIndex = 23;
                mFlightFilter.setMCabinIndex(23);
            } else {
                cabinIndex = FlightCache.getCabinFilterType();
                mFlightFilter.setMCabinIndex(FlightCache.getCabinFilterType());
            }
        }
    }

    /**
     * Finds the views, wires the listeners and sets up the date range; it does not load data.
     */
    private void init() {
        final TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
        // The travel-rule menu has text only for business users, and any user who taps it gets the
        // rules dialog.
        titleMenu.setText(SmeCache.isBusiness() ? "差旅标准" : null);
        titleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without a travel rule id see a single "无限制" entry with an empty value; the
                // others see the rules from Util.getFlightTravelRule.
                Map<String, String> rules = new HashMap<>(0);
                if (SmeCache.getLoginUser().getTravelRuleId() == null) {
                    rules.put("无限制", "");
                } else {
                    rules = Util.getFlightTravelRule(true);
                }

                DialogUtils.showWholeScreenDialogTravelRule(FlightList2Activity.this, "机票预订差旅标准", rules);
            }
        });

        TextView flight1Txv = (TextView) findViewById(R.id.flight_list_flight1_txv);

        // The summary line of the chosen outbound flight appears only on the return leg of a round
        // trip. Its date comes from the cached start date and its times from mFlight1.
        if (!isOneWay && mFlight1 != null && !mIsEndorse) { // 往返机票 而且选好了去程机票
            flight1Txv.setVisibility(View.VISIBLE);
            String date = DateFormatUtils.format(FlightCache.getStartC(), "M月d日 E", Locale.CHINA);
            String startTime = DateFormatUtils.format(mFlight1.depDateTime, "HH:mm", Locale.CHINA);
            String arrTime = DateFormatUtils.format(mFlight1.arrDateTime, "HH:mm", Locale.CHINA);

            flight1Txv.setText(date + " " + startTime + "-" + arrTime + " " + mFlight1.airlineCompany.getName() + mFlight1.code);
        } else {
            flight1Txv.setVisibility(View.GONE);
        }

        mSortOtherbtn = (Button) findViewById(R.id.flight_sort_other_btn);
        mSortTimebtn = (Button) findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (Button) findViewById(R.id.flight_sort_price_btn);

        mPaginationView = (DatePagination) findViewById(R.id.flight_date_pagination);
        // The strip runs from today to one year ahead minus one day. Its initial position is set
        // to mDepartDate.
        mPaginationView.setStartDate(Calendar.getInstance());
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        mPaginationView.setEndDate(endDate);
        mPaginationView.initDate(mDepartDate);
        mPaginationView.setOnDateChangeListener(this);
        mPaginationView.setOnDateSelectListener(this);

        mFlightsLv = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        mFlightsLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling the loading dialog that a pull-to-refresh shows closes the whole
                // activity, not just the request.
                showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                fetchData();
            }
        });
        mFlightsAdapter = new FlightAdapter(this);
        mFlightsLv.setAdapter(mFlightsAdapter);

        mEmptyTxv = (TextView) findViewById(R.id.empty);
        mFlightsLv.setEmptyView(mEmptyTxv);

        mFlightsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoOrder(position);
            }
        });

    }

    /**
     * Returns true only when the date is accepted, so that callers such as dateSelect move the
     * strip only then. An accepted date is stored in mDepartDate and as FlightCache's start date,
     * and a new search is started.
     */
    @Override
    public boolean dateChanged(Calendar data) {
        boolean result = false;

        if (!Util.isDateValid(data)) {
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
        } else {
            // The date is cloned, so later changes made by the caller do not reach mDepartDate.
            mDepartDate = (Calendar) data.clone();
            FlightCache.setStartC(mDepartDate);
            result = true;
            showLoadingDialog();
            fetchData();
        }
        return result;
    }

    /**
     * Opens the calendar preset to the current search date. The picked date goes through
     * dateChanged, and the strip is moved only if that accepts it.
     */
    @Override
    public void dateSelect() {
        DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar date) {
                        if (dateChanged(date)) {
                            mPaginationView.initDate(date);
                        }
                    }
                }, mDepartDate
        ).show();
    }

    /**
     * Dispatches on the id of the tapped view. The filter button opens FlightsFilterFragment with
     * the collected airline names and the current filter; the two sort buttons switch the sort
     * order and re-sort without a new search.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flight_sort_other_btn:
                final FlightsFilterFragment dialog = FlightsFilterFragment.getInstance(mFlightCompanies, mFlightFilter);
                dialog.show(getSupportFragmentManager(), "dialog_filter");
                break;

            case R.id.flight_sort_time_btn:
                mSortTimebtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.white_color));

                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time_on), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price), null, null);

                // A first tap on the time button, coming from any other sort, selects 11, and each
                // further tap swaps between 11 and 13. The price button below swaps between 12 and
                // 14 in the same way.
                if (mSortBy != 11) {
                    mSortBy = 11;
                    mSortTimebtn.setText("出发 早-晚");
                } else {
                    mSortBy = 13;
                    mSortTimebtn.setText("出发 晚-早");
                }

                // The inactive button goes back to its plain label, so only the active one shows a
                // direction.
                mSortPriceBtn.setText("价格");

                sortByParam(mSortBy, mFlightFilter);

                break;
            case R.id.flight_sort_price_btn:
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortTimebtn.setTextColor(getResources().getColor(R.color.white_color));

                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price_on), null, null);

                if (mSortBy != 12) {
                    mSortBy = 12;
                    mSortPriceBtn.setText("价格 低-高");
                } else {
                    mSortBy = 14;
                    mSortPriceBtn.setText("价格 高-低");
                }

                mSortTimebtn.setText("出发");

                sortByParam(mSortBy, mFlightFilter);

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while the list is empty. Otherwise it maps the clicked position to
     * mDisplayFlights at position - 1. Flights that cannot be booked get a call-service dialog,
     * and the others get the confirm dialog.
     */
    private void gotoOrder(int selectPosition) {
        if (!mDisplayFlights.isEmpty()) {
            mSelectFlight = mDisplayFlights.get(selectPosition - 1);

            if (!Util.canBookFlight(mSelectFlight.depDateTime)) { // 2小时后的飞机才能预定
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);

                confirmDialog.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The customer-service number is the user's own number, or the app's
                        // default number string when that is empty.
                        mPhone = SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(mPhone)) {
                            mPhone = getString(R.string.text_main_phone);
                        }
                        // Without the call permission the request is made with code 103 and the
                        // method returns; onRequestPermissionsResult then places the call to
                        // mPhone once permission is granted.
                        if (ActivityCompat.checkSelfPermission(FlightList2Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FlightList2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                            return;
                        }
                        final Intent i1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                        startActivity(i1);

                    }
                }).setNegativeButton(R.string.cancel_text, null);

                // The message works out the same number again, with the same fallback, so the
                // number shown matches the one dialled.
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("距航班起飞已不足2小时，如需预订请拨打客服电话");
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                messageBuilder.append(phone);

                confirmDialog.setMessage(messageBuilder.toString())
                        .setCancelable(true).show();
            } else {
                showFlightConfirmDialog();
            }
        }
    }

    /**
     * Builds a dialog showing the airline, flight number, chosen cabin and price of mSelectFlight.
     * The confirm button continues the booking, the other-cabin button opens seat options, and
     * cancel closes the dialog.
     */
    private void showFlightConfirmDialog() {

        final Dialog flightConfirmDialog = new Dialog(this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogview = LayoutInflater.from(this).inflate(R.layout.flight_confirm_to_order_dialog, null);
        ((TextView) dialogview.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);
        StringBuilder messageBuilder = new StringBuilder();

        messageBuilder.append(mSelectFlight.airlineCompany.getName()).append(" ").append(mSelectFlight.code);

        ((TextView) dialogview.findViewById(R.id.airline)).setText(messageBuilder);
        StringBuilder cabin = new StringBuilder();

        // The cabin shown here is the one sortByParam chose for this flight, so its price matches
        // the price in the list row.
        String displayPrice = PriceDiscountFormat.getPrice(mSelectFlight.cabin.getAdultCabinPrice().getTicketPrice());

        cabin.append(mSelectFlight.cabin.getName()).append("￥").append(displayPrice);

        ((TextView) dialogview.findViewById(R.id.cabin)).setText(cabin);
        Button button = (Button) dialogview.findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-way and ticket-change searches go straight to an order screen with the
                // flight, its chosen cabin and this search's flights id.
                if (isOneWay || mIsEndorse) {
                    if (mSelectFlight != null) {
                        final Intent intent;
                        if (mIsEndorse) { //改签
                            intent = new Intent(FlightList2Activity.this, FlightResignOrderActivity.class);
                        } else { //普通预订
                            intent = new Intent(FlightList2Activity.this, FillFlightOrderActivity.class);
                        }
                        intent.putExtra("flight", mSelectFlight);
                        intent.putExtra("cabin", mSelectFlight.cabin);
                        intent.putExtra("flights_id", mFlightsId);
                        startActivity(intent);
                    }
                } else {
                    if (mFlight1 == null) {  // 去程
                        // Restarts this activity for the return leg. EXTRA_FLIGHT1 in the intent
                        // switches the new instance into return mode, and the outbound flights id
                        // goes through FlightCache rather than the intent.
                        final Intent intent = new Intent(FlightList2Activity.this, FlightList2Activity.class);
                        intent.putExtra(EXTRA_FLIGHT1, mSelectFlight);
                        FlightCache.setFlightsId(mFlightsId);
                        startActivity(intent);
                    } else { //返程
                        // Both lists keep the same order, outbound first and then return, so each
                        // flight lines up with its own search's flights id.
                        final Intent intent = new Intent(FlightList2Activity.this, FillNationFlightOrderActivity.class);
                        ArrayList<Flight> flights = new ArrayList<>();
                        flights.add(mFlight1);
                        flights.add(mSelectFlight);
                        intent.putExtra("extra.selected-flights", flights);
                        ArrayList<String> flightIds = new ArrayList<>();
                        flightIds.add(FlightCache.getFlightsId()); //去程
                        flightIds.add(mFlightsId); //返程
                        intent.putExtra("flights_ids", flightIds);
                        startActivity(intent);
                    }
                }
                flightConfirmDialog.dismiss();
            }
        });
        Button button1 = (Button) dialogview.findViewById(R.id.other_cabin);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOneWay || mIsEndorse) {
                    if (mSelectFlight != null) {
                        final Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                        intent.putExtra("flight", mSelectFlight);
                        intent.putExtra("flights_id", mFlightsId);
                        startActivity(intent);
                    }
                } else {
                    if (mFlight1 == null) {  // 去程
                        final Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                        intent.putExtra("flight", mSelectFlight);
                        intent.putExtra("flights_id", mFlightsId);
                        startActivity(intent);
                    } else { //返程
                        // Only the return leg sends the outbound flight and the is_second flag
                        // along to seat selection.
                        final Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                        intent.putExtra("flight", mSelectFlight);
                        intent.putExtra(FlightList2Activity.EXTRA_FLIGHT1, mFlight1);
                        intent.putExtra("flights_id", mFlightsId);
                        intent.putExtra("is_second", true);
                        startActivity(intent);
                    }
                }
                flightConfirmDialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flightConfirmDialog.dismiss();
            }
        });
        flightConfirmDialog.setContentView(dialogview);
        flightConfirmDialog.show();
    }

    /**
     * Replaces the filter, copies its cabin index into cabinIndex and re-sorts the flights already
     * loaded, without a new search.
     */
    public void setFLightFilter(FlightFilter filter) {
        mFlightFilter = filter;
        cabinIndex = filter.getMCabinIndex();
        sortByParam(mSortBy, mFlightFilter);
    }

    /**
     * Resets to departure-time ascending. The button labels are not changed here.
     */
    private void initSortStatus() {
        mSortBy = 11;
    }

    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();
    }

    /**
     * Rebuilds the option lists, starting from the filter's own lists and then adding each airline
     * name, airport short name and non-empty plane type from mFlights that is not already present,
     * so no value appears twice.
     */
    private void fillFilterOptions() {

        clearFilterOptions();
        if (mFlightFilter != null) {
            mFlightCompanies.addAll(mFlightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFlightFilter.getMStartAirportList());
            mArrAirports.addAll(mFlightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFlightFilter.getMAirplaneTypeList());
        }

        for (Flight flight : mFlights) {
            if (!mFlightCompanies.contains(flight.airlineCompany.getName())) {
                mFlightCompanies.add(flight.airlineCompany.getName());
            }

            if (!mStartAirports.contains(flight.depAirport.getShortName())) {
                mStartAirports.add(flight.depAirport.getShortName());
            }

            if (!mArrAirports.contains(flight.arrAirport.getShortName())) {
                mArrAirports.add(flight.arrAirport.getShortName());
            }

            FlightAirplaneType airplaneType = flight.airplaneType;
            if (airplaneType != null) {
                String typeDesc = airplaneType.getDescription();
                if (StringUtils.isNotEmpty(typeDesc) && !mAirplaneTypes.contains(typeDesc)) {
                    mAirplaneTypes.add(typeDesc);
                }
            }
        }
    }

    /**
     * Turns mFlights into mDisplayFlights in four stages: the FlightFilter check (plus a zero-stop
     * check when direct-only is set), a cabin-class check, picking one cabin per flight, and
     * sorting by sortBy. It does nothing when mFlights is empty.
     */
    private void sortByParam(final int sortBy, final FlightFilter flightFilter) {
        if (!mFlights.isEmpty()) {
            showLoadingDialog(getString(R.string.flight_list_sorting));
            final List<Flight> flightsForCompany = new ArrayList<Flight>();
            flightFilter.setUseEndorse(false);
            for (Flight flight : mFlights) {
                if (flightFilter.isInclude(flight)) {
                    if (flightFilter.isDirectFlight()) {
                        if (flight.getStopNum() == 0) {
                            flightsForCompany.add(flight);
                        }
                    } else
                        flightsForCompany.add(flight);
                }
            }

            // When the filter excludes every flight, the adapter gets the empty list and the empty
            // view shows the filter message.
            if (flightsForCompany.size() == 0) {   //显示 没有航班
                mEmptyTxv.setText(R.string.no_flights_filter);
                mFlightsAdapter.setData(flightsForCompany);
                mFlightsAdapter.notifyDataSetChanged();
                dismissLoadingDialog();

            } else {
                // mDisplayFlights and cabinsGroupList are filled in lockstep, so index i in the
                // cabin-picking loop below refers to the same flight in both lists.
                mDisplayFlights.clear();
                List<NationCabinsGroup> cabinsGroupList = new ArrayList<>();
                boolean isFirstCabinFlightExist = false;
                for (int i = 0, len = flightsForCompany.size(); i < len; i++) {
                    Flight flight = flightsForCompany.get(i);

                    NationCabinsGroup cabinGroup = NationFlightUtil.getListByGroup(this, flight.getCabins());

                    //有某航班 如果改签只有经济舱  过滤条件如果选的是头等或商务舱 该航班不显示  同理 选的是经济舱
                    //选的是所有仓  航班的任意仓位都可以显示  表明舱位没有筛选条件
                    if ((cabinIndex == 21 && cabinGroup.mEconomyCabinList.size() > 0) ||
                            (cabinIndex == 22 && (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) ||
                            (cabinIndex == 23 && (cabinGroup.mEconomyCabinList.size() > 0 || cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0))
                            ) {
                        // sortId records the flight's index among the filtered flights, before the
                        // cabin check drops any of them.
                        flight.sortId = i;
                        mDisplayFlights.add(flight);
                        cabinsGroupList.add(cabinGroup);
                    }

                    // Notes whether the economy-only view is hiding flights that have first or
                    // business cabins, so that the empty view can offer to switch.
                    if (!isFirstCabinFlightExist && cabinIndex == 21 && (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) {
                        isFirstCabinFlightExist = true;
                    }
                }

                if (mDisplayFlights.size() == 0) {  // 过滤完了没结果
                    // With economy selected and some first or business cabins hidden, the empty
                    // view becomes a clickable prompt. Clicking it sets the filter to 22, updates
                    // FlightCabinPopMenu's check id and runs the sort again.
                    if (cabinIndex == 21) {
                        mEmptyTxv.setTextColor(getResources().getColor(R.color.blue_color));

                        if (!isFirstCabinFlightExist) {
                            if (mFlightFilter.isUseFilter()) {
                                mEmptyTxv.setText(R.string.no_flights_filter);
                            } else {
                                mEmptyTxv.setText(R.string.no_flights);
                            }

                        } else {
                            mEmptyTxv.setText(R.string.flight_show_first_cabin);
                            mEmptyTxv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click handler stays attached after later runs change the
                                    // text, so it acts only while the text is not the plain
                                    // no-flights message.
                                    if (!mEmptyTxv.getText().equals(getText(R.string.no_flights))) {
                                        flightFilter.setMCabinIndex(22);
                                        cabinIndex = 22;

                                        FlightCabinPopMenu.setCheckId(1);
                                        sortByParam(sortBy, flightFilter);
                                    }
                                }
                            });
                        }

                    } else {
                        if (mFlightFilter.isUseFilter()) {
                            mEmptyTxv.setText(R.string.no_flights_filter);
                        } else {
                            mEmptyTxv.setText(R.string.no_flights);
                        }
                    }

                    // mDisplayFlights is empty at this point, so handing it over makes the list
                    // show the empty view.
                    mFlightsAdapter.setData(mDisplayFlights);
                    mFlightsAdapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                } else {

                /*
                * 如果舱位在 舱位总个过滤下 舱位选择类型  经济舱  没有相应过滤条  默认选最低价的
                * */
                    for (int i = 0, len = cabinsGroupList.size(); i < len; i++) {
                        // Only cabin indexes 21, 22 and 23 can reach this loop, because any other
                        // value fails the check above. That check also ensures the economy list is
                        // non-empty for 21, and the first or business list for 22.
                        NationCabinsGroup cabinGroup = cabinsGroupList.get(i);
                        FlightCabin cabinVal = null;
                        //根据舱位筛选条走
                        if (cabinIndex == 23) {
                            //过滤价格最低的
                            double priceMin = Double.MAX_VALUE;
                            // Compares only the first entry of each list. Because the comparison
                            // is strict, a tie keeps the earlier list: with economy 800, first 800
                            // and business 1200, economy is chosen.
                            if (cabinGroup.mEconomyCabinList.size() > 0) {
                                double tmpPrice = cabinGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if (priceMin > tmpPrice) {
                                    priceMin = tmpPrice;
                                    cabinVal = cabinGroup.mEconomyCabinList.get(0);
                                }
                            }
                            if (cabinGroup.mFirstCabinList.size() > 0) {
                                double tmpPrice = cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if (priceMin > tmpPrice) {
                                    priceMin = tmpPrice;
                                    cabinVal = cabinGroup.mFirstCabinList.get(0);
                                }
                            }
                            if (cabinGroup.mBusinessCabinList.size() > 0) {
                                double tmpPrice = cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if (priceMin > tmpPrice) {
                                    priceMin = tmpPrice;
                                    cabinVal = cabinGroup.mBusinessCabinList.get(0);
                                }
                            }

                        } else if (cabinIndex == 21) {

                            if (cabinGroup.mEconomyCabinList.size() > 0) {
                                cabinVal = cabinGroup.mEconomyCabinList.get(0);
                            }
                        } else {

                            // When both first and business exist, the cheaper first entry wins and
                            // a tie goes to first class. For example, first 3000 against business
                            // 2500 picks business.
                            if (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0) {
                                //取上面为小

                                if (cabinGroup.mFirstCabinList.size() == 0) {
                                    cabinVal = cabinGroup.mBusinessCabinList.get(0);
                                } else if (cabinGroup.mBusinessCabinList.size() == 0) {
                                    cabinVal = cabinGroup.mFirstCabinList.get(0);
                                } else {
                                    double firstPrice = cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                    double businessPrice = cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();

                                    if (firstPrice > businessPrice) {
                                        cabinVal = cabinGroup.mBusinessCabinList.get(0);
                                    } else {
                                        cabinVal = cabinGroup.mFirstCabinList.get(0);

                                    }
                                }
                            }
                        }


                        if (cabinVal != null) {
                            cabinVal.sortId = i;
                            // Index i here matches mDisplayFlights because the sorting happens
                            // only after this loop. The chosen cabin becomes the flight's cabin,
                            // which the price sort, the list row and the confirm dialog all read.
                            mDisplayFlights.get(i).cabin = cabinVal;
                        }
                    }


                    //根据条件再次排序

                    if (sortBy == 11) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight flight, Flight t1) {
                                final Date date1 = flight.depDateTime;
                                final Date date2 = t1.depDateTime;
                                return date1.compareTo(date2);
                            }
                        });
                    } else if (sortBy == 13) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight flight, Flight t1) {
                                final Date date1 = flight.depDateTime;
                                final Date date2 = t1.depDateTime;
                                return date2.compareTo(date1);
                            }
                        });
                    } else if (sortBy == 12) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight flight, Flight t1) {
                                final double price1 = flight.cabin.getAdultCabinPrice().getTicketPrice();
                                final double price2 = t1.cabin.getAdultCabinPrice().getTicketPrice();
                                return Double.compare(price1, price2);
                            }
                        });
                    } else {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight flight, Flight t1) {
                                final double price1 = flight.cabin.getAdultCabinPrice().getTicketPrice();
                                final double price2 = t1.cabin.getAdultCabinPrice().getTicketPrice();
                                return Double.compare(price2, price1);
                            }
                        });
                    }
                    // Passes the filtered, sorted list to the adapter.
                    mFlightsAdapter.setData(mDisplayFlights);
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * 拨号权限申请后的回调
     * 主动拨号
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
            startActivity(i);
        }
    }

    /**
     * Row holder that fills one flight item's views from a Flight and hides the row when its data
     * is incomplete.
     */
    class FlightsHolder extends ViewHolder<Flight> {
        private TextView departTime;
        private TextView arriveTime;
        private TextView departAirport;
        private TextView arriveAirport;
        private LinearLayout transLayout;
        private TextView transtype;
        private TextView transPortName;
        private TextView price;
        private TextView discount;
        private TextView cheapTxv;
        private ImageView airlineLogo;
        private TextView flightInfo;
        // ImageLoad object
        private ImageLoader imageLoader = ImageLoader.getInstance();

        // Display options
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        FlightsHolder(View view) {
            super(view);
            this.departTime = (TextView) view.findViewById(R.id.flights_start_time);
            this.arriveTime = (TextView) view.findViewById(R.id.flights_arr_time);
            this.departAirport = (TextView) view.findViewById(R.id.flights_start_port);
            this.arriveAirport = (TextView) view.findViewById(R.id.flights_arr_port);
            this.transLayout = (LinearLayout) view.findViewById(R.id.flights_trans_layout);
            this.transtype = (TextView) view.findViewById(R.id.flights_trans_type);
            this.transPortName = (TextView) view.findViewById(R.id.flights_trans_port_name);
            this.price = (TextView) view.findViewById(R.id.flights_price);
            this.discount = (TextView) view.findViewById(R.id.flights_price_discount);
            this.cheapTxv = (TextView) view.findViewById(R.id.flights_cheap_ticket);
            this.airlineLogo = (ImageView) view.findViewById(R.id.flights_plane_logo);
            this.flightInfo = (TextView) view.findViewById(R.id.flights_plane_info);
        }


        @Override
        public void bind(Flight data) {

            // The row becomes GONE unless the flight, airline and both airports are present and
            // the cabin's adult ticket price is not -1.
            if (data != null && data.getAirlineCompany() != null && data.getDepAirport() != null && data.getArrAirport() != null && data.getCabin().getAdultCabinPrice().getTicketPrice() != -1) {
                view.setVisibility(View.VISIBLE);
                this.departTime.setText(DateFormatUtils.format(data.getDepDateTime(), "HH:mm"));
                this.arriveTime.setText(DateFormatUtils.format(data.getArrDateTime(), "HH:mm"));
                String depMsg = data.getDepAirport().getShortName();
                // A non-empty terminal is appended straight after the airport short name, without
                // a separator.
                if (!TextUtils.isEmpty(data.getDepTerminal())) {
                    depMsg += data.getDepTerminal();
                }
                this.departAirport.setText(depMsg);

                String arrMsg = data.getArrAirport().getShortName();
                if (!TextUtils.isEmpty(data.getArrTerminal())) {
                    arrMsg += data.getArrTerminal();
                }

                this.arriveAirport.setText(arrMsg);
                // The transfer layout is shown for any non-zero stop count.
                if (data.getStopNum() == 0) {
                    this.transLayout.setVisibility(View.GONE);
                } else {
                    this.transLayout.setVisibility(View.VISIBLE);
                }
                // The cheap-ticket label is shown only when the cabin id contains the fixed marker
                // substring.
                cheapTxv.setVisibility(data.cabin.getCabinId().contains("__gw") ? View.VISIBLE : View.GONE);

                final FlightCabinPrice cabinPrice = data.cabin.getAdultCabinPrice();
                price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(cabinPrice.getTicketPrice())));
                discount.setText(PriceDiscountFormat.getDisount(cabinPrice.getTicketParPriceDiscount()));
                FlightAirplaneType airplaneType = data.airplaneType;
                FlightAirlineCompany company = data.getAirlineCompany();
                // Reads as airline name plus flight code, followed by "|" and the plane type when
                // a non-empty description exists.
                String flightInfoText = company.getName() + data.getCode();
                if (airplaneType != null) {
                    if (StringUtils.isNotEmpty(airplaneType.getDescription())) {
                        flightInfoText += "|" + airplaneType.getDescription();
                    }
                }
                flightInfo.setText(flightInfoText);

                // The logo address is built from the airline company code and loaded without
                // blocking through the shared ImageLoader.
                String url = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://app.example", data.airlineCompany.getCode());
                imageLoader.displayImage(url, airlineLogo, imageOptions);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * List adapter whose getView inflates flights_item only when no recycled view is given, keeps
     * a FlightsHolder in the view's tag, and binds item i on every call.
     */
    class FlightAdapter extends BaseListAdapter<Flight> {

        FlightAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = FlightList2Activity.this.getLayoutInflater().inflate(R.layout.flights_item, viewGroup, false);
                view.setTag(new FlightsHolder(view));
            }

            FlightsHolder viewHolder = (FlightsHolder) view.getTag();
            viewHolder.bind(getItem(i));
            return view;
        }
    }
}
