/*
 * Shows each passenger of one flight order with a checkbox, their ID document, the first segment
 * of their most recent ticket and a link to its refund or rebooking rule, then refunds or rebooks
 * the ticked passengers. onCreate reads the operation type and order from the intent, and init
 * builds one row per passenger in the order of getFlightPassengers(). onClick depends on that
 * order, because index i in mCheckBoxes is mapped back to the passenger at index i. Refund results
 * arrive in refundFlightTicketListener. Rebooking instead stores the chosen order, tickets and
 * passengers in FlightCache and then opens a flight list.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 飞机改退签
 */
public class FlightResignActivity extends BaseActivity {

    /**
     * Read with a default of 0, so an intent without this extra opens the refund screen.
     */
    public static final String EXTRA_OP_TYPE = "extra_operation_type";// 由按钮指定的操作类型
    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";// 由父界面传递过来的订单信息
    /**
     * Holds one checkbox for every passenger, added in passenger order, so its size equals the
     * passenger count and index i matches getFlightPassengers().get(i).
     */
    List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
    /**
     * Every check in this class compares with 0, so any value other than 0 behaves as rebooking.
     */
    private int mOpType;// 0:退票 1:改签
    private FlightDetail mOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_resign);

        mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
        // The order is used straight away below without a null check, so callers must always
        // supply it.
        mOrderDetail = (FlightDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);

        // Sets the shared business flag only when the order's flag is exactly "Y"; any other
        // value, null included, sets it false.
        SmeCache.setBusiness("Y".equals(mOrderDetail.getIsBusiness()));

        init();
    }

    @Override
    protected String getActionBarTitle() {
        // Uses the same test as the button label in init, so the title and the button always
        // agree.
        return mOpType == 0 ? "退票" : "改签";
    }

    private void init() {
        ((Button) findView(R.id.resign_btn)).setText(mOpType == 0 ? "退票" : "改签");

        LinearLayout routPassengerLl = (LinearLayout) findView(R.id.resign_rout_passenger_layout);

        // Each pass inflates one passenger row, fills it and appends it to routPassengerLl at the
        // end of the loop.
        for (final FlightDetail.FlightPassenger passenger : mOrderDetail.getFlightPassengers()) {
            LinearLayout routLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_rout_passenger_layout, null);

            // 退改签规则
            TextView ruleTxv = (TextView) routLayout.findViewById(R.id.rule_text);
            // 最后一次退改签中的第一张票的退改签规则
            FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(passenger);// 注意不是只取tickets的第一个
            // Takes the first segment of the recent ticket for the rule text, so that ticket must
            // have at least one segment.
            final FlightDetail.FlightSegment seg = ticket.getSegmentList().get(0);
            String ruleStr;
            if (mOpType == 0) {
                ruleStr = seg.getRefundRule();
            } else {
                ruleStr = seg.getEndorsementRule();
            }
            // TextUtils.isEmpty is true for both null and "", so in either case the link is hidden
            // and no click listener is set.
            if (TextUtils.isEmpty(ruleStr)) {
                ruleTxv.setVisibility(View.GONE);
            } else {
                ruleTxv.setText(mOpType == 0 ? "查看退票政策 >" : "查看改签政策 >");
                ruleTxv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the rule again from the captured segment when the link is clicked,
                        // using the same type test as when the row was built.
                        String ruleStr;
                        if (mOpType == 0) {
                            ruleStr = seg.getRefundRule();
                        } else {
                            ruleStr = seg.getEndorsementRule();
                        }
                        Intent intent = new Intent(FlightResignActivity.this, ResignRuleActivity.class);
                        // Passes rule type 2 for refund and 3 for rebooking, next to the rule text
                        // itself.
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE, mOpType == 0 ? 2 : 3);
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE, ruleStr);
                        startActivity(intent);
                    }
                });
            }

            // 机票info（机场，航班，日期等）
            LinearLayout ticketsLayout = (LinearLayout) routLayout.findViewById(R.id.flight_rout_layout);
            // 乘机人checkbox
            CheckBox checkBox = (CheckBox) routLayout.findViewById(R.id.check_passenger);
            // 1:可退改签
            if (mOpType == 0) {
                // Only passengers whose flag is exactly 1 can be ticked. Disabled checkboxes are
                // still added below, which keeps the indexes aligned.
                checkBox.setEnabled(passenger.getRefundFlag() == 1);
            } else {
                checkBox.setEnabled(passenger.getChangeFlag() == 1);
            }
            // Added whether enabled or not; skipping disabled rows would shift every later index
            // used in onClick.
            mCheckBoxes.add(checkBox);
            // 乘机人姓名
            ((TextView) routLayout.findViewById(R.id.pass_name)).setText(passenger.getPassengerName());

            // 乘机人证件信息
            String certifyName = "";
            // Defaults to the full code, which is what personal orders always show.
            String certifyCode = passenger.getPassengerCertificateCode();
            // Business orders mask the code with the Util helper for the matched type, and both
            // Chinese and English type names are accepted. An unmatched type leaves certifyName
            // empty and the code unmasked, so the label starts with a space.
            if ("Y".equals(mOrderDetail.getIsBusiness())) {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "身份证";
                    certifyCode = Util.privacyProctectIdNo(passenger.getPassengerCertificateCode());
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName()) || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "护照";
                    certifyCode = Util.privacyProctectPassportNo(passenger.getPassengerCertificateCode());
                } else if ("其他".equals(passenger.getPassengerCertificateTypeName()) || "OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "其他";
                    certifyCode = Util.privacyProctectOtherCode(passenger.getPassengerCertificateCode());
                }
            } else {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "身份证";
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName()) || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "护照";
                } else if ("其他".equals(passenger.getPassengerCertificateTypeName()) || "OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyName = "其他";
                }
            }
            ((TextView) routLayout.findViewById(R.id.pass_certify)).setText(certifyName + " " + certifyCode);

            // This is the same first segment used for the rule. Only that one segment is shown per
            // passenger, even if the ticket has several.
            FlightDetail.FlightSegment segment = ticket.getSegmentList().get(0);
            View ticketV = getLayoutInflater().inflate(R.layout.flight_rout_ticket_layout, null);
            ((TextView) ticketV.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(segment.getDepTime(), "MM-dd"));
            ((TextView) ticketV.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(segment.getDepTime(), "HH:mm"));
            ((TextView) ticketV.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(segment.getArrTime(), "MM-dd"));
            ((TextView) ticketV.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(segment.getArrTime(), "HH:mm"));
            ((TextView) ticketV.findViewById(R.id.from_station_text)).setText(segment.getDepAirportName());
            ((TextView) ticketV.findViewById(R.id.to_station_text)).setText(segment.getArrAirportName());
            ((TextView) ticketV.findViewById(R.id.train_info_text)).setText(segment.getAirlineCompanyName() + " " + segment.getFlightCode() + " | " + segment.getFlightTypeName() + " | " + segment.getCabinName() + " | " + segment.getFlightTime());
            // Adds a single ticket view to this passenger's row.
            ticketsLayout.addView(ticketV);

            routPassengerLl.addView(routLayout);
        }

    }

    /**
     * Only the action button is handled here. Its case collects the ticked passengers and either
     * starts the refund call or prepares the rebooking screens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resign_btn:
                List<String> ticketCodes = new ArrayList<String>();
                List<String> flightOrderIds = new ArrayList<String>();
                List<String> ticketIds = new ArrayList<String>();
                List<FlightDetail.FlightTicket> tickets = new ArrayList<FlightDetail.FlightTicket>();
                List<FlightDetail.FlightPassenger> chosenPassers = new ArrayList<FlightDetail.FlightPassenger>();

                // Walks the checkboxes by index and takes the recent ticket of the passenger at
                // the same index. The five lists therefore stay parallel: entry k in each belongs
                // to the same ticked passenger.
                for (int i = 0; i < mCheckBoxes.size(); i++) {
                    if (mCheckBoxes.get(i).isChecked()) {
                        FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(mOrderDetail.getFlightPassengers().get(i));
                        tickets.add(ticket);
                        ticketCodes.add(ticket.getTicketCode());
                        flightOrderIds.add(ticket.getBelongOrderId());
                        ticketIds.add(ticket.getId());
                        chosenPassers.add(mOrderDetail.getFlightPassengers().get(i));
                    }
                }
                // When nothing is ticked, it shows a toast and breaks out before any request or
                // cache write.
                if (ticketCodes.isEmpty()) {
                    showToast("请选择您要退改的票");
                    break;
                }

                if (mOpType == 0) {// 退票
                    // The loading dialog is dismissed in every listener callback.
                    showLoadingDialog(getString(R.string.order_ticket_refunding));
                    // Only "Y" takes the international refund, which sends this order's id plus
                    // ticket ids. Any other value, null included, takes the domestic refund,
                    // which sends the owning order id of each ticket.
                    if (!"Y".equals(mOrderDetail.getIsI18nTicket())) {
                        // The domestic call sends the login user id plus the parallel lists of
                        // owning order ids and ticket codes.
                        FlightController.call(false, ClientService.SmeService.REFUND_FLIGHT_TICKET, refundFlightTicketListener,
                                new Object[]{SmeCache.getLoginUser().getId(), flightOrderIds, ticketCodes});
                    } else {
                        I18nFlightController.call(false, I18nClientService.SmeService.REFUND_FLIGHT_TICKET, refundFlightTicketListener,
                                new Object[]{SmeCache.getLoginUser().getId(), mOrderDetail.getOrderId(), ticketIds, ticketCodes});
                    }
                } else {// 改签
                    // The order, tickets, passengers and endorse flag are written to the static
                    // FlightCache before the flight list is started.
                    FlightCache.setResignOrder(mOrderDetail);
                    FlightCache.setResignTickets(tickets);
                    FlightCache.setResignPassengers(chosenPassers);
                    FlightCache.setEndorse(true);

                    // As in the refund branch, only "Y" counts as international, so a null flag
                    // opens the domestic list.
                    if ("Y".equals(mOrderDetail.getIsI18nTicket())) {
                        Intent intent = new Intent(this, InterFlightListActivity.class);
                        // This extra marks the international list as a rebooking search.
                        intent.putExtra("EXTRA_ENDORSE", true);/*改签标志*/
                        startActivity(intent);
                    } else {
                        // The domestic list gets no extra, so only the FlightCache values set
                        // above go with it.
                        Intent intent = new Intent(this, FlightList2Activity.class);
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    /**
     * Used by both the domestic and the international refund calls.
     */
    ControllerListener<Response> refundFlightTicketListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            // Code 0 means the refund was submitted, so the screen closes. Any other code shows an
            // error and keeps the screen open, so the user can try again.
            if (0 == response.getCode()) {
                showToast(getResources().getString(R.string.order_ticket_refund_submited));
                FlightResignActivity.this.finish();
            } else {
                showToast(getResources().getString(R.string.order_ticket_refund_error));
            }
        }

        @Override
        public void occurException(Exception e) {
            // Unlike fail, an exception closes the screen after the toast.
            dismissLoadingDialog();
            showToast(getResources().getString(R.string.message_request_failed));
            FlightResignActivity.this.finish();
        }

        @Override
        public void fail(int code, String memo, Response response) {
            // Shows the server's memo text and leaves the screen open.
            showToast(memo);
            dismissLoadingDialog();
        }
    };
}
