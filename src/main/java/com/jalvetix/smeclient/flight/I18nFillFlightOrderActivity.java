/*
 * Collects passengers, order tags and a trip purpose for an international flight picked earlier,
 * then books it. onCreate reads the chosen flight and its prices from SmeCache and builds the
 * segment, passenger and tag views through three nested controllers. It then chains requests:
 * order tags first, then service fees, then, for business accounts only, a travel-rule check, with
 * a loading dialog covering the chain. The total is recomputed from the per-ticket fare, tax and
 * fees times the passenger count whenever passengers or fees change. Submitting checks state,
 * builds an I18nFlightCreateOrderParam and shows a summary; an out-of-policy business booking then
 * goes to an approval screen, and any other booking asks for a password and sends the order.
 */
package com.jalvetix.smeclient.flight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Http;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.I18nChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.NetworkUtil;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Single screen that owns the whole fill-and-submit flow; TagController, PassengerController and
 * SegmentsController are static helpers that only touch the views handed to them.
 */
public class I18nFillFlightOrderActivity extends BaseActivity {

    /**
     * Request code passed to the passenger chooser; onActivityResult only accepts results carrying
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_ADD_PASSENGER = 0x1111;

    /**
     * Key put into taskManager while the order-tag request is in flight; the same key is removed
     * on success, failure and exception.
     */
    private static final String TASK_GET_TAG_TYPE = "task.get-tag-type";

    /**
     * Names of requests still pending; submitOrder refuses to build an order while this set is
     * non-empty, and the service-fee request starts only once it empties.
     */
    protected Set<String> taskManager = new HashSet<>();

    /**
     * Countdown of outstanding loads, set to 3 by getData and decremented under a lock by
     * onTaskComplete, which closes the loading dialog when it reaches zero.
     */
    protected int numOfTasks;

    /**
     * Holds the approval dialog shown by this activity instance.
     */
    private Dialog mLoadingDialog = null;

    protected OrderBookButton orderBookButton;

    /**
     * Last value computed by updateTotalPrice; sent as the deal price and shown as the total in
     * the confirmation summary.
     */
    protected double totalPrice;

    protected PassengerController passengerController;

    protected TagController tagController;

    protected OrderTagListView mTagListView;

    /**
     * Starts true so that submitting, and total refreshes from passenger changes, stay blocked
     * until checkPrice has run and cleared it.
     */
    protected boolean priceChecking = true;

    /**
     * Together with priceCheckFailed, blocks submission and skips total refreshes when set;
     * checkPrice resets both to false.
     */
    protected boolean priceChanged;

    protected boolean priceCheckFailed;

    /**
     * Per-passenger ticket price taken from the cached price entity; remains 0 when that entity is
     * null.
     */
    protected double adultPrice;

    /**
     * Per-passenger tax, also multiplied by the passenger count in updateTotalPrice.
     */
    protected double totalTax;

    /**
     * Per-ticket surcharge; stays 0 unless the service-fee response gives a fixed per-ticket
     * amount, and a 0 value keeps it out of the total and the summary.
     */
    protected double mNonwokingTimeSurcharge;

    /**
     * Per-ticket service fee, filled the same way as the surcharge and likewise ignored while it
     * is 0.
     */
    protected double mServiceFee;

    private TextView orderTotalPriceView;

    protected TextView mSubmitButton;

    protected FlightPriceEntity flightPrice;

    protected FlightDataEntity flightData;

    protected String flightsId;

    /**
     * Passenger count taken from the cache; it is both the cap in addPassenger and the minimum
     * that PassengerController.check demands.
     */
    protected int maxPassengerCount;

    protected TextView mNonwokingTimeSurchargeText;

    protected LinearLayout mServiceFeeLayout;

    protected TextView mServiceFeeText;

    private EditText mTravelPurposeEditText;

    /**
     * Defaults to false, so for business accounts an unanswered travel-rule check sends
     * confirmation down the travel-rule branch, where missing data stops the order with a toast.
     */
    private boolean mIsTravelRuleCanPass;

    /**
     * Per-rule results from the travel-rule check; the confirm handler lists the message of each
     * rule that did not pass.
     */
    private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

    /**
     * Filled asynchronously by getChangingTicketCode's finish callback.
     */
    private String changingTicketCode;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_complete_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.i18n_flight_fill_order);

        // Order matters: initView needs the cached data from initData, and checkPrice calls
        // updateTotalPrice, which needs the passenger controller and total label created in
        // initView.
        initData();
        initView();
        getData();
        getOrderTagType();
        checkPrice();
    }

    /**
     * Locks on the activity so concurrent callbacks cannot lose a decrement; the dialog closes
     * only on the exact transition to zero.
     */
    protected void onTaskComplete() {
        synchronized (this) {
            numOfTasks--;
            if (numOfTasks == 0) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Arms the task countdown and shows the loading dialog that the request chain later closes.
     */
    private void getData() {
        numOfTasks = 3;
        showLoadingDialog("正在载入");
    }

    /**
     * Asks for this company's booking fees for international flights; GetServiceFeeListener
     * handles the answer.
     */
    protected void getServiceFee() {
        FlightController.call(false, ClientService.SmeService.GET_FLIGHT_SERVICE_FEE, new GetServiceFeeListener(), SmeCache.getLoginUser().getBelongCompanyId(), "BOOK", "I18N");
    }

    /**
     * Checks the booking against the employee's travel rules, using the cabin name of the first
     * segment as the cabin type.
     */
    private void getTravelRule() {
        String cabinName = flightData.getFlightSegments().get(0).getCabinName();
        TravelRuleBookingParam param = new TravelRuleBookingParam();
        param.setType("FLIGHT_I");
        param.setCabinType(cabinName);
        // Parses the cached user id as an int, so a non-numeric id throws NumberFormatException
        // here.
        param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), param);
    }

    /**
     * Last link of the loading chain: it records whether the rules pass, shows the need_access
     * view only when they do not, and closes the loading dialog.
     */
    private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {
        @Override
        public void succeed(TravelRuleCheckingResponse response) {
            Logger.e("TravelRuleCheckingListener.succeed() -- start");
            mTravelRuleCheckingData = response.getData();
            mIsTravelRuleCanPass = mTravelRuleCheckingData.isCanPass();
            if (mIsTravelRuleCanPass) {
                findViewById(R.id.need_access).setVisibility(View.GONE);
            } else {
                findViewById(R.id.need_access).setVisibility(View.VISIBLE);
            }
            dismissLoadingDialog();
        }

        @Override
        public void fail(int code, String message, TravelRuleCheckingResponse response) {
            // On failure mIsTravelRuleCanPass keeps its previous value and mTravelRuleCheckingData
            // is not set; the toast is shown only while the activity is active.
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
        }
    }

    /**
     * Applies the fee response, refreshes the total, then either goes on to the travel-rule check
     * or ends the loading chain.
     */
    protected class GetServiceFeeListener implements ControllerListener<GetFlightServiceFeeResponse> {

        @Override
        public void succeed(GetFlightServiceFeeResponse response) {
            GetFlightServiceFeeResponse.Data data = response.getData();
            GetFlightServiceFeeResponse.Data.FlightServiceFeeItem nonworkingTimeServiceFeeItem = data.getNonworkingTimeServiceFee();
            // Only the FIXED_PRICE_PER_TICKET method is applied; any other method leaves the
            // stored fee unchanged, which is 0 on first load.
            if (nonworkingTimeServiceFeeItem != null && nonworkingTimeServiceFeeItem.getMethod().equals("FIXED_PRICE_PER_TICKET")) {
                mNonwokingTimeSurcharge = nonworkingTimeServiceFeeItem.getValue();
            }
            GetFlightServiceFeeResponse.Data.FlightServiceFeeItem serviceFeeItem = data.getServiceFee();
            if (serviceFeeItem != null && serviceFeeItem.getMethod().equals("FIXED_PRICE_PER_TICKET")) {
                mServiceFee = serviceFeeItem.getValue();
            }

            // The fee row stays hidden when both fees are 0, and the total is only recomputed when
            // at least one fee is non-zero.
            if (mServiceFee != 0.0 || mNonwokingTimeSurcharge != 0.0) {
                mServiceFeeLayout.setVisibility(View.VISIBLE);
                if (mServiceFee != 0.0) {
                    mServiceFeeText.setText(getString(R.string.i18n_service_price, StringUtils.convertDoubleToString(mServiceFee)));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Adds a right margin after the service-fee label so it sits apart from the
                    // surcharge label in the same row.
                    lp.rightMargin = (int) getResources().getDimension(R.dimen.second_level_padding);
                    mServiceFeeText.setLayoutParams(lp);
                }
                if (mNonwokingTimeSurcharge != 0.0) {
                    mNonwokingTimeSurchargeText.setText(getString(R.string.i18n_nonwoking_time_surcharge,
                            StringUtils.convertDoubleToString(mNonwokingTimeSurcharge)));
                }
                updateTotalPrice();
            }

            // Only business accounts run the travel-rule check; for others this response is the
            // last step, so the dialog closes here.
            if (SmeCache.isBusiness()) {
                getTravelRule();
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String message, GetFlightServiceFeeResponse response) {
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            // Without fee data the order cannot be priced, so the submit button is disabled; the
            // travel-rule check is not started on this path.
            mSubmitButton.setEnabled(false);
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            Logger.e("exception.getCause is " + exception.getCause());
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * Recomputes the total and clears every price-check flag; after this, passenger changes update
     * the total and submission is allowed by price state.
     */
    protected void checkPrice() {
        updateTotalPrice();
        priceChanged = false;
        priceCheckFailed = false;
        priceChecking = false;
    }

    /**
     * Copies the selected flight, its price entity and the passenger count out of SmeCache into
     * fields used by every later step.
     */
    protected void initData() {
        flightsId = SmeCache.getFlightsId();
        flightData = SmeCache.getInterFlightDataEntity();
        maxPassengerCount = SmeCache.getNumberOfPassenger();
        flightPrice = SmeCache.getInterFlightPriceEntity();
        // Fare and tax stay 0 when no price entity is cached, which makes the total 0 for any
        // passenger count.
        if (flightPrice != null) {
            adultPrice = flightPrice.getTicketParPrice();
            totalTax = flightPrice.getTotalTax();
        }
    }

    /**
     * Looks up every view and wires the controllers; the fee labels filled later by
     * GetServiceFeeListener are also found here.
     */
    protected void initView() {
        LinearLayout segmentsFrame = (LinearLayout) findViewById(R.id.flight_segments_info);
        if (flightData != null) {
            // Segment rows are built only when flight data exists; bind is passed true so each row
            // shows a cabin name.
            new SegmentsController(segmentsFrame).bind(flightData.getFlightSegments(), true);
        }

        View passengerTitleView = findViewById(R.id.passenger_info_title);
        NoScrollableListView passengerListView = (NoScrollableListView) findViewById(R.id.flight_passenger_list);
        passengerController = new PassengerController(passengerTitleView, passengerListView);
        // Gives the controller the required count that its check method compares against.
        passengerController.setPassengerCount(maxPassengerCount);
        // Enables the passenger title as a button: tapping it opens the chooser, and removing a
        // list item refreshes the total.
        passengerController.bind(new PassengerController.Action() {
            @Override
            public void onPassengerRequest() {
                addPassenger();
            }

            @Override
            public void onPassengerRemove(Passenger passenger, int position) {
                removePassenger();
            }
        });

        View tagTitleView = findViewById(R.id.order_tag_title);
        mTagListView = (OrderTagListView) findViewById(R.id.order_tag_list);
        // The tag controller holds no tags until getOrderTagType's success callback binds them, so
        // its check fails before then.
        tagController = new TagController(tagTitleView, mTagListView);

        TextView flightPriceView = (TextView) findViewById(R.id.flight_price);
        flightPriceView.setText(getString(R.string.i18n_flight_price, StringUtils.convertDoubleToString(adultPrice)));
        TextView taxFeeView = (TextView) findViewById(R.id.tax_price);
        taxFeeView.setText(getString(R.string.i18n_tax_price, StringUtils.convertDoubleToString(totalTax)));
        orderTotalPriceView = (TextView) findViewById(R.id.order_total_price);

        // Its getOrderBookType value becomes the issue style of the order.
        orderBookButton = (OrderBookButton) findViewById(R.id.order_book);

        mSubmitButton = (TextView) findViewById(R.id.book_order);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        mServiceFeeLayout = (LinearLayout) findViewById(R.id.service_fee_layout);
        mServiceFeeText = (TextView) findViewById(R.id.service_fee);
        mNonwokingTimeSurchargeText = (TextView) findViewById(R.id.nonwoking_time_surcharge);

        mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);

    }

    /**
     * Opens the passenger chooser with the current list, the international flag and the cap,
     * unless the cap is already reached.
     */
    private void addPassenger() {
        // Uses equality, so with a cap of 2 and 2 passengers a toast is shown instead of opening
        // the chooser.
        if (passengerController.getPassengers().size() == maxPassengerCount) {
            showShortToast("乘客数量已达上限，请先删除");
        } else {
            Intent intent = new Intent(this, I18nChoosePassengerActivity.class);
            intent.putExtra(Constant.EXTRA_TRAVEL_TYPE, Constant.TRAVEL_TYPE_FLIGHT);
            intent.putExtra("EXTRA_TRAVEL_is_inter", true);
            intent.putExtra("extra.max-passenger-count", maxPassengerCount);
            // Sends a copy of the current passengers so the chooser can show them as already
            // selected.
            ArrayList<Passenger> selectPassengers = new ArrayList<>();
            selectPassengers.addAll(passengerController.getPassengers());
            intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selectPassengers);
            startActivityForResult(intent, REQUEST_ADD_PASSENGER);
        }
    }

    /**
     * Called after the controller has already dropped the passenger; the total is refreshed only
     * when no price-check flag blocks it.
     */
    private void removePassenger() {
        if (!priceChecking && !priceCheckFailed && !priceChanged) {
            updateTotalPrice();
        }
    }

    /**
     * Fetches the change and refund rule code on a NetworkUtil worker, stores the returned string
     * and counts the fetch as one finished load.
     */
    private void getChangingTicketCode(final String cabinCacheCode) {
        NetworkUtil.instance(new NetworkUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public String onWorking() {
                // Runs the blocking HTTP call; its return value is passed to onFinish as the
                // response object.
                return startToGetChangingTicketCode(cabinCacheCode);
            }

            @Override
            public void onFinish(Object response) {
                // Decrements the countdown before storing the code, so the dialog may close before
                // changingTicketCode is set.
                onTaskComplete();
                changingTicketCode = (String) response;
            }
        }).execute();
    }

    /**
     * Builds a request whose data value joins the flights id, the flight mark, the given cabin
     * cache code and the first price's cabin combined code with NetworkUtil's caret separator.
     */
    private String startToGetChangingTicketCode(String cabinCacheCode) {
        Host host = new Host("http://booking.example");
        Http http = Http.getInstance(host);
        String ret = "";
        try {
            // On IOException the stack trace is printed and the empty initial value is returned.
            ret = http.sendRequestToGetResponse(NetworkUtil.getRequest("/detail/yfareI18nGetChangeRefundRule.json", "data",
                    NetworkUtil.getStringSeparateWithCaret(
                            SmeCache.getFlightsId(), SmeCache.getInterFlightDataEntity().getMark(), cabinCacheCode,
                            ((FlightPriceEntity) SmeCache.getInterFlightDataEntity().getPrices().get(0)).getCabinCombinedCode())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Checks are ordered: missing flight, pending loads, price state, then passenger and tag
     * checks; the first that fails shows a toast and nothing is sent.
     */
    private void submitOrder() {
        if (flightData == null) {
            showShortToast("航班信息出错，请重新查询");
        } else if (!taskManager.isEmpty()) {
            showShortToast("正在加载数据...");
        } else if (priceChecking) {
            showShortToast("正在验价...");
        } else if (priceChanged) {
            showShortToast("当前价格信息已发生变化，请重新查询航班");
        } else if (priceCheckFailed) {
            showShortToast("验价失败，请重新查询航班");
        } else if (passengerController.check() && tagController.check()) {
            final I18nFlightCreateOrderParam param = new I18nFlightCreateOrderParam();

            param.setTmcId(SmeCache.getLoginUser().getBelongTmcId());
            param.setEmployeeMobile(SmeCache.getLoginUser().getMobile());

            param.setCabinCode(flightData.getFlightSegments().get(0).getCabinCode());
            // Flight id is the first price's flight id joined by a caret to the cabin combined
            // code; the local flightsId joins the cached flights id and the mark and hides the
            // field of the same name.
            String flightId = flightData.getPrices().get(0).getFlightId() + "^" + SmeCache.getInterFlightDataEntity().getPrices().get(0).getCabinCombinedCode();
            String flightsId = SmeCache.getFlightsId() + "^" + SmeCache.getInterFlightDataEntity().getMark();
            param.setFlightId(flightId);
            param.setFlightsId(flightsId);
            param.setTotalDealPrice(totalPrice);

            param.setIssueStyle(orderBookButton.getOrderBookType());

            // An empty purpose field is sent as an empty remark.
            if (mTravelPurposeEditText.getText() == null || mTravelPurposeEditText.getText().toString().equals("")) {
                param.setRemark("");
            } else {
                param.setRemark(mTravelPurposeEditText.getText().toString());
            }

            List<String> tagIds = new ArrayList<String>();
            Collection<OrderTag> tags = tagController.getSelectTags();
            for (OrderTag tag : tags) {
                tagIds.add(tag.getId());
            }
            // toArray with a length-1 array returns that array when the list is empty, so zero
            // tags arrive as one null entry; for one or more tags the array length equals the list
            // size.
            param.setTagIds(tagIds.toArray(new String[1]));

            List<String> passengerIds = new ArrayList<String>();
            List<String> passengerTypes = new ArrayList<String>();
            List<String> passengerCertTypeCodes = new ArrayList<String>();
            List<String> passengerCertCodes = new ArrayList<String>();
            List<Passenger> passengers = passengerController.getPassengers();

            StringBuilder passengerSB = new StringBuilder();
            // Collects four parallel lists, so index k of each array describes the same passenger;
            // the names are joined for the summary.
            for (Passenger passenger : passengers) {
                passengerSB.append(passenger.name).append("、");
                passengerIds.add(passenger.id);
                passengerTypes.add(passenger.sourceType);
                passengerCertTypeCodes.add(passenger.certificateType);
                passengerCertCodes.add(passenger.certificateCode);
            }
            // Passengers are never empty here because PassengerController.check passed, so each
            // array has exactly one entry per passenger.
            param.setPassengerIds(passengerIds.toArray(new String[1]));
            param.setPassengerTypes(passengerTypes.toArray(new String[1]));
            param.setPassengerCertificateCodes(passengerCertCodes.toArray(new String[1]));
            param.setPassengerCertificateTypes(passengerCertTypeCodes.toArray(new String[1]));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = "您预订了";
            // Drops the separator added after the last name; this is safe because at least one
            // name was appended.
            passengerSB.deleteCharAt(passengerSB.length() - 1);
            message += passengerSB.toString();
            message += "\n";
            {
                String twoCabinNamePri = "";
                String twoCabinNameSub = "";
                // A cabin name with line breaks holds one cabin per leg; the summary gives the
                // first part to segment 0 and the last part to every later segment.
                if (flightData.getFlightSegments().get(0).getCabinName() != null
                        && flightData.getFlightSegments().get(0).getCabinName().contains("\n")) {
                    twoCabinNamePri = flightData.getFlightSegments().get(0).getCabinName().split("\n")[0];
                    twoCabinNameSub = flightData.getFlightSegments().get(0).getCabinName().split("\n")[flightData.getFlightSegments().get(0).getCabinName().split("\n").length - 1];
                }
                for (int i = 0; i < flightData.getFlightSegments().size(); i++) {
                    FlightSegmentEntity flight = flightData.getFlightSegments().get(i);
                    String timeStr = flight.getDepDateTime();
                    // A 19-character yyyy-MM-ddTHH:mm:ss value becomes yyyy-MM-dd HH:mm: the T is
                    // replaced by a space and the seconds are cut off.
                    if (timeStr.contains("T"))
                        timeStr = timeStr.replace("T", " ");
                    if (timeStr.length() == 19)
                        timeStr = timeStr.substring(0, 16);
                    String airportStr = "从" + flight.getDepAirportShortName() + "至" + flight.getArrAirportShortName() + " ";
                    // Falls back to the segment's own cabin name when the split produced no part
                    // for that position.
                    String cabinName = i == 0 ? (TextUtils.isEmpty(twoCabinNamePri) ? flight.getCabinName() : twoCabinNamePri) :
                            (TextUtils.isEmpty(twoCabinNameSub) ? flight.getCabinName() : twoCabinNameSub);
                    message += timeStr + airportStr + flight.getAirlineCompanyName() + flight.getFlightCode() + "(" + cabinName + ")\n";
                }
            }
            // The per-ticket lines show each amount with its multiplier; fees appear only when
            // non-zero, matching the terms that updateTotalPrice adds.
            message += "机票共" + passengers.size() + "张，每张机票当前价格为：\n";
            message += getString(R.string.i18n_flight_price, StringUtils.convertDoubleToString(adultPrice))
                    + " x" + passengers.size() + "\n";
            message += getString(R.string.i18n_tax_price, StringUtils.convertDoubleToString(totalTax))
                    + " x" + passengers.size() + "\n";
            if (mServiceFee != 0.0) {
                message += getString(R.string.i18n_service_price, StringUtils.convertDoubleToString(mServiceFee))
                        + " x" + passengers.size() + "\n";
            }
            if (mNonwokingTimeSurcharge != 0.0) {
                message += getString(R.string.i18n_nonwoking_time_surcharge, StringUtils.convertDoubleToString(mNonwokingTimeSurcharge) + " x" + passengers.size() + "\n");
            }
            message += "总计" + PriceDiscountFormat.getPrice(totalPrice) + "元";
            builder.setMessage(message);
            // Not cancelable, so the dialog closes only through confirm or give-up.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 所有给旅行政策提交的参数 param
                    if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
                        // Out-of-policy business path: without rule data no approval reason can be
                        // built, so the order stops with the request-failed toast.
                        if (mTravelRuleCheckingData == null) {
                            showShortToast(getString(R.string.message_request_failed));
                            return;
                        }
                        // Lists each failed rule as a bulleted message followed by a blank line.
                        StringBuilder assessReason = new StringBuilder("");
                        for (TravelRuleCheckingData travelRuleCheckingData : mTravelRuleCheckingData.getData()) {
                            if (!travelRuleCheckingData.canPass) {
                                assessReason.append("●  " + travelRuleCheckingData.message + "\n\n");
                            }
                        }
                        // Removes the first of the two trailing newlines.
                        assessReason.delete(assessReason.length() - 2, assessReason.length() - 1);

                        // Any dialog still showing is dismissed before the reference is
                        // replaced.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // Closes any earlier approval dialog first so the field keeps pointing at
                        // the dialog on screen.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(I18nFillFlightOrderActivity.this
                                , R.drawable.order_error, assessReason.toString(), getString(R.string.order_approver, "")
                                , R.string.flight_order_assess_reason
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(I18nFillFlightOrderActivity.this, I18nAskForApprovalActivity.class);
                                        // The approval screen receives the param without a
                                        // password; this branch returns before the password
                                        // dialog.
                                        intent.putExtra("extra.book-nation-param", param);
                                        startActivity(intent);
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                });


                        return;
                    }

                    // In-policy or non-business path: the password typed in the dialog is attached
                    // to the param before it is sent.
                    PlaceOrder.showPasswordDialog(I18nFillFlightOrderActivity.this, new PlaceOrder.Action1<String>() {

                        @Override
                        public void call(final String pwd) {
                            param.setPwd(pwd);
                            showLoadingDialog("正在提交订单");
                            // Sends the booking and keeps the loading dialog up until any callback
                            // arrives.
                            I18nFlightController.call(false, I18nClientService.SmeService.BOOK_ORDER, new ControllerListener<SubmitI18nOrderResponse>() {
                                @Override
                                public void succeed(SubmitI18nOrderResponse response) {
                                    dismissLoadingDialog();
                                    // A missing data block and an unsuccessful result both give
                                    // the same failure toast.
                                    if (response.getData() != null) {
                                        if (response.getData().isSuccessful()) {
                                            DialogUtils.showWholeScreenDialog_2Btn(I18nFillFlightOrderActivity.this
                                                    , R.drawable.order_success
                                                    , getString(R.string.flight_order_success_msg)
                                                    , R.string.back_to_first_ui, R.string.flight_order_enter_orderlist
                                                    , new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(I18nFillFlightOrderActivity.this, Main2Activity.class);
                                                            // Clear-top with single-top returns to an existing
                                                            // home activity and removes the screens above it.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            startActivity(intent);
                                                            FlightCache.clearCaches();
                                                            dialog.dismiss();
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(I18nFillFlightOrderActivity.this, OrderListActivity.class);
                                                            // Opens the order list on type 0; both buttons clear
                                                            // FlightCache before closing the dialog.
                                                            intent.putExtra("EXTRA_ORDER_TYPE", 0);
                                                            startActivity(intent);
                                                            FlightCache.clearCaches();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            showShortToast("提交订单失败");
                                        }
                                    } else {
                                        showShortToast("提交订单失败");
                                    }
                                }

                                @Override
                                public void fail(int code, String message, SubmitI18nOrderResponse response) {
                                    // Uses the server message when present, otherwise a generic
                                    // failure text.
                                    showShortToast(message == null ? "提交订单失败" : message);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception exception) {
                                    showShortToast("提交订单出错");
                                    dismissLoadingDialog();
                                }
                            }, param);
                        }
                    });
                }
            });
            // A null listener only closes the dialog, so the order can be changed and submitted
            // again.
            builder.setNegativeButton(R.string.give_up, null);
            builder.show();
        }
    }

    protected void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds order tags to a list view and checks that each tag with choices has one selected;
     * before bind, tags is null and check fails.
     */
    public static class TagController {
        private View titleView;
        private OrderTagListView contentView;

        private List<OrderTag> tags;
        private boolean isSelectable;

        public TagController(View titleView, OrderTagListView contentView) {
            this.titleView = titleView;
            this.contentView = contentView;
        }

        /**
         * A null or empty list hides the title and list and leaves tags unchanged; a
         * non-selectable list is stored but not shown.
         */
        public void bind(List<OrderTag> tags, boolean isSelectable) {
            this.isSelectable = isSelectable;
            if (tags != null && !tags.isEmpty()) {
                this.tags = tags;
                if (isSelectable) {
                    contentView.setData(tags);
                    contentView.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }
        }

        public void setEnabled(boolean enabled) {
            contentView.setEnabled(enabled);
        }

        /**
         * Selectable tags return the user's selection; otherwise every bound tag is returned.
         */
        public Collection<OrderTag> getSelectTags() {
            return isSelectable ? contentView.getSelection() : tags;
        }

        /**
         * Fails with a toast when no tags are bound; when tags are selectable, the first tag that
         * has choices but no selection fails with a toast naming it.
         */
        public boolean check() {
            String message;
            Context context = contentView.getContext();
            if (tags == null || tags.isEmpty()) {
                message = "没有订单分类信息，请重新下单";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (isSelectable) {
                    for (OrderTag tag : tags) {
                        if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty() && !contentView.isSelected(tag)) {
                            message = context.getString(R.string.message_select_tag, tag.getName());
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Shows chosen passengers, removes one on item tap and checks the count against the required
     * number.
     */
    public static class PassengerController {
        private View titleView;

        private NoScrollableListView contentView;

        private FlightPassengerListAdapter listAdapter;

        private Action action;
        private int count;

        public PassengerController(View titleView, NoScrollableListView contentView) {
            this.titleView = titleView;
            // The title stays disabled until bind(Action) enables it and gives it a click
            // listener.
            titleView.setEnabled(false);

            this.contentView = contentView;

            // A tap on a list item removes that passenger first, then tells the action which
            // passenger and position were removed.
            listAdapter = new FlightPassengerListAdapter(contentView.getContext(),
                    new NoScrollableListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, long id) {
                            Passenger passenger = remove(position);
                            if (action != null) {
                                action.onPassengerRemove(passenger, position);
                            }
                        }
                    });
            this.contentView.setAdapter(listAdapter);
        }

        public void setPassengerCount(int count) {
            this.count = count;
        }

        /**
         * Resign mode clears the title's compound drawables and passes the flag to the adapter.
         */
        public void setResign(boolean resign) {
            if (resign) {
                ((TextView) titleView).setCompoundDrawables(null, null, null, null);
            }
            listAdapter.setResign(resign);
        }

        public void bind(final Action action) {
            this.action = action;

            titleView.setEnabled(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onPassengerRequest();
                    }
                }
            });
        }

        /**
         * A non-empty list replaces the adapter data and shows the list; a null or empty list only
         * hides the list view and leaves the adapter data as it was.
         */
        public void bind(List<Passenger> passengers) {
            if (passengers != null && !passengers.isEmpty()) {
                listAdapter.setData(passengers);
                listAdapter.notifyDataSetChanged();
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the adapter's own list, or a new empty list when there is none, so callers can
         * take size without a null check.
         */
        public List<Passenger> getPassengers() {
            List<Passenger> passengers = listAdapter.getData();
            if (passengers == null) {
                passengers = new ArrayList<>();
            }
            return passengers;
        }

        /**
         * Fails on an empty list or on fewer passengers than the required count; with a count of 3
         * and 2 added, the fewer-than-count toast is shown.
         */
        public boolean check() {
            if (listAdapter.isEmpty()) {
                showShortToast(R.string.flight_add_passenger);
            } else if (listAdapter.getCount() < count) {
                showShortToast("添加的乘机人少于查询时设置的人数");
            } else {
                return true;
            }

            return false;
        }

        /**
         * Edits the adapter's list in place, then refreshes the view.
         */
        private Passenger remove(int position) {
            Passenger passenger = listAdapter.getData().remove(position);
            listAdapter.notifyDataSetChanged();

            return passenger;
        }

        private void showShortToast(int msgId) {
            Toast.makeText(contentView.getContext(), msgId, Toast.LENGTH_SHORT).show();
        }

        private void showShortToast(String msg) {
            Toast.makeText(contentView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Callbacks for the title tap and for a removal that has already happened.
         */
        public interface Action {
            void onPassengerRequest();

            void onPassengerRemove(Passenger passenger, int position);
        }
    }

    /**
     * Adds one inflated row per flight segment to a frame, with times, duration, airports and the
     * layover before the next leg.
     */
    public static class SegmentsController {
        /**
         * Shared by all instances; it parses the ISO-like date-time strings of the segments.
         */
        private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        private LinearLayout contentFrame;

        public SegmentsController(LinearLayout contentFrame) {
            this.contentFrame = contentFrame;
        }

        /**
         * Returns without adding views for a null or empty list; each call appends rows, so a
         * second call would add a second set.
         */
        public void bind(List<FlightSegmentEntity> flightSegments, boolean isShowCabinName) {
            if (flightSegments == null || flightSegments.isEmpty()) {
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());

            int size = flightSegments.size();
            int last = size - 1;

            for (int i = 0; i < size; i++) {
                // Inflated without attaching so the layout params come from the frame, then added
                // to the frame explicitly.
                View view = inflater.inflate(R.layout.i18n_flight_segment_info, contentFrame, false);
                contentFrame.addView(view);

                FlightSegmentEntity segment = flightSegments.get(i);

                TextView airlineCompanyLabel = ((TextView) view.findViewById(R.id.airlineCompany));
                airlineCompanyLabel.setText(segment.getAirlineCompanyName());

                TextView flightCodeLabel = ((TextView) view.findViewById(R.id.flightCode));
                flightCodeLabel.setText(segment.getFlightCode());

                TextView flightTypeLabel = ((TextView) view.findViewById(R.id.flightType));
                flightTypeLabel.setText(segment.getAirplaneTypeDescription());

                TextView cabinLabel = ((TextView) view.findViewById(R.id.cabinName));
                if (isShowCabinName) {
                    // Cabin names always come from the first segment: with parts A and B split by
                    // a line break, row 0 shows A, row 1 shows B and any later row shows B;
                    // without a break every row shows the full name.
                    if (flightSegments.get(0).getCabinName() != null && flightSegments.get(0).getCabinName().contains("\n")) {
                        if (i < flightSegments.get(0).getCabinName().split("\n").length)
                            cabinLabel.setText(flightSegments.get(0).getCabinName().split("\n")[i]); // 中转的舱位
                        else
                            cabinLabel.setText(flightSegments.get(0).getCabinName().split("\n")[flightSegments.get(0).getCabinName().split("\n").length - 1]); // 中转的舱位
                    } else {
                        cabinLabel.setText(flightSegments.get(0).getCabinName()); // 往返的舱位 或者 单程的舱位
                    }
                } else {
                    cabinLabel.setText("");
                }

                // A parse failure leaves the departure labels as inflated, and the same happens
                // for arrival below.
                Date depDateTime = null;
                try {
                    depDateTime = DATE_FORMAT.parse(segment.getDepDateTime());
                    TextView depTime = (TextView) view.findViewById(R.id.depTime);
                    depTime.setText(DateFormatUtils.format(depDateTime, "HH:mm"));

                    TextView depDate = (TextView) view.findViewById(R.id.depDate);
                    depDate.setText(DateFormatUtils.format(depDateTime, "MM月dd日"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date arrDateTime = null;
                try {
                    arrDateTime = DATE_FORMAT.parse(segment.getArrDateTime());
                    TextView arrTime = (TextView) view.findViewById(R.id.arrTime);
                    arrTime.setText(DateFormatUtils.format(arrDateTime, "HH:mm"));

                    TextView arrDate = (TextView) view.findViewById(R.id.arrDate);
                    arrDate.setText(DateFormatUtils.format(arrDateTime, "MM月dd日"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                TextView durationLabel = ((TextView) view.findViewById(R.id.duration));
                String flightTime = segment.getFlightTime();

                // Flight time is in minutes: 135 gives 8,100,000 ms, so hours 2 and mins 15, shown
                // as 2 hours 15 minutes.
                long totalTime = Integer.parseInt(flightTime) * 60 * 1000;
                long hours = totalTime / 1000 / 3600;
                long mins = totalTime % (1000 * 3600) / 1000 / 60;

                // 45 minutes shows only minutes; a value of 0 keeps the raw string, so 0 is
                // displayed.
                if (hours == 0 && mins != 0) {
                    flightTime = mins + "分钟";
                } else if (hours != 0) {
                    flightTime = hours + "小时" + mins + "分钟";
                }

                // A trailing newline is added to the label text.
                flightTime = flightTime == null ? "" : flightTime + "\n";
                durationLabel.setText(flightTime);

                TextView depAirportLabel = ((TextView) view.findViewById(R.id.depAirport));
                // Airport label is the code on one line, then the short name and terminal
                // separated by a space.
                depAirportLabel.setText(segment.getDepAirportCode()
                        + "\n" + segment.getDepAirportShortName()
                        + " " + segment.getDepTerminal());
                TextView arrAirportLabel = ((TextView) view.findViewById(R.id.arrAirport));
                arrAirportLabel.setText(segment.getArrAirportCode()
                        + "\n" + segment.getArrAirportShortName()
                        + " " + segment.getArrTerminal());

                // Every row except the last shows dividers and, when both times parse, the
                // transfer city and the wait before the next leg.
                if (i != last) {
                    view.findViewById(R.id.dividerTop).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);

                    Date nextDepDateTime = null;
                    try {
                        nextDepDateTime = DATE_FORMAT.parse(flightSegments.get(i + 1).getDepDateTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The layover is the next departure minus this arrival; 95 minutes formats
                    // with H and m as 1 hour 35 minutes.
                    if (nextDepDateTime != null && arrDateTime != null) {
                        long duration = nextDepDateTime.getTime() - arrDateTime.getTime();

                        TextView transferAirportLabel = (TextView) view.findViewById(R.id.transitAirport);
                        transferAirportLabel.setText(segment.getArrCityName());

                        TextView leftTimeLabel = (TextView) view.findViewById(R.id.leftTime);
                        leftTimeLabel.setText(DurationFormatUtils.formatDuration(duration, "H小时m分钟"));
                        view.findViewById(R.id.transit_info).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * First request of the loading chain; registers its task key, and success starts the
     * service-fee request once no tasks remain.
     */
    protected void getOrderTagType() {
        showLoadingDialog();

        taskManager.add(TASK_GET_TAG_TYPE);

        FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new ControllerListener<GetOrderTagResponse>() {
            @Override
            public void succeed(GetOrderTagResponse response) {
                // Callbacks arriving after the activity is no longer active are ignored, including
                // the task removal.
                if (mIsActive) {
                    taskManager.remove(TASK_GET_TAG_TYPE);
                    if (taskManager.isEmpty()) {
                        getServiceFee();
                    }

                    // Tags are treated as selectable when at least one has a non-empty list of
                    // selectable values.
                    boolean isSelectable = false;
                    List<OrderTag> tags = response.getData();
                    if (tags != null && !tags.isEmpty()) {
                        for (OrderTag tag : tags) {
                            if (tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty()) {
                                isSelectable = true;
                                break;
                            }
                        }
                    }
                    tagController.bind(tags, isSelectable);
                }
            }

            @Override
            public void fail(int code, String message, GetOrderTagResponse response) {
                if (mIsActive) {
                    // Failure ends the chain: the dialog closes when no tasks remain, and fees and
                    // the travel-rule check are not fetched.
                    taskManager.remove(TASK_GET_TAG_TYPE);
                    if (taskManager.isEmpty()) {
                        dismissLoadingDialog();
                    }

                    Toast.makeText(I18nFillFlightOrderActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void occurException(Exception exception) {
                if (mIsActive) {
                    taskManager.remove(TASK_GET_TAG_TYPE);
                    if (taskManager.isEmpty()) {
                        dismissLoadingDialog();
                    }

                    Toast.makeText(I18nFillFlightOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Total = (fare + tax) times passengers, plus each non-zero per-ticket fee times passengers.
     */
    protected void updateTotalPrice() {
        // Example: fare 2000, tax 500, 2 passengers gives 5000; a service fee of 30 adds 60 and a
        // surcharge of 20 adds 40, so 5100.
        totalPrice = (adultPrice + totalTax) * passengerController.getPassengers().size();
        if (mServiceFee != 0.0) {
            totalPrice += mServiceFee * passengerController.getPassengers().size();
        }
        if (mNonwokingTimeSurcharge != 0.0) {
            totalPrice += mNonwokingTimeSurcharge * passengerController.getPassengers().size();
        }
        orderTotalPriceView.setText(getString(R.string.i18n_total_price, StringUtils.convertDoubleToString(totalPrice)));
    }

    /**
     * Replaces the passenger list with the chooser's full selection; other request codes and
     * cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_PASSENGER) {
            @SuppressWarnings("unchecked")
            ArrayList<Passenger> passengers = (ArrayList<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
            if (passengers != null) {
                // Copies into a new list so the adapter owns the list that remove later edits.
                List<Passenger> allPassengers = new ArrayList<>();
                allPassengers.addAll(passengers);
                passengerController.bind(allPassengers);
                // Same guard as removePassenger: the total is not refreshed while any price-check
                // flag blocks it.
                if (!priceChecking && !priceCheckFailed && !priceChanged) {
                    updateTotalPrice();
                }
            }
        }
    }
}
