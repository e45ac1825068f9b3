/*
 * Runs the international flight list screen, which searches flights for one day and shows them
 * filtered and sorted. It works in one of three modes, chosen in initData from intent extras: a
 * plain search driven by the extras, the older endorse flow driven by the order and tickets in
 * SmeCache, and the resign flow (mIsEndorse) driven by FlightCache's resign tickets. Each search
 * sends its result to searchFlightListener. The listener adds the TMC price and tax fluctuation to
 * each flight's matched fare, rebuilds the airline filter options, and in endorse mode drops
 * flights on other routes. sortByParam then rebuilds mDisplayFlights for the adapter. A tapped
 * flight is written into SmeCache before the seat option screen opens, and that screen reads it
 * from there.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSegment;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Also serves as the pull-to-refresh listener, so dragging the list down runs the same search for
 * the current mode and date.
 */
public class InterFlightListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {

    /**
     * Holds a reference to mDisplayFlights itself (setData is given that list), so clearing and
     * refilling it in sortByParam changes what the adapter shows.
     */
    private InterFlightListAdapter mFlightListViewAdapter;
    private PullToRefreshListView mFlightListView;
    /**
     * Flights that passed the filter, in the current sort order; list positions index into it, and
     * it is rebuilt from mFlightData on every sortByParam call.
     */
    public List<FlightDataEntity> mDisplayFlights = new ArrayList<FlightDataEntity>(0);
    protected Calendar mSelectDate;
    /**
     * Sort code read by sortByParam: 11 is departure earliest first, 13 latest first, 12 fare
     * lowest first, and any other value, 14 in practice, is fare highest first.
     */
    private int mSortBy;
    private int mPassengerNumber;
    private Button mSortTimebtn;
    private Button mSortPriceBtn;
    private Button mSortOtherbtn;
    private  Button mFilterButton;
    private TextView mEmptyView;
    private String mDepCityCode;
    private String mArrCityCode;
    /**
     * Loaded from SmeCache, and loaded again when the filter screen returns RESULT_OK; onDestroy
     * clears it and stores it back.
     */
    private InterFlightFilter mFLightFilter;
    private String mPhone;

    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String EXTRA_PASSENGER_NUMBER = "EXTRA_PASSENGER_NUMBER";

    /**
     * Option lists sent to the filter screen. Types and start times come from the filter's enum
     * names; companies are rebuilt from each search result by fillFilterOptions.
     */
    private final ArrayList<String> mFlightTypes = new ArrayList<String>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<String>();
    private final ArrayList<String> mStartTimes = new ArrayList<String>();

    public static final String EXTRA_FROM_ENDORSE = "EXTRA_FROM_ENDORSE";

    public static final String EXTRA_ENDORSE = "EXTRA_ENDORSE";

    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";

    public static final String EXTRA_FLIGHT_TYPES = "extra_flight_types";

    public static final String EXTRA_FLIGHT_COMPANIES = "extra_flight_companies";

    public static final String EXTRA_START_TIMES = "extra_start_times";

    /**
     * Request codes for onActivityResult; 2 belongs to the filter screen started by the filter
     * button.
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;

    private static final int REQUEST_FOR_FILTER = 2;

    public static final String EXTRA_FLIGHT_ID = "extra_flight_id";

    public static final String EXTRA_FLIGHT_INDEX = "extra_flight_indexd";

    /**
     * The flightsId returned by the last search. It is passed on with a chosen flight, together
     * with that flight's mark, so the next screens can refer to this search.
     */
    private String mFlightId;

    private String mSelectSortText;
    private String mAirCompanyCode;

    /**
     * Display texts for the two sort choices; onActivityResult maps a returned text back to code
     * 11 or 12 by comparing it with these.
     */
    private final String[] sortArray = new String[2];
    private String mEmployeeId;
    @Deprecated
    private boolean mFromEndorse;
    /**
     * Endorse-flow tickets from SmeCache. Their count becomes the passenger number, and the
     * highest-priced one supplies the route and default date.
     */
    private List<OrderSmeTicket> mInterFlightChangeTickets;
    /**
     * The expected transfer city code for endorse results, or "" when the order's first segment
     * has no child segments; filterChangeFlightsByRoute keeps only flights whose transfer string
     * equals it.
     */
    private String mEndorseTransferCities;
    /**
     * Chosen by getHighPriceTicket in initData; getChangeTicketData and filterChangeFlightsByPrice
     * read it afterwards.
     */
    private OrderSmeTicket mInterFlightChangeHighPriceTicket;
    /**
     * The raw data of the last search. Fluctuation adjustment and the endorse route filter change
     * its flights in place, and sortByParam always starts from it.
     */
    private SearchFlightEntity mFlightData;
    private boolean mIsEndorse;// 是否为改签逻辑

    /**
     * Opens the screen and starts the first search for the mode that initData chose.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before initView, because initView hands mSelectDate to the date pagination
        // and mSelectDate is only set in initData.
        initData();
        initView();
        // Cancelling the loading dialog during the first search closes the screen, since there is
        // nothing to show yet.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Empties the company options so the filter screen shows none until the first result
        // arrives.
        clearFilterOptions();

        // Endorse flow: sets route and passenger count from the highest-priced change ticket
        // before the search below reads them.
        if (mFromEndorse) {
            getChangeTicketData();
        }

        // Resign mode searches by ticket ids; every other mode searches by employee, departure and
        // arrival city, date as yyyy-MM-dd, and passenger count.
        if (mIsEndorse) changeSearch(); else
        I18nFlightController.call(false, I18nClientService.SmeService.SEARCH_FLIGHT, searchFlightListener, new Object[] { mEmployeeId, mDepCityCode, mArrCityCode, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd"), mPassengerNumber });

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    /**
     * A resign (mIsEndorse) searches the flights its tickets (FlightCache) can change to on the
     * chosen day; the search's flightsId is the one the change is sent with.
     */
    private void changeSearch() {
        // Collects the id of each resign ticket, so the server searches for all of them on the one
        // chosen day.
        List<String> ticketIds = new ArrayList<String>();
        for (FlightDetail.FlightTicket ticket : FlightCache.getResignTickets()) {
            ticketIds.add(ticket.getId());
        }
        I18nFlightController.call(false, I18nClientService.SmeService.CHANGE_SEARCH_FLIGHT, searchFlightListener,
                new Object[] { mEmployeeId, ticketIds, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd") });
    }

    /**
     * Sets defaults and reads the mode. Exactly one branch sets the route, date and passenger
     * count, and the sort then starts at departure earliest first.
     */
    private void initData() {

        mStartTimes.clear();
        // Each enum constant's toString becomes an option text for the filter screen.
        for (InterFlightFilter.TIME_FILTER_TYPE timeFilterType : InterFlightFilter.TIME_FILTER_TYPE.values()) {
            mStartTimes.add(timeFilterType.toString());
        }

        mFlightTypes.clear();
        for (InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE flightFilterType : InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE.values()) {
            mFlightTypes.add(flightFilterType.toString());
        }

        mFLightFilter = SmeCache.getInterFlightFilter();

        // The two texts mean departure time earliest first and price lowest first (taxes
        // excluded); the first is the default choice.
        sortArray[0] = "起飞时间从早到晚";
        sortArray[1] = "价格从低到高（不含税费）";

        mSelectSortText = sortArray[0];

        mEmployeeId = SmeCache.getLoginUser().id;

        // If both flags are set, the endorse branch wins, because it is tested first.
        mFromEndorse = getIntent().getBooleanExtra(EXTRA_FROM_ENDORSE, false);
        mIsEndorse = getIntent().getBooleanExtra(EXTRA_ENDORSE, false);
        if (mFromEndorse) {
            SmeCache.setEndorse(true);
            mInterFlightChangeTickets = SmeCache.getInterFlightChangeTickets();
            FlightOrderSmeDetail order = SmeCache.getToEndorseOrder();
            // A first segment with child segments is treated as a connection, and the first
            // child's arrival city becomes the transfer city that results must match.
            if (((FlightOrderSegment)order.getSegments().get(0)).getChildSegments() != null) {
                mEndorseTransferCities = ((FlightOrderSegment)((FlightOrderSegment)order.getSegments().get(0)).getChildSegments().get(0)).getArrCityCode();
            } else {
                mEndorseTransferCities = "";
            }
            // Throws on an empty change-ticket list, because getHighPriceTicket ends with get(0).
            mInterFlightChangeHighPriceTicket = getHighPriceTicket();
            Date day = mInterFlightChangeHighPriceTicket.getSegment().getDepDateTime();
            Calendar highPriceDate = Calendar.getInstance();
            highPriceDate.setTime(day);
            // Falls back to today when the ticket's departure day fails Util.isDateValid; the date
            // pagination shows this same date.
            if (Util.isDateValid(highPriceDate)) {
                mSelectDate = highPriceDate;
            } else {
                mSelectDate = Calendar.getInstance();
            }
        } else if (mIsEndorse) {
            //是改签逻辑初始化
            FlightDetail.FlightTicket mCurrentTicket = FlightCache.getResignTickets().get(0);
            // Route and airline come from the first segment of the first resign ticket;
            // sortByParam later keeps only flights whose first segment has this airline code.
            mDepCityCode =mCurrentTicket.getSegmentList().get(0).getDepCityCode();// 出发城市
            mArrCityCode = mCurrentTicket.getSegmentList().get(0).getArrCityCode();// 达到城市
            mAirCompanyCode = mCurrentTicket.getSegmentList().get(0).getAirlineCompanyCode();// 航空公司CODE
            Calendar current=Calendar.getInstance();
            Date ticketTime=mCurrentTicket.getSegmentList().get(0).getDepTime();
            Date cTime=new Date();
            // 起飞日期已过且不是今天时，改用当前时间
            if (!DateUtils.isSameDay(ticketTime,cTime)) {
                // Example: a ticket that departed yesterday gives now, and a ticket for next week
                // keeps its own departure time.
                boolean isAfter=cTime.after(ticketTime);
                if(isAfter) {
                    current.setTime(cTime);
                }else {
                    current.setTime(ticketTime);
                }
            }else {
                current.setTime(ticketTime);
            }

            mSelectDate = current;
            // A resign always searches for one passenger, whatever the ticket count.
            mPassengerNumber = 1;
        } else {
            // Plain search: clears the endorse flag in SmeCache so later screens do not take the
            // endorse path, then reads route, date and passenger count (default 1) from the
            // extras.
            SmeCache.setEndorse(false);
            mDepCityCode = getIntent().getStringExtra(EXTRA_FROM_PLACE);
            mArrCityCode  = getIntent().getStringExtra(EXTRA_TO_PLACE);
            mSelectDate = (Calendar) getIntent().getSerializableExtra(EXTRA_DEPART_DATE);
            mPassengerNumber = getIntent().getIntExtra(EXTRA_PASSENGER_NUMBER, 1);
        }

        initSortStatus();
    }

    /**
     * Builds the layout and wires the filter button, the list and the date pagination; expects
     * mSelectDate to be set already.
     */
    private void initView() {

        setContentView(R.layout.inter_flight_list);

        mSortTimebtn = (Button)findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (Button)findViewById(R.id.flight_sort_price_btn);
        mFilterButton = (Button)findViewById(R.id.flight_sort_other_btn);

        // Sends the current option lists to the filter screen. Its result is read back from
        // SmeCache in onActivityResult, not from the returned intent.
        mFilterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InterFlightListActivity.this, InterFlightFilterActivity.class);
                intent.putExtra(EXTRA_START_TIMES, mStartTimes);
                intent.putExtra(EXTRA_FLIGHT_TYPES, mFlightTypes);
                intent.putExtra(EXTRA_FLIGHT_COMPANIES, mFlightCompanies);
                startActivityForResult(intent, REQUEST_FOR_FILTER);
            }
        });

        // The empty view's text is switched by the listeners: no flights after a search, no
        // flights after filtering when the filter removed all.
        mFlightListView = (PullToRefreshListView) findViewById(R.id.inter_flight_list_view);
        mFlightListView.setOnRefreshListener(this);
        mFlightListViewAdapter = new InterFlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty);
        mFlightListView.setEmptyView(mEmptyView);

        mFlightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
                // Opens the seat options for a tapped flight while booking is still allowed;
                // otherwise it offers a call to customer service.
                if(mDisplayFlights!=null) {
                    // The item id, cast to int, is the index into mDisplayFlights.
                    int finalId=(int) id;
                    final FlightDataEntity flightDataEntity = mDisplayFlights.get(finalId);
                    // 本地时间
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate=new Date();
                    try {
                        // Parses the first segment's departure city time as "yyyy-MM-dd HH:mm"; if
                        // parsing fails, curDate stays at the current moment.
                        curDate=sdf.parse(flightDataEntity.getFlightSegments().get(0).getDepCityTime());              
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }
                //起飞时间
                    Date depDate=new Date();
                    try {
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        depDate=dateFormat.parse(flightDataEntity.getFlightSegments().get(0).getDepDateTime());
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 判断是否仍可在线预订
                    if (Util.canBookFlight(curDate, depDate)) {

                        // Later screens read the chosen flight, flightsId, passenger count and
                        // first price from SmeCache; the same flightsId and mark are also sent as
                        // extras.
                        SmeCache.setFlightIndex(flightDataEntity.getMark());
                        SmeCache.setFlightsId(mFlightId);
                        SmeCache.setNumberOfPassenger(mPassengerNumber);
                        SmeCache.setInterFlightDataEntity(flightDataEntity);
                        SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));

                        Intent intent  = new Intent(InterFlightListActivity.this, I18nFlightSeatOptionActivity.class);
                        intent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                        intent.putExtra(EXTRA_FLIGHT_INDEX, flightDataEntity.getMark());
                        intent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                        intent.putExtra(EXTRA_ENDORSE, mIsEndorse);

                        startActivity(intent);

                    } else {
                        // The message tells the user departure is under two hours away and adds
                        // the service phone number: the login user's CS phone, or the app's main
                        // number when that is empty.
                        AlertDialog.Builder confirmDialog=new AlertDialog.Builder(InterFlightListActivity.this);
                        confirmDialog.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Kept in a field so onRequestPermissionsResult can still dial it
                                // after the permission prompt returns.
                                mPhone = SmeCache.getLoginUser().getCsTel();
                                if (StringUtils.isEmpty(mPhone)) mPhone = getString(R.string.text_main_phone);

                                // Dials at once if CALL_PHONE is granted; otherwise it asks with
                                // request code 103, and onRequestPermissionsResult places the call
                                // if the user agrees.
                                if (ActivityCompat.checkSelfPermission(InterFlightListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                                    startActivity(i);
                                } else {
                                    ActivityCompat.requestPermissions(InterFlightListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                                }

                            }
                        }).setNegativeButton(R.string.cancel_text, null);

                        StringBuilder messageBuilder = new StringBuilder("距航班起飞已不足2小时，如需预订请拨打客服电话");
                        String phone=SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(phone)) {
                            phone = getString(R.string.text_main_phone);
                        }
                        messageBuilder.append(phone);
                        confirmDialog.setMessage(messageBuilder.toString()).setCancelable(true).show();
                    }
                }
            }
        });

        // Limits the choosable days to today up to one year later less one day, then shows
        // mSelectDate.
        final DatePagination pagination = (DatePagination) findViewById(R.id.inter_flight_date_pagination);
        pagination.setStartDate(Calendar.getInstance());
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        pagination.setEndDate(endDate);
        pagination.initDate(mSelectDate);
        // Returns false to reject a date, so the pagination keeps its old day; returns true after
        // starting a search for the new date.
        final DatePagination.OnDateChangeListener dateChangeListener = new DatePagination.OnDateChangeListener() {

            @Override
            public boolean dateChanged(Calendar date) {
                // A date that fails Util.isDateValid shows a "can't be earlier than today" toast
                // and sends no search.
                if (!Util.isDateValid(date)) {
                    showToast(R.string.cant_be_early_than_today);
                    return false;
                } else {
                    // The date is cloned, so later changes to the caller's Calendar do not reach
                    // mSelectDate or FlightCache.
                    mSelectDate = (Calendar) date.clone();
                    FlightCache.setStartC(mSelectDate);
                    showLoadingDialog();

                    // Same mode choice as in onCreate: a resign uses changeSearch, a plain search
                    // uses the extras route.
                    if (!mFromEndorse) {
                        if (mIsEndorse) changeSearch(); else
                        I18nFlightController.call(false, I18nClientService.SmeService.SEARCH_FLIGHT, searchFlightListener, new Object[] { mEmployeeId, mDepCityCode, mArrCityCode, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd"), mPassengerNumber });
                    } else {
                        // Endorse flow: route and passenger count are set again from the change
                        // tickets before each search.
                        getChangeTicketData();
                        I18nFlightController.call(false, I18nClientService.SmeService.SEARCH_FLIGHT, searchFlightListener, new Object[] { mEmployeeId, mDepCityCode, mArrCityCode, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd"), mPassengerNumber });

                    }

                    return true;
                }
            }

        };
        pagination.setOnDateChangeListener(dateChangeListener);
        // The calendar dialog sends its pick through the same dateChanged check, and moves the
        // pagination to that day only when the check accepts it.
        pagination.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {

            @Override
            public void dateSelect() {

                DateWidgetDlg.createForFlight(InterFlightListActivity.this, new DateWidgetDlg.DateSelectDone() {

                    @Override
                    public void dateSelected(Calendar calendar) {

                        if (dateChangeListener.dateChanged(calendar)) {
                            pagination.initDate(calendar);
                        }
                    }
                }, mSelectDate).show();
            }
        });

    }

    /**
     * Sort button handler. Tapping the active key again reverses its order: time goes 11, then 13,
     * then 11; price goes 12, then 14, then 12. Tapping a key switches highlight and icon to it,
     * resets the other key's label, and sorts again.
     */
    public void onClick(View v) {

        switch (v.getId()) {
          case R.id.flight_sort_time_btn: {

            mSortTimebtn.setTextColor(getResources().getColor(R.color.sort_item_on));
            mSortPriceBtn.setTextColor(getResources().getColor(R.color.white_color));

            mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time_on), null, null);
            mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price), null, null);
            // Example: from 13 (latest first) a tap gives 11, because only code 11 itself turns
            // into 13.
            if (mSortBy != 11) {
                mSortBy = 11;
               mSortTimebtn.setText("出发 早-晚");
            } else {
                mSortBy = 13;
                mSortTimebtn.setText("出发 晚-早");
            }
            mSortPriceBtn.setText("价格");
            sortByParam(mSortBy, mFLightFilter);

          }
          break;
          case R.id.flight_sort_price_btn: {
           
            mSortPriceBtn.setTextColor(getResources().getColor(R.color.sort_item_on));
            mSortTimebtn.setTextColor(getResources().getColor(R.color.white_color));

            mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time), null, null);
            mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price_on), null, null);
            // Example: after a time sort (11 or 13) a price tap always starts at 12, lowest first.
            if (mSortBy != 12) {
                mSortBy = 12;
               mSortPriceBtn.setText("价格 低-高");
            } else {
                mSortBy = 14;
                mSortPriceBtn.setText("价格 高-低");
            }
            mSortTimebtn.setText("出发");
            sortByParam(mSortBy, mFLightFilter);
          }
          break;
          default:
            break;
        }

    }

    /**
     * Shows a dialog summing up the flight's airline, flight code, cabin and fare, with buttons to
     * fill an order now or to choose another cabin.
     */
    private void showFlightConfirmDialog(final FlightDataEntity flightDataEntity, int position) {

        final Dialog flightConfirmDialog = new Dialog(this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.flight_confirm_to_order_dialog, null);
        ((TextView) dialogView.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);

        StringBuilder strBuilder = new StringBuilder();
        List<FlightSegmentEntity> flightSegments = flightDataEntity.getFlightSegments();
        FlightSegmentEntity depFlightSegmentEntity = flightSegments.get(0);
        String airlineCompany = depFlightSegmentEntity.getAirlineCompanyName();
        // Shows the first segment's airline, or "多航司" as soon as any segment has a different
        // airline name.
        for (FlightSegmentEntity entity : flightSegments) {
            if (!entity.getAirlineCompanyName().equals(airlineCompany)) {
                airlineCompany = "多航司";
                break;
            }
        }
        // The flight code works the same way: one code for all segments, or "多航班".
        String flightCode = depFlightSegmentEntity.getFlightCode();
        for (FlightSegmentEntity entity : flightSegments) {

            if (!entity.getFlightCode().equals(flightCode)) {
                flightCode = "多航班";
                break;
            }
        }

        strBuilder.append(airlineCompany).append(flightCode);
        ((TextView) dialogView.findViewById(R.id.airline)).setText(strBuilder);

        StringBuilder strBuilder1 = new StringBuilder();
        double totalPrice = 0;
        List<FlightPriceEntity> prices = flightDataEntity.getPrices();
        String cabinName = depFlightSegmentEntity.getCabinName();
        FlightPriceEntity priceEntity = null;
        // Takes the first price whose cabin name equals the first segment's cabin, or that is
        // "多舱位", whichever comes first. With no match, the label keeps the segment cabin and the
        // fare shows as 0.
        for (int i = 0; i < prices.size(); i++) {
            if (prices.get(i).getCabinName().equals(cabinName)) {
                priceEntity = prices.get(i);
                break;
            } else if (prices.get(i).getCabinName().equals("多舱位")) {
                priceEntity = prices.get(i);
                cabinName = "多舱位";
                break;
            }
        }

        if (priceEntity != null) {
            totalPrice = priceEntity.getTicketParPrice();
        }

        String displayPrice = PriceDiscountFormat.getPrice(totalPrice);
        strBuilder1.append(cabinName).append("￥").append(displayPrice);

        ((TextView) dialogView.findViewById(R.id.cabin)).setText(strBuilder1);

        Button button = (Button) dialogView.findViewById(R.id.confirm_button);
        // Booking now caches flightsId, the flight and its first price, then opens the order form
        // directly.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));

                Intent intent  = new Intent(InterFlightListActivity.this, I18nFillFlightOrderActivity.class);
                startActivity(intent);

                flightConfirmDialog.dismiss();
            }
        });
        if (flightDataEntity.getPrices().size() == 1) {
        }

        // Other cabins opens the seat option screen with flightsId, mark and the endorse flag;
        // unlike the list tap, it sends no EXTRA_ENDORSE extra.
        Button button1 = (Button) dialogView.findViewById(R.id.other_cabin);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));

                Intent intent  = new Intent(InterFlightListActivity.this, I18nFlightSeatOptionActivity.class);
                intent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                intent.putExtra(EXTRA_FLIGHT_INDEX, flightDataEntity.getMark());
                intent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                startActivity(intent);

                flightConfirmDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flightConfirmDialog.dismiss();
            }
        });
        flightConfirmDialog.setContentView(dialogView);
        flightConfirmDialog.show();
    }

    /**
     * Receives every search result, whatever its mode. Results are taken in arrival order, so a
     * reply to an older request can overwrite a newer one.
     */
    ControllerListener<SearchI18nFlightResponse> searchFlightListener = new ControllerListener<SearchI18nFlightResponse>() {

        @Override
        public void succeed(SearchI18nFlightResponse response) {

            // Stops the pull-to-refresh spinner first on every success, whether or not flights
            // came back.
            mFlightListView.onRefreshComplete();
            mFlightData = response.getData();
            // The flightsId is stored even for an empty result, so it always belongs to the latest
            // reply.
            if (mFlightData != null) {
                mFlightId = mFlightData.getFlightsId();
            }
            // A null data or an empty flight list shows no flights and returns before any
            // fluctuation, filter or sort step; mFlightData keeps that reply.
            if (mFlightData == null || mFlightData.getData().size() == 0) {
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>(0));
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                // Both fluctuations at zero is taken to mean they were never loaded, so they are
                // fetched with QUERY_EDIT. If the server also returns zeros, each later search
                // fetches them again.
                if (SmeCache.getI18nAmountFluctuation() == 0 && SmeCache.getI18nTaxFluctuation() == 0) {
                    I18nFlightController.call(false, I18nClientService.SmeService.QUERY_EDIT, new ControllerListener<I18nQueryEditResponse>() {
                        @Override
                        public void succeed(I18nQueryEditResponse response) {
                            SmeCache.setI18nAmountFluctuation(response.getData().getData().getI18nAmountFluctuation());
                            SmeCache.setI18nTaxFluctuation(response.getData().getData().getI18nTaxFluctuation());
                            float i18nAmountFluctuation = response.getData().getData().getI18nAmountFluctuation();
                            float i18nTaxFluctuation = response.getData().getData().getI18nTaxFluctuation();
                            // Adds the fluctuations to one price per flight, picked by the same
                            // cabin-or-"多舱位" rule used elsewhere. Example: par 3000 with amount
                            // fluctuation 50 becomes 3050, and tax 400 with fluctuation 20 becomes
                            // 420.
                            for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
                                List<FlightPriceEntity> prices = flightDataEntity.getPrices();
                                if (prices == null || prices.size() == 0) {
                                    continue;
                                }
                                FlightPriceEntity priceEntity = null;
                                // Flights with no prices were skipped above, so only their first
                                // segment is read here.
                                FlightSegmentEntity depFlightSegmentEntity1 = flightDataEntity.getFlightSegments().get(0);

                                String cabinName = depFlightSegmentEntity1.getCabinName();

                                for (int i = 0; i < prices.size(); i++) {
                                    if (prices.get(i).getCabinName().equals(cabinName)) {
                                        priceEntity = prices.get(i);
                                        break;
                                    } else if (prices.get(i).getCabinName().equals("多舱位")) {
                                        priceEntity = prices.get(i);
                                        break;
                                    }
                                }
                                if (priceEntity != null) {
                                    priceEntity.setTicketParPrice(priceEntity.getTicketParPrice() + i18nAmountFluctuation);
                                    priceEntity.setTotalTax(priceEntity.getTotalTax() + i18nTaxFluctuation);
                                }
                            }
                            // Order matters: company options are collected before the endorse
                            // route filter runs, so they can still list airlines of flights that
                            // filter then drops.
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFLightFilter);
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }

                        // On failure the flights are shown without the fluctuation added; the
                        // toast text comes from the response body, not from errMessage.
                        @Override
                        public void fail(int errorCode, String errMessage, I18nQueryEditResponse response) {
                            dismissLoadingDialog();
                            Toast.makeText(InterFlightListActivity.this, response.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFLightFilter);
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }

                        // An exception also falls back to the unchanged prices and still filters,
                        // sorts and caches the result.
                        @Override
                        public void occurException(Exception e) {
                            dismissLoadingDialog();
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFLightFilter);
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }
                    }, new Object[] { SmeCache.getLoginUser().getBelongTmcId() });
                } else {
                    // Already-cached fluctuations are added right away, with no request, by the
                    // same per-flight rule as above.
                    float i18nAmountFluctuation = SmeCache.getI18nAmountFluctuation();
                    float i18nTaxFluctuation = SmeCache.getI18nTaxFluctuation();
                    for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
                        List<FlightPriceEntity> prices = flightDataEntity.getPrices();
                        if (prices == null || prices.size() == 0) {
                            continue;
                        }
                        FlightPriceEntity priceEntity = null;
                        FlightSegmentEntity depFlightSegmentEntity1 = flightDataEntity.getFlightSegments().get(0);

                        String cabinName = depFlightSegmentEntity1.getCabinName();

                        for (int i = 0; i < prices.size(); i++) {
                            if (prices.get(i).getCabinName().equals(cabinName)) {
                                priceEntity = prices.get(i);
                                break;
                            } else if (prices.get(i).getCabinName().equals("多舱位")) {
                                priceEntity = prices.get(i);
                                break;
                            }
                        }
                        if (priceEntity != null) {
                            priceEntity.setTicketParPrice(priceEntity.getTicketParPrice() + i18nAmountFluctuation);
                            priceEntity.setTotalTax(priceEntity.getTotalTax() + i18nTaxFluctuation);
                        }
                    }
                    fillFilterOptions();
                    if (mFromEndorse) {
                        filterChangeFlightsByRoute();
                    }
                    sortByParam(mSortBy, mFLightFilter);
                    SmeCache.setInterFlightResult(mFlightData);
                    dismissLoadingDialog();
                }
            }
        }

        // A failed search keeps the screen open with an empty list, so the user can refresh or
        // pick another date.
        @Override
        public void fail(int errorCode, String errMessage, SearchI18nFlightResponse responseEntity) {
            Toast.makeText(InterFlightListActivity.this, errMessage, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>());
            mFlightListViewAdapter.notifyDataSetChanged();
        }

        // An exception while searching shows a toast and closes the screen.
        @Override
        public void occurException(Exception e) {

            Toast.makeText(InterFlightListActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>());
            mFlightListViewAdapter.notifyDataSetChanged();
           
            dismissLoadingDialog();
            finish();
        }

    };

    /**
     * Any RESULT_OK result leads to a sort again. A returned sort text picks code 11 when it
     * equals the first option and 12 otherwise; the filter screen's choice is read back from
     * SmeCache.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                // Expects the extra to be present, since equals is called on the returned text.
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                if (mSelectSortText.equals(sortArray[0])) {
                    mSortBy = 11;
                } else {
                    mSortBy = 12;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                mFLightFilter = SmeCache.getInterFlightFilter();
            }

            sortByParam(mSortBy, mFLightFilter);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Completes a call that waited for permission. Code 103 matches the request made in the
     * service dialog, and the call uses mPhone as saved there.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(i);
            }
        }
    }

    /**
     * Rebuilds mDisplayFlights from mFlightData, keeping only flights the filter includes, then
     * sorts by code. Does nothing before the first result has arrived.
     */
    private void sortByParam(final int sortBy, final InterFlightFilter flightFilter) {

        Logger.e("sortByParam()--start");
        Logger.e("sortByParam()--flightFilter is " + flightFilter);

        if (mFlightData != null) {
            showLoadingDialog(getString(R.string.flight_list_sorting));

            // Turns the filter's endorse handling off before isInclude is asked about any flight
            // here.
            flightFilter.setUseEndorse(false);
            mDisplayFlights.clear();
            for (final FlightDataEntity flightDataEntity : mFlightData.getData()) {
                if (flightFilter.isInclude(flightDataEntity)) {
                    // A resign also keeps only flights whose first segment has the original
                    // ticket's airline code.
                    if (mIsEndorse) {
                        if (mAirCompanyCode.equals(flightDataEntity.getFlightSegments().get(0).getAirlineCompanyCode())) {
                            mDisplayFlights.add(flightDataEntity);
                        }
                    } else {
                        mDisplayFlights.add(flightDataEntity);
                    }
                }
            }

            // When nothing passes, the empty view says so and the method returns early, without
            // sorting.
            if (mDisplayFlights.size() == 0) {
                mEmptyView.setText(R.string.no_flights_filter);
                mFlightListViewAdapter.setData(mDisplayFlights);
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                return;
            }

            // sort by user's input
            if (sortBy == 11) {

              // Both time sorts compare the first segment's departure time. A time that fails to
              // parse makes the pair compare as equal, so the pair keeps its order.
              Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {

                  @Override
                  public int compare(FlightDataEntity flight1, FlightDataEntity flight2) {

                      FlightSegmentEntity entity1 = flight1.getFlightSegments().get(0);
                      FlightSegmentEntity entity2 = flight2.getFlightSegments().get(0);
                      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                      int result = 0;
                      try {
                          Date date1 = sdf.parse(entity1.getDepDateTime());
                          Date date2 = sdf.parse(entity2.getDepDateTime());
                          result = date1.compareTo(date2);
                      }catch (ParseException e) {
                          e.printStackTrace();
                      }

                      return result;
                  }
              });
          } else if (sortBy == 13) {
              // Same parsing as the earliest-first sort, but with date2 compared to date1, so the
              // order is reversed.
              Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {

                  @Override
                  public int compare(FlightDataEntity flight1, FlightDataEntity flight2) {

                      FlightSegmentEntity entity1 = flight1.getFlightSegments().get(0);
                      FlightSegmentEntity entity2 = flight2.getFlightSegments().get(0);
                      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                      int result = 0;
                      try {
                          Date date1 = sdf.parse(entity1.getDepDateTime());
                          Date date2 = sdf.parse(entity2.getDepDateTime());
                          result = date2.compareTo(date1);
                      }catch (ParseException e) {
                          e.printStackTrace();
                      }

                      return result;
                  }
              });
          } else if (sortBy == 12) {
              // Fare sort: each flight's price comes from the cabin-or-"多舱位" lookup. A flight with
              // no match counts as 0, so it comes first when lowest is first and last when highest
              // is first.
              Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                  @Override
                  public int compare(FlightDataEntity flight1, FlightDataEntity flight2) {

                      List<FlightPriceEntity> prices1 = flight1.getPrices();
                      List<FlightSegmentEntity> flightSegments1 = flight1.getFlightSegments();
                      FlightSegmentEntity depFlightSegmentEntity1 = flightSegments1.get(0);
                      double price1 = 0;
                      String cabinName = depFlightSegmentEntity1.getCabinName();
                      FlightPriceEntity priceEntity = null;
                      for (int i = 0; i < prices1.size(); i++) {
                          if (prices1.get(i).getCabinName().equals(cabinName)) {
                              priceEntity = prices1.get(i);
                              break;
                          } else if (prices1.get(i).getCabinName().equals("多舱位")) {
                              priceEntity = prices1.get(i);
                              break;
                          }
                      }
                      if (priceEntity != null) {
                          price1 = priceEntity.getTicketParPrice();
                      }

                      List<FlightPriceEntity> prices2 = flight2.getPrices();
                      double price2 = 0;
                      cabinName = flight2.getFlightSegments().get(0).getCabinName();
                      priceEntity = null;
                      for (int i = 0; i < prices2.size(); i++) {
                          if (prices2.get(i).getCabinName().equals(cabinName)) {
                              priceEntity = prices2.get(i);
                              break;
                          } else if (prices2.get(i).getCabinName().equals("多舱位")) {
                              priceEntity = prices2.get(i);
                              break;
                          }
                      }
                      if (priceEntity != null) {
                          price2 = priceEntity.getTicketParPrice();
                      }

                      // Double.compare also orders NaN and signed zeros consistently, which keeps
                      // the sort contract.
                      return Double.compare(price1, price2);
                  }
              });
          } else {

              // Used for 14 and for any other code not handled above: the same lookup, with price2
              // compared to price1.
              Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                  @Override
                  public int compare(FlightDataEntity flight1, FlightDataEntity flight2) {

                      List<FlightPriceEntity> prices1 = flight1.getPrices();
                      List<FlightSegmentEntity> flightSegments1 = flight1.getFlightSegments();
                      FlightSegmentEntity depFlightSegmentEntity1 = flightSegments1.get(0);
                      double price1 = 0;
                      String cabinName = depFlightSegmentEntity1.getCabinName();
                      FlightPriceEntity priceEntity = null;
                      for (int i = 0; i < prices1.size(); i++) {
                          if (prices1.get(i).getCabinName().equals(cabinName)) {
                              priceEntity = prices1.get(i);
                              break;
                          } else if (prices1.get(i).getCabinName().equals("多舱位")) {
                              priceEntity = prices1.get(i);
                              break;
                          }
                      }
                      if (priceEntity != null) {
                          price1 = priceEntity.getTicketParPrice();
                      }

                      List<FlightPriceEntity> prices2 = flight2.getPrices();
                      double price2 = 0;
                      cabinName = flight2.getFlightSegments().get(0).getCabinName();
                      priceEntity = null;
                      for (int i = 0; i < prices2.size(); i++) {
                          if (prices2.get(i).getCabinName().equals(cabinName)) {
                              priceEntity = prices2.get(i);
                              break;
                          } else if (prices2.get(i).getCabinName().equals("多舱位")) {
                              priceEntity = prices2.get(i);
                              break;
                          }
                      }
                      if (priceEntity != null) {
                          price2 = priceEntity.getTicketParPrice();
                      }

                      return Double.compare(price2, price1);
                  }
              });
          }
          // The adapter gets the same list object; the empty-result branch above also calls
          // notifyDataSetChanged after setData.
          mFlightListViewAdapter.setData(mDisplayFlights);

          dismissLoadingDialog();
        }
    }

    /**
     * Pull-to-refresh repeats the search for the current mode and mSelectDate; cancelling its
     * loading dialog closes the screen.
     */
    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Same three-way mode choice as in onCreate and dateChanged.
        if (!mFromEndorse) {
            if (mIsEndorse) changeSearch(); else
            I18nFlightController.call(false, I18nClientService.SmeService.SEARCH_FLIGHT, searchFlightListener, new Object[] { mEmployeeId, mDepCityCode, mArrCityCode, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd"), mPassengerNumber });
        } else {
            getChangeTicketData();
            I18nFlightController.call(false, I18nClientService.SmeService.SEARCH_FLIGHT, searchFlightListener, new Object[] { mEmployeeId, mDepCityCode, mArrCityCode, DateFormatUtils.format(mSelectDate, "yyyy-MM-dd"), mPassengerNumber });

        }
    }

    /**
     * Clears the shared filter and stores it back, so the next visit starts with no filter
     * applied.
     */
    @Override
    protected void onDestroy() {
        mFLightFilter.clear();
        SmeCache.setInterFlightFilter(mFLightFilter);
        super.onDestroy();
    }

    private void clearFilterOptions() {

        mFlightCompanies.clear();
    }

    /**
     * Starts with the companies already in the filter, then adds each airline name from every
     * segment of every result flight. Duplicates are skipped and first-seen order is kept. Needs
     * mFlightData to be non-null.
     */
    private void fillFilterOptions() {

        clearFilterOptions();

        if (mFLightFilter != null) {

            mFlightCompanies.addAll(mFLightFilter.getMFlightCompanyList());
        }

        for (FlightDataEntity flightDataEntity : mFlightData.getData()) {

            List<FlightSegmentEntity> flightSegments = flightDataEntity.getFlightSegments();

            for (FlightSegmentEntity flightSegmentEntity : flightSegments) {
                if (!mFlightCompanies.contains(flightSegmentEntity.getAirlineCompanyName())) {
                    mFlightCompanies.add(flightSegmentEntity.getAirlineCompanyName());
                }
            }
        }
    }


    /**
     * 11 means departure earliest first, which matches the default sort text in sortArray[0].
     */
    private void initSortStatus() {
        mSortBy = 11;
    }

    /**
     * Returns the ticket with the highest par price; on a tie the earliest stays. Example: prices
     * 800, 1200, 1200 give index 1. An empty list throws on get(0).
     */
    private OrderSmeTicket getHighPriceTicket() {
        int i = 0;
        for (int j = 0; j < mInterFlightChangeTickets.size(); j++) {
            double ticketPrice = mInterFlightChangeTickets.get(j).getTicketParPrice();
            if (ticketPrice > mInterFlightChangeTickets.get(i).getTicketParPrice()) {
                i = j;
            }
        }
        OrderSmeTicket highPriceTicket = mInterFlightChangeTickets.get(i);
        return highPriceTicket;
    }

    /**
     * Requires initData's endorse branch to have run, since it reads the high-price ticket and the
     * ticket list.
     */
    private void getChangeTicketData() {

        mDepCityCode = mInterFlightChangeHighPriceTicket.getSegment().getDepCityCode();
        mArrCityCode = mInterFlightChangeHighPriceTicket.getSegment().getArrCityCode();
        // Each change ticket counts as one passenger in the search.
        mPassengerNumber = mInterFlightChangeTickets.size();
    }

    /**
     * Keeps only flights whose transfer string equals mEndorseTransferCities, and changes
     * mFlightData's list in place.
     */
    private void filterChangeFlightsByRoute() {
        List<FlightDataEntity> deletedEntities = new ArrayList<>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();
        for (FlightDataEntity entity : flightDataEntities) {
            StringBuilder citiesCode = new StringBuilder("");
            List<FlightSegmentEntity> flightSegments = entity.getFlightSegments();
            // The departure cities of segments two and on, joined by commas, give the transfer
            // string. Example: three segments X to Y, Y to Z and Z to W give "Y,Z"; a direct
            // flight gives "".
            if (flightSegments.size() > 1) {
                for (int i = 1; i < flightSegments.size(); i++) {
                    citiesCode.append(flightSegments.get(i).getDepCityCode() + ",");
                }
                // Removes the trailing comma; this only runs when at least one code was added.
                citiesCode.delete(citiesCode.length() - 1, citiesCode.length());
            }

            // A direct flight matches only when the expected transfer is "" too.
            if (!citiesCode.toString().equals(mEndorseTransferCities)) {
                deletedEntities.add(entity);
            }
        }

        // The removal is collected first and done after the loop, because removing inside a
        // for-each loop over the list would throw ConcurrentModificationException.
        flightDataEntities.removeAll(deletedEntities);
    }

    /**
     * Drops every price below the high-price ticket's par price, then drops flights that have no
     * price left; both lists are changed in place.
     */
    private void filterChangeFlightsByPrice() {

        double price = mInterFlightChangeHighPriceTicket.getTicketParPrice();
        List<FlightDataEntity> deletedEntities = new ArrayList<>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();

        for (FlightDataEntity entity : flightDataEntities) {
            List<FlightPriceEntity> deletedPrices = new ArrayList<>(0);
            List<FlightPriceEntity> prices = entity.getPrices();
            for (FlightPriceEntity priceEntity : prices) {
                // A price equal to the ticket's price is kept; only strictly lower prices are
                // removed.
                if (priceEntity.getTicketParPrice() < price) {
                    deletedPrices.add(priceEntity);
                }
            }
            prices.removeAll(deletedPrices);

            if (prices.size() == 0) {
                deletedEntities.add(entity);
            }
        }

        // Flights whose prices were all below the ticket's price are removed from the search data
        // here.
        flightDataEntities.removeAll(deletedEntities);
    }
}
