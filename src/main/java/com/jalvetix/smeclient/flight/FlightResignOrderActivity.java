/*
 * Shows the replacement flight and the passengers whose tickets change, then submits the change.
 * onCreate reads from one of two sources, chosen by the endorse extra: international mode takes
 * the fare and segments from SmeCache, and domestic mode takes flight, cabin and flights id from
 * the intent. Both modes list passengers from the resign tickets and passengers in FlightCache.
 * onClick builds per-ticket lists from those tickets and gives one shared listener to the
 * controller call for the mode. On success the listener clears FlightCache.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 改签订单: the new flight and cabin (extras flight, cabin, flights_id; or, with
 * InterFlightListActivity.EXTRA_ENDORSE, the international fare of a change search in SmeCache)
 * for the tickets that FlightResignActivity put in FlightCache. Submitting sends the change
 * (endorseFlightTicket, or I18nClientService.resignOrder) and opens the flight order list.
 */
public class FlightResignOrderActivity extends BaseActivity {

    /**
     * mFlight and mFlightsId are set only in domestic mode; mI18n picks the branch in both
     * onCreate and onClick.
     */
    private Flight mFlight;
    private String mFlightsId;
    private boolean mI18n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_resign_order);
        mI18n = getIntent().getBooleanExtra(InterFlightListActivity.EXTRA_ENDORSE, false);
        if (mI18n) {
            FlightPriceEntity price = SmeCache.getInterFlightPriceEntity();
            StringBuilder legs = new StringBuilder();
            // One line per segment: flight code, departure and arrival city, and departure time.
            // The cached fare's cabin name and par price follow.
            for (FlightSegmentEntity segment : SmeCache.getInterFlightDataEntity().getFlightSegments()) {
                legs.append(segment.getFlightCode()).append(' ').append(segment.getDepCityName()).append('-')
                        .append(segment.getArrCityName()).append(' ').append(segment.getDepDateTime()).append('\n');
            }
            ((TextView) findView(R.id.resign_order_flight_txv)).setText(legs + price.getCabinName()
                    + "\n票价 ￥" + PriceDiscountFormat.getPrice(price.getTicketParPrice()));
        } else {
            mFlight = (Flight) getIntent().getSerializableExtra(Constant.EXTRA_FLIGHT);
            // The cabin is stored on the flight, so describe and the submit call read it from
            // mFlight.
            mFlight.cabin = (FlightCabin) getIntent().getSerializableExtra(Constant.EXTRA_CABIN);
            mFlightsId = getIntent().getStringExtra(Constant.EXTRA_FLIGHTS_ID);
            ((TextView) findView(R.id.resign_order_flight_txv)).setText(FillFlightOrderActivity.describe(mFlight)
                    + "\n票价 ￥" + PriceDiscountFormat.getPrice(mFlight.cabin.getAdultCabinPrice().getTicketPrice()));
        }
        // Tickets and passengers are index-aligned (FlightResignActivity adds them together).
        StringBuilder passengers = new StringBuilder();
        List<FlightDetail.FlightTicket> tickets = FlightCache.getResignTickets();
        for (int i = 0; i < tickets.size(); i++) {
            // The separator goes only between entries: two tickets give "name1  票号 c1\nname2  票号
            // c2".
            passengers.append(passengers.length() == 0 ? "" : "\n")
                    .append(FlightCache.getResignPassengers().get(i).getPassengerName())
                    .append("  票号 ").append(tickets.get(i).getTicketCode());
        }
        ((TextView) findView(R.id.resign_order_passengers_txv)).setText(passengers);
    }

    @Override
    protected String getActionBarTitle() {
        return "改签";
    }

    public void onClick(View view) {
        List<String> orderIds = new ArrayList<>();
        List<String> ticketIds = new ArrayList<>();
        List<String> ticketCodes = new ArrayList<>();
        // The three lists are filled in ticket order, so index i refers to the same ticket in
        // each.
        for (FlightDetail.FlightTicket ticket : FlightCache.getResignTickets()) {
            orderIds.add(ticket.getBelongOrderId());
            ticketIds.add(ticket.getId());
            ticketCodes.add(ticket.getTicketCode());
        }
        // Each of the three listener paths dismisses this dialog.
        showLoadingDialog();
        ControllerListener<Response> listener = new ControllerListener<Response>() {
            @Override
            public void succeed(Response response) {
                dismissLoadingDialog();
                showToast("改签申请已提交");
                // Clears the endorse flag and resign tickets, order and passengers, so the next
                // flight search starts with none of them.
                FlightCache.clearCaches();
                Intent intent = new Intent(FlightResignOrderActivity.this, OrderListActivity.class);
                intent.putExtra("EXTRA_ORDER_TYPE", 0);
                // If an order list is already in the task, the screens above it are closed and it
                // receives this intent instead of a new copy being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(int code, String message, Response response) {
                dismissLoadingDialog();
                // The server's message is preferred, and the generic text is used when it is
                // empty.
                showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                showToast(R.string.message_request_failed);
            }
        };
        // International mode sends one order id, taken from the cached resign order, and the
        // fare's flight id from SmeCache. The domestic call sends per-ticket order ids and codes
        // instead.
        if (mI18n) {
            I18nFlightResignOrderParam param = new I18nFlightResignOrderParam();
            param.setEmployeeId(SmeCache.getLoginUser().getId());
            param.setOrderId(FlightCache.getResignOrder().getOrderId());
            param.setOperator(SmeCache.getLoginUser().name);
            param.setTicketIds(ticketIds.toArray(new String[0]));
            param.setFlightsId(SmeCache.getFlightsId());
            param.setFlightId(SmeCache.getInterFlightPriceEntity().getFlightId());
            I18nFlightController.call(false, I18nClientService.SmeService.RESIGN_ORDER, listener, param);
        } else {
            // Arguments: user id, per-ticket order ids and ticket ids, the search's flights id,
            // flight code, ticket codes, cabin code and cabin id.
            FlightController.call(false, ClientService.SmeService.ENDORSE_FLIGHT_TICKET, listener,
                    SmeCache.getLoginUser().getId(), orderIds, ticketIds, mFlightsId, mFlight.code, ticketCodes,
                    mFlight.cabin.getCode(), mFlight.cabin.getCabinId());
        }
    }
}
