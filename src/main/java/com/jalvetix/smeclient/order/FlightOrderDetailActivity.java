/*
 * Loads one flight order by id on every onResume and rebuilds the screen from the answer.
 * showOrder writes the summary, then adds a row for each passenger showing the segments of that
 * passenger's latest ticket. Along the way it decides which actions to show: refund or change when
 * any passenger's flag is 1, pay only for the wait-for-pay status, and the rules area only when
 * some segment was shown. mOrderDetail and mRuleSegment keep what onClick needs. Nothing in this
 * class sets a click listener, so clicks reach onClick only if the layout wires them to it.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 机票订单详情 (extra Constant.EXTRA_ORDER_ID): the order, its passengers with their latest
 * tickets, and what can be done with it: pay an unpaid order, refund or change tickets
 * (FlightResignActivity), read the rules. Reloaded on every return, so a refund or change shows.
 */
public class FlightOrderDetailActivity extends BaseActivity {

    /**
     * Read from the intent and sent with every detail request.
     */
    private String mOrderId;
    /**
     * Null until the first successful answer; onClick reads it for pay, refund and change.
     */
    private FlightDetail mOrderDetail;
    /**
     * The first segment of the first passenger whose latest ticket has segments; both rule links
     * read from it.
     */
    private FlightDetail.FlightSegment mRuleSegment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_order_detail);
        mOrderId = getIntent().getStringExtra(Constant.EXTRA_ORDER_ID);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.order_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_DETAIL_NEW, new ControllerListener<FlightOrderDetailResponse>() {
            @Override
            public void succeed(FlightOrderDetailResponse response) {
                dismissLoadingDialog();
                // The order sits two levels down in the answer; if either level is missing, the
                // request counts as failed.
                if (response.getData() == null || response.getData().getData() == null) {
                    showToast(R.string.message_request_failed);
                } else {
                    showOrder(response.getData().getData());
                }
            }

            @Override
            public void fail(int code, String message, FlightOrderDetailResponse response) {
                dismissLoadingDialog();
                // An empty server message falls back to the generic failure text.
                showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                showToast(R.string.message_request_failed);
            }
        }, mOrderId);
    }

    /**
     * The passenger's latest ticket: the last one issued, which is the changed one after a change
     * (tickets are listed in the order they were issued). Null when there is none.
     */
    public static FlightDetail.FlightTicket getRecentTicket(FlightDetail.FlightPassenger passenger) {
        List<FlightDetail.FlightTicket> tickets = passenger.getTickets();
        // A null list and an empty list both give null; otherwise the last element, so with two
        // tickets it is the one at index 1.
        return tickets == null || tickets.isEmpty() ? null : tickets.get(tickets.size() - 1);
    }

    private void showOrder(FlightDetail detail) {
        mOrderDetail = detail;
        ((TextView) findView(R.id.flight_order_info_txv)).setText("订单号：" + detail.getOrderId()
                + "\n订单状态：" + StringUtils.defaultString(detail.getStatusName())
                + "\n订单总价：￥" + PriceDiscountFormat.getPrice(detail.getTotalPayPrice()));

        LinearLayout passengersLayout = findView(R.id.flight_order_passengers_layout);
        // showOrder runs again on every resume, so the old rows are removed first; without this
        // each passenger would appear more than once.
        passengersLayout.removeAllViews();
        boolean canRefund = false;
        boolean canChange = false;
        // Reset so that a segment from an earlier load is not kept when the new answer has none.
        mRuleSegment = null;
        // An order with no passengers shows no rows and hides refund, change and the rules area.
        for (FlightDetail.FlightPassenger passenger : detail.getFlightPassengers()) {
            // Because of |=, one passenger with flag 1 is enough to show the button for the whole
            // order.
            canRefund |= passenger.getRefundFlag() == 1;
            canChange |= passenger.getChangeFlag() == 1;
            View row = getLayoutInflater().inflate(R.layout.flight_rout_passenger_layout, passengersLayout, false);
            // The row's checkbox and rule text are hidden on this read-only screen.
            row.findViewById(R.id.check_passenger).setVisibility(View.GONE);
            row.findViewById(R.id.rule_text).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.pass_name)).setText(passenger.getPassengerName());
            ((TextView) row.findViewById(R.id.pass_certify)).setText(StringUtils.defaultString(passenger.getPassengerCertificateTypeName())
                    + " " + StringUtils.defaultString(passenger.getPassengerCertificateCode()));
            FlightDetail.FlightTicket ticket = getRecentTicket(passenger);
            if (ticket != null && ticket.getSegmentList() != null) {
                for (FlightDetail.FlightSegment segment : ticket.getSegmentList()) {
                    // Only the first segment shown is kept for the rule links.
                    if (mRuleSegment == null) {
                        mRuleSegment = segment;
                    }
                    View ticketV = getLayoutInflater().inflate(R.layout.flight_rout_ticket_layout, null);
                    ((TextView) ticketV.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(segment.getDepTime(), "MM-dd"));
                    ((TextView) ticketV.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(segment.getDepTime(), "HH:mm"));
                    ((TextView) ticketV.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(segment.getArrTime(), "MM-dd"));
                    ((TextView) ticketV.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(segment.getArrTime(), "HH:mm"));
                    ((TextView) ticketV.findViewById(R.id.from_station_text)).setText(segment.getDepAirportName());
                    ((TextView) ticketV.findViewById(R.id.to_station_text)).setText(segment.getArrAirportName());
                    ((TextView) ticketV.findViewById(R.id.train_info_text)).setText(segment.getAirlineCompanyName() + " " + segment.getFlightCode()
                            + " | " + segment.getCabinName() + " | 票号 " + StringUtils.defaultString(ticket.getTicketCode()));
                    ((LinearLayout) row.findViewById(R.id.flight_rout_layout)).addView(ticketV);
                }
            }
            passengersLayout.addView(row);
        }
        // The rules area appears only after some segment has set mRuleSegment.
        findView(R.id.flight_order_rule_layout).setVisibility(mRuleSegment == null ? View.GONE : View.VISIBLE);
        findView(R.id.flight_order_pay_btn).setVisibility(
                PlaceOrder.ORDER_STATUS_WAIT_FOR_PAY.equals(detail.getStatusCode()) ? View.VISIBLE : View.GONE);
        findView(R.id.flight_order_refund_btn).setVisibility(canRefund ? View.VISIBLE : View.GONE);
        findView(R.id.flight_order_change_btn).setVisibility(canChange ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flight_order_pay_btn:
                // Paying uses the id from the loaded detail, so it needs an earlier successful
                // load.
                PlaceOrder.payOrder(this, mOrderDetail.getOrderId(), PlaceOrder.SME_FLIGHT_ORDER);
                break;
            case R.id.flight_order_refund_btn:
            case R.id.flight_order_change_btn:
                Intent intent = new Intent(this, FlightResignActivity.class);
                // Op type 0 asks FlightResignActivity for a refund and 1 for a change; the whole
                // detail goes along.
                intent.putExtra(FlightResignActivity.EXTRA_OP_TYPE, view.getId() == R.id.flight_order_refund_btn ? 0 : 1);
                intent.putExtra(FlightResignActivity.EXTRA_ORDER_DETAIL, mOrderDetail);
                startActivity(intent);
                break;
            case R.id.flight_order_refund_rule_txv:
            case R.id.flight_order_change_rule_txv:
                // Rule type 2 shows the refund rule, 3 the change rule, of the first ticket shown.
                boolean refund = view.getId() == R.id.flight_order_refund_rule_txv;
                Intent ruleIntent = new Intent(this, ResignRuleActivity.class);
                ruleIntent.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE, refund ? 2 : 3);
                // The refund rule and the endorsement rule both come from the same first segment.
                ruleIntent.putExtra(ResignRuleActivity.EXTRA_RULE, refund ? mRuleSegment.getRefundRule() : mRuleSegment.getEndorsementRule());
                startActivity(ruleIntent);
                break;
            default:
                break;
        }
    }
}
