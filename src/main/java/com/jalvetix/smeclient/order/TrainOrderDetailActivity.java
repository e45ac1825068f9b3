/*
 * Shows one train order fetched by the id in the launching intent, and lets the user change or
 * refund a passenger's latest ticket. onCreate shows a loading dialog and asks TrainController for
 * the detail. On success the response data goes into mOrder, and initView fills the order header
 * and one inflated row per passenger. A row's change button puts the passenger, order code and
 * tags into SmeCache and opens TrainTicketActivity in resign mode for the segment's stations and
 * departure day. Its refund button calls RefundTicket with the order code and that ticket's code.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.train.RefundTicket;
import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 火车票订单详情: the order loaded by the id in EXTRA_ORDER_ID, with one row per passenger whose
 * latest ticket can be changed (the train search in resign mode) or refunded (RefundTicket).
 */
public class TrainOrderDetailActivity extends BaseActivity {
    /**
     * The key callers use for the order id; TrainOrderFragment puts the id under this constant.
     */
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    /**
     * Set only by the success callback and null until then; initView and the row buttons read it
     * later.
     */
    private TrainOrderDetail mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_order_detail);
        // Each of the three callbacks dismisses this dialog, so it never stays up after the
        // request ends.
        showLoadingDialog(getString(R.string.try_to_get_info));
        TrainController.call(false, TrainClientService.TrainServiceType.GET_ORDER_DETAIL,
                new ControllerListener<GetOrderDetailResponse>() {
                    @Override
                    public void succeed(GetOrderDetailResponse response) {
                        dismissLoadingDialog();
                        mOrder = response.getData();
                        // If the response has no data, no view is filled and no message is shown;
                        // the screen keeps its empty layout.
                        if (mOrder != null) {
                            initView();
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetOrderDetailResponse response) {
                        dismissLoadingDialog();
                        // A server failure leaves the activity open with the server's message,
                        // whereas an exception closes it.
                        Toast.makeText(TrainOrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(TrainOrderDetailActivity.this, R.string.message_request_failed,
                                Toast.LENGTH_SHORT).show();
                        // Finishing avoids leaving the user on a screen with no order loaded.
                        finish();
                    }
                }, getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.order_detail);
    }

    /**
     * The view under id is cast to TextView, so id must name a TextView in this layout.
     */
    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void initView() {
        // order_id is a format string that receives the order code.
        setText(R.id.order_code_text, getString(R.string.order_id, mOrder.getCode()));
        setText(R.id.order_status_text, mOrder.getStatusName());
        setText(R.id.total_price_text, "￥" + PriceDiscountFormat.getPrice(mOrder.getTotalPayPrice()));
        TrainOrder.Segment segment = mOrder.getSegment();
        if (segment != null) {
            setText(R.id.train_number_text, segment.getTrainNum());
            setText(R.id.from_station_text, segment.getDepartStation());
            setText(R.id.to_station_text, segment.getArrStation());
            setText(R.id.seat_type_text, segment.getSeatGradeName());
            // Without a departure time the depart time view keeps whatever text the layout gives
            // it.
            if (segment.getDepartTime() != null) {
                setText(R.id.depart_time_text, DateFormatUtils.format(segment.getDepartTime(), "yyyy-MM-dd HH:mm"));
            }
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.passenger_container);
        // Clearing first means a repeated initView would replace rows instead of stacking them.
        container.removeAllViews();
        // An order without a passenger list shows only the header.
        if (mOrder.getPassengers() == null) {
            return;
        }
        for (final TrainOrderDetail.TrainPassenger passenger : mOrder.getPassengers()) {
            View row = getLayoutInflater().inflate(R.layout.item_train_order_passenger, container, false);
            ((TextView) row.findViewById(R.id.passenger_name_text)).setText(passenger.getPassengerName());
            ((TextView) row.findViewById(R.id.passenger_certificate_text)).setText(
                    passenger.getPassengerCertificateTypeName() + " " + passenger.getPassengerCertificateCode());
            // A passenger with no tickets still gets a row with name and certificate. Its buttons
            // keep the layout's visibility and get no listener.
            if (passenger.getTicketViewList() != null && !passenger.getTicketViewList().isEmpty()) {
                // The ticket is final so both button listeners refer to the one chosen here.
                final TrainOrderDetail.Ticket ticket = Util.getRecentTicket(passenger);
                ((TextView) row.findViewById(R.id.ticket_status_text)).setText(ticket.getStatusName());
                View resignButton = row.findViewById(R.id.resign_button);
                // The listener is attached even when the button is hidden; a GONE button cannot be
                // clicked, so the resignable check alone controls access.
                resignButton.setVisibility(ticket.isResignable() ? View.VISIBLE : View.GONE);
                resignButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resign(passenger);
                    }
                });
                View refundButton = row.findViewById(R.id.refund_button);
                refundButton.setVisibility(ticket.isRefundable() ? View.VISIBLE : View.GONE);
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refund works on this ticket's code within the order, not on the
                        // passenger as a whole.
                        RefundTicket.refund(TrainOrderDetailActivity.this, mOrder.getCode(), ticket.getTicketCode());
                    }
                });
            }
            container.addView(row);
        }
    }

    /**
     * Keeps the ticket to change, the order code and tags for FillTrainOrderActivity, then searches
     * the same stations and day in resign mode.
     */
    private void resign(TrainOrderDetail.TrainPassenger passenger) {
        // With no segment there are no stations or day to search, so nothing is put into SmeCache
        // and no screen opens.
        if (mOrder.getSegment() == null) {
            return;
        }
        // These three values are written before the search starts, so they are in place for the
        // following screens.
        SmeCache.setOldResignTicket(passenger);
        SmeCache.setResignOrderCode(mOrder.getCode());
        SmeCache.setResignOrderTags(mOrder.getTags());
        TrainOrder.Segment segment = mOrder.getSegment();
        // Defaults to the current time, which is used as the leave date when the segment has no
        // departure time.
        Calendar leaveDate = Calendar.getInstance();
        if (segment.getDepartTime() != null) {
            // The calendar takes the full departure instant; a train departing at 08:30 keeps that
            // time, not just the day. Calendar is Serializable, so it can travel as an intent
            // extra.
            leaveDate.setTime(segment.getDepartTime());
        }
        Intent intent = new Intent(this, TrainTicketActivity.class);
        // These literal keys must match exactly what TrainTicketActivity reads.
        intent.putExtra("extra_is_resign", true);
        intent.putExtra("extra_resign_leave_date", leaveDate);
        intent.putExtra(TrainTicketActivity.EXTRA_START_STATION, station(segment.getDepartStation()));
        intent.putExtra(TrainTicketActivity.EXTRA_DEST_STATION, station(segment.getArrStation()));
        startActivity(intent);
    }

    /**
     * The station of that name, its code filled from the station table.
     */
    private Place station(String name) {
        Place place = new Place();
        place.setName(name);
        // Only the name is set on the Place; fillPlace looks it up in the table chosen by
        // TrainStation.class. The same object is returned afterwards.
        DatabaseHelper.instance().fillPlace(place, TrainStation.class);
        return place;
    }
}
