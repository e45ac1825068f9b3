/*
 * Gathers passengers, order tags, remark and insurance for the legs in mFlights and builds one
 * NationFlightCreateOrderParam from them. The load calls share one counter: loadData sets
 * mPendingTasks to the number of calls it will start, each LoadListener lowers it once, and
 * onClick refuses to book until it reaches zero. Price checks write the checked adult fares back
 * into each leg's cabin price object, so updatePrice, the travel rule check and the booking read
 * the latest fares. initIntent must fill mFlights and mFlightsIds before anything reads them; it
 * and getApprovalActivity are protected so another screen can supply its own legs or approval
 * screen.
 */
package com.jalvetix.smeclient.flight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightCabinPrice;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.flight.param.GetFlightInsuranceParam;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;
import com.jalvetix.flight.param.NationFlightPassengerParam;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 填写国内机票订单 for one way (extras flight, cabin, flights_id). FillNationFlightOrderActivity
 * does the same for a round trip, from its two flights. On opening it loads the order tags, the
 * insurance offer, the price check of each leg and, for business users, the travel rule check of
 * each leg. A booking over the rule asks for a reason first (approval screen); otherwise
 * PlaceOrder.bookNationFlight creates the order.
 */
public class FillFlightOrderActivity extends BaseActivity {

    /**
     * Request code for the passenger chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_ADD_PASSENGER = 1;
    /**
     * Values of the logged-in user's insurance method; any other value, including the 0 used for
     * non-business users, leaves the choice to the user.
     */
    private static final int INSURANCE_MUST_BUY = 1;
    private static final int INSURANCE_MUST_NOT_BUY = 2;

    /**
     * The legs in order (outbound, return) with the chosen cabin in Flight.cabin, and the flights
     * id of the search each came from.
     */
    protected List<Flight> mFlights = new ArrayList<>();
    protected List<String> mFlightsIds = new ArrayList<>();

    /**
     * Holds the chosen passengers; their count multiplies the total price.
     */
    private I18nFillFlightOrderActivity.PassengerController mPassengerController;
    private I18nFillFlightOrderActivity.TagController mTagController;
    private TextView mPriceTxv;
    private TextView mTotalPriceTxv;
    private CheckBox mInsuranceCb;
    private EditText mRemarkEdt;
    private OrderBookButton mOrderBookButton;
    /**
     * Kept in a field so the approval button's click handler can dismiss the dialog that contains
     * it.
     */
    private Dialog mApprovalDialog;

    // Load calls still running; booking waits for them.
    private int mPendingTasks;
    /**
     * Starts true and is only ever set to false, by the rule check of any leg; mTravelRuleMessages
     * gathers the failed rule messages of all legs.
     */
    private boolean mTravelRuleCanPass = true;
    private final StringBuilder mTravelRuleMessages = new StringBuilder();
    /**
     * Set by updatePrice and sent as the order's total pay price.
     */
    private double mTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_flight_order);
        // initIntent must come first because initView describes the legs, and initView must come
        // before loadData because the load listeners write into the views it finds.
        initIntent();
        initView();
        loadData();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_complete_order);
    }

    protected void initIntent() {
        Flight flight = (Flight) getIntent().getSerializableExtra(Constant.EXTRA_FLIGHT);
        // The cabin extra is the one chosen, which may differ from the one the list showed.
        flight.cabin = (FlightCabin) getIntent().getSerializableExtra(Constant.EXTRA_CABIN);
        mFlights.add(flight);
        // Index i of mFlightsIds always belongs to leg i of mFlights; a one-way order has one of
        // each.
        mFlightsIds.add(getIntent().getStringExtra(Constant.EXTRA_FLIGHTS_ID));
    }

    /**
     * Where a booking over the travel rule asks for the reason.
     */
    protected Class<?> getApprovalActivity() {
        return AskForApprovalActivity.class;
    }

    private void initView() {
        StringBuilder flights = new StringBuilder();
        for (Flight flight : mFlights) {
            // Legs are separated by a blank line, so two legs read as the first leg, "\n\n", then
            // the second.
            flights.append(flights.length() == 0 ? "" : "\n\n").append(describe(flight));
        }
        ((TextView) findView(R.id.fill_order_flight_txv)).setText(flights);
        mPriceTxv = findView(R.id.fill_order_price_txv);
        mTotalPriceTxv = findView(R.id.order_total_price);
        mInsuranceCb = findView(R.id.fill_order_insurance_cb);
        mRemarkEdt = findView(R.id.purpose_edit);
        mOrderBookButton = findView(R.id.order_book);
        mTagController = new I18nFillFlightOrderActivity.TagController(findView(R.id.order_tag_title),
                (OrderTagListView) findView(R.id.order_tag_list));
        mPassengerController = new I18nFillFlightOrderActivity.PassengerController(findView(R.id.passenger_info_title),
                (NoScrollableListView) findView(R.id.flight_passenger_list));
        // The controller reports passenger requests and removals here; a removal reprices because
        // the total depends on the passenger count.
        mPassengerController.bind(new I18nFillFlightOrderActivity.PassengerController.Action() {
            @Override
            public void onPassengerRequest() {
                Intent intent = new Intent(FillFlightOrderActivity.this, ChoosePassengerActivity.class);
                intent.putExtra(Constant.EXTRA_TRAVEL_TYPE, Constant.TRAVEL_TYPE_FLIGHT);
                // The current picks are passed as a copy so the chooser starts from them.
                intent.putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER_BEFORE,
                        new ArrayList<>(mPassengerController.getPassengers()));
                startActivityForResult(intent, REQUEST_ADD_PASSENGER);
            }

            @Override
            public void onPassengerRemove(Passenger passenger, int position) {
                updatePrice();
            }
        });
        // First pricing uses the fares from the search; with no passengers chosen yet the total is
        // 0.
        updatePrice();
    }

    /**
     * One leg as text: date and times, airline and flight code, then airports and cabin.
     */
    static String describe(Flight flight) {
        // defaultString turns a missing terminal into an empty string instead of the text "null".
        return DateFormatUtils.format(flight.depDateTime, "yyyy-MM-dd HH:mm") + "-"
                + DateFormatUtils.format(flight.arrDateTime, "HH:mm") + "  "
                + flight.airlineCompany.getName() + flight.code + "\n"
                + flight.depAirport.getShortName() + StringUtils.defaultString(flight.depTerminal) + " - "
                + flight.arrAirport.getShortName() + StringUtils.defaultString(flight.arrTerminal) + "  "
                + flight.cabin.getName() + flight.cabin.getCode();
    }

    /**
     * Counts down the load calls; the last one closes the loading dialog. Failures are shown and
     * leave the values they would have set as they were.
     */
    private abstract class LoadListener<T extends Response> implements ControllerListener<T> {
        /**
         * Called only on success, before the counter drops.
         */
        abstract void loaded(T response);

        @Override
        public void succeed(T response) {
            // loaded runs before taskDone so the updatePrice inside taskDone sees the values just
            // set.
            loaded(response);
            taskDone();
        }

        @Override
        public void fail(int code, String message, T response) {
            // An empty server message falls back to the generic failure text.
            showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
            taskDone();
        }

        @Override
        public void occurException(Exception exception) {
            showToast(R.string.message_request_failed);
            taskDone();
        }
    }

    private void taskDone() {
        // Pre-decrement: the loading dialog closes only when the last counted call reports, so
        // each listener path must call taskDone exactly once.
        if (--mPendingTasks == 0) {
            dismissLoadingDialog();
        }
        // Repriced after every call because any price check may have changed the fares.
        updatePrice();
    }

    private void loadData() {
        final boolean business = SmeCache.isBusiness();
        // Counts order tags, insurance, one price check per leg and, for business users, one rule
        // check per leg; a business round trip gives 2 + 2 × 2 = 6, a private one-way 2 + 1 = 3.
        // Rule checks are counted now although they start later, so the counter cannot reach zero
        // between a price check and its rule check.
        mPendingTasks = 2 + mFlights.size() * (business ? 2 : 1);
        showLoadingDialog();
        // false: none of these parallel load calls asks to replace an earlier call.
        FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new LoadListener<GetOrderTagResponse>() {
            @Override
            void loaded(GetOrderTagResponse response) {
                // The tags are selectable when any of them has a non-empty list of selectable
                // values.
                boolean selectable = false;
                if (response.getData() != null) {
                    for (OrderTag tag : response.getData()) {
                        selectable |= tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty();
                    }
                }
                mTagController.bind(response.getData(), selectable);
            }
        });

        GetFlightInsuranceParam insuranceParam = new GetFlightInsuranceParam();
        insuranceParam.setCivilServants(FlightCache.isCivilServants());
        FlightController.call(false, ClientService.SmeService.GET_FLIGHT_INSURANCE, new LoadListener<GetFlightInsuranceResponse>() {
            @Override
            void loaded(GetFlightInsuranceResponse response) {
                // The company's insurance method rules business bookings: never, always, or the
                // user's choice.
                int method = business ? SmeCache.getLoginUser().getInsuranceMethod() : 0;
                // For MUST_NOT_BUY the box is not made visible here, and onClick asks for
                // insurance only when the box is visible and checked.
                if (method != INSURANCE_MUST_NOT_BUY) {
                    mInsuranceCb.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        mInsuranceCb.setText(response.getMessage());
                    }
                    // MUST_BUY shows the box checked and locked; any other method shows it
                    // unchecked and editable.
                    mInsuranceCb.setChecked(method == INSURANCE_MUST_BUY);
                    mInsuranceCb.setEnabled(method != INSURANCE_MUST_BUY);
                }
            }
        }, insuranceParam);

        for (int i = 0; i < mFlights.size(); i++) {
            final Flight flight = mFlights.get(i);
            // This is the cabin's own price object, changed in place below, so every later reader
            // of the leg sees the checked fares.
            final FlightCabinPrice price = flight.cabin.getAdultCabinPrice();
            // Captured so the rule check started from this leg's callbacks uses this leg's flights
            // id.
            final String flightsId = mFlightsIds.get(i);
            NationFlightCheckCabinPriceParam checkParam = new NationFlightCheckCabinPriceParam();
            checkParam.setFlightsId(mFlightsIds.get(i));
            checkParam.setFlightId(flight.code);
            checkParam.setCabinCode(flight.cabin.getCode());
            checkParam.setCabinId(flight.cabin.getCabinId());
            checkParam.setEmployeeId(SmeCache.getLoginUser().getId());
            checkParam.setCivilServants(FlightCache.isCivilServants());
            FlightController.call(false, ClientService.SmeService.CHECK_NATION_FLIGHT_CABIN_PRICE, new LoadListener<NationFlightCheckPriceResponse>() {
                @Override
                void loaded(NationFlightCheckPriceResponse response) {
                    // The checked adult price replaces the one the search showed.
                    FlightPriceEntity adult = response.getData() == null || response.getData().jsonData == null
                            ? null : response.getData().getAdultPrice();
                    if (adult != null) {
                        // A search fare of 800 checked as 850 shows a toast with 850 and keeps
                        // 850; equal fares only refresh the fees silently.
                        if (adult.getTicketPrice() != price.getTicketPrice()) {
                            showToast(flight.code + " 舱位价格已变为￥" + PriceDiscountFormat.getPrice(adult.getTicketPrice()));
                        }
                        price.setTicketPrice(adult.getTicketPrice());
                        price.setAirportConstructionFee(adult.getAirportConstructionFee());
                        price.setFuelSurcharge(adult.getFuelSurcharge());
                    }
                }

                @Override
                public void succeed(NationFlightCheckPriceResponse response) {
                    // super first, so this call is counted as done before the rule check, which is
                    // already in the count, starts.
                    super.succeed(response);
                    if (business) {
                        checkTravelRule(flight, flightsId);
                    }
                }

                @Override
                public void fail(int code, String message, NationFlightCheckPriceResponse response) {
                    // The rule check still runs after a failed price check, with the search fares,
                    // so the counter that includes it can still reach zero.
                    super.fail(code, message, response);
                    if (business) {
                        checkTravelRule(flight, flightsId);
                    }
                }

                @Override
                public void occurException(Exception exception) {
                    super.occurException(exception);
                    if (business) {
                        checkTravelRule(flight, flightsId);
                    }
                }
            }, checkParam);
        }
    }

    private void checkTravelRule(Flight flight, String flightsId) {
        // The price object may already hold the checked fare when this runs, since it is called
        // from the price check callbacks.
        FlightCabinPrice price = flight.cabin.getAdultCabinPrice();
        TravelRuleBookingParam ruleParam = new TravelRuleBookingParam();
        ruleParam.setType("FLIGHT");
        ruleParam.setCabinType(flight.cabin.getName());
        ruleParam.setCurrentDiscount(String.valueOf(price.getTicketParPriceDiscount()));
        ruleParam.setPrice(String.valueOf(price.getTicketPrice()));
        ruleParam.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
        ruleParam.setFlightId(flight.code);
        ruleParam.setFlightsId(flightsId);
        ruleParam.setCabinId(flight.cabin.getCabinId());
        FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new LoadListener<TravelRuleCheckingResponse>() {
            @Override
            void loaded(TravelRuleCheckingResponse response) {
                // Any leg that cannot pass blocks direct booking; each failed rule adds a bullet
                // line, and the trailing blank lines are trimmed in onClick.
                if (response.getData() != null && !response.getData().isCanPass()) {
                    mTravelRuleCanPass = false;
                    if (response.getData().getData() != null) {
                        for (TravelRuleCheckingData data : response.getData().getData()) {
                            if (!data.canPass) {
                                mTravelRuleMessages.append("●  ").append(data.message).append("\n\n");
                            }
                        }
                    }
                    // Reveals the need_access view, which stays visible for the rest of the
                    // screen.
                    findView(R.id.need_access).setVisibility(View.VISIBLE);
                }
            }
        }, ruleParam);
    }

    /**
     * Adult ticket price of the order's legs together, as last checked.
     */
    public double getTicketPrice() {
        // One adult's fare for all legs: a round trip at 600 and 500 gives 1100.
        double ticketPrice = 0;
        for (Flight flight : mFlights) {
            ticketPrice += flight.cabin.getAdultCabinPrice().getTicketPrice();
        }
        return ticketPrice;
    }

    private void updatePrice() {
        double fees = 0;
        for (Flight flight : mFlights) {
            FlightCabinPrice price = flight.cabin.getAdultCabinPrice();
            fees += price.getAirportConstructionFee() + price.getFuelSurcharge();
        }
        // Every passenger is priced at the adult fare: fares of 1100, fees of 100 for two legs and
        // two passengers give (1100 + 100) × 2 = 2400.
        mTotalPrice = (getTicketPrice() + fees) * mPassengerController.getPassengers().size();
        mPriceTxv.setText("票价 ￥" + PriceDiscountFormat.getPrice(getTicketPrice())
                + "    机建+燃油 ￥" + PriceDiscountFormat.getPrice(fees));
        mTotalPriceTxv.setText("总价 ￥" + PriceDiscountFormat.getPrice(mTotalPrice));
    }

    /**
     * The order was made at another price than shown: the user confirms it (then pays or
     * confirms it as PlaceOrder.confirmOrder does) or gives up.
     */
    public void showConfirmPriceDialog(final String orderId) {
        // Giving up only closes the dialog; the order stays as it was made.
        new AlertDialog.Builder(this).setMessage("舱位价格已变化，是否确认订单？")
                .setNegativeButton(R.string.give_up, null)
                .setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlaceOrder.confirmOrder(FillFlightOrderActivity.this, orderId, PlaceOrder.SME_FLIGHT_ORDER);
                    }
                }).show();
    }

    public void onClick(View view) {
        // Booking waits for all loads so that the fares and the travel rule result are final.
        if (mPendingTasks > 0) {
            showToast("正在加载数据...");
            return;
        }
        // Either check failing stops the booking here.
        if (!mPassengerController.check() || !mTagController.check()) {
            return;
        }
        final NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        // A round trip sends the flights ids of its two searches, in leg order, joined by ",".
        param.setFlightsId(TextUtils.join(",", mFlightsIds));
        param.setOrdererEmployeeId(SmeCache.getLoginUser().getId());
        param.setForBusiness(SmeCache.isBusiness());
        param.setCivilServants(FlightCache.isCivilServants());
        // The leg count alone decides single or round trip.
        param.setVoyageType(mFlights.size() == 1 ? Constant.TICKET_TYPE_SINGLE : Constant.TICKET_TYPE_ROUND);
        param.setIssueStyle(mOrderBookButton.getOrderBookType());
        param.setRemark(mRemarkEdt.getText().toString());
        // A hidden insurance box never requests insurance, even if it was checked.
        param.setNeedInsurance(mInsuranceCb.getVisibility() == View.VISIBLE && mInsuranceCb.isChecked());
        // The total from the last updatePrice, which ran after the final load call.
        param.setTotalPayPrice(mTotalPrice);
        ArrayList<NationFlightParam> flights = new ArrayList<>();
        for (int i = 0; i < mFlights.size(); i++) {
            NationFlightParam flightParam = new NationFlightParam();
            // orderNo is the leg's index: 0 for the outbound leg, 1 for the return.
            flightParam.setOrderNo(i);
            flightParam.setFlightId(mFlights.get(i).code);
            flightParam.setCabinCode(mFlights.get(i).cabin.getCode());
            flightParam.setCabinId(mFlights.get(i).cabin.getCabinId());
            flights.add(flightParam);
        }
        param.setFlights(flights);
        ArrayList<NationFlightPassengerParam> passengers = new ArrayList<>();
        for (Passenger passenger : mPassengerController.getPassengers()) {
            passengers.add(NationFlightPassengerParam.from(passenger));
        }
        param.setPassengers(passengers);
        List<String> tagIds = new ArrayList<>();
        for (OrderTag tag : mTagController.getSelectTags()) {
            tagIds.add(tag.getId());
        }
        param.setTagIds(tagIds.toArray(new String[0]));

        // Over the rule, the built param is handed to the approval screen and no password is asked
        // here; otherwise the password dialog leads to the booking.
        if (SmeCache.isBusiness() && !mTravelRuleCanPass) {
            mApprovalDialog = DialogUtils.showWholeScreenDialog_approval(this, R.drawable.order_error,
                    mTravelRuleMessages.toString().trim(), getString(R.string.order_approver, ""),
                    R.string.flight_order_assess_reason, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FillFlightOrderActivity.this, getApprovalActivity());
                            // The approval screen receives the complete order, plus one adult's
                            // ticket price and the legs.
                            intent.putExtra(Constant.EXTRA_BOOK_NATION_PARAM, param);
                            intent.putExtra(AskForApprovalActivity.APPROVAL_PRICE, getTicketPrice());
                            intent.putExtra(Constant.EXTRA_SELECTED_FLIGHTS, new ArrayList<>(mFlights));
                            startActivity(intent);
                            // The dialog is dismissed only after the approval screen has been
                            // started.
                            mApprovalDialog.dismiss();
                        }
                    });
            return;
        }
        PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
            @Override
            public void call(String pwd) {
                // The password is set on the shared param just before booking, so a second attempt
                // overwrites it.
                param.setPwd(pwd);
                PlaceOrder.bookNationFlight(FillFlightOrderActivity.this, param);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or any other request leaves the passenger list as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_PASSENGER) {
            @SuppressWarnings("unchecked")
            List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER);
            if (passengers != null) {
                // The picks replace the whole list as a copy, and the total is repriced for the
                // new count.
                mPassengerController.bind(new ArrayList<>(passengers));
                updatePrice();
            }
        }
    }
}
