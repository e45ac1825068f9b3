/*
 * Approval screen for booking an international flight. It supplies the booking submission and the
 * list of cheaper flights used by AskForApprovalActivityBase. submit reads the prepared order
 * parameters from the launching Intent, adds the approval reason, asks for the payment password
 * and sends the booking through I18nFlightController. On success it offers to go to the home
 * screen or to the order list, clearing FlightCache either way. getLowerFlights compares the
 * cached search results with the approval price passed in the Intent.
 */
package com.jalvetix.smeclient.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class I18nAskForApprovalActivity extends AskForApprovalActivityBase {
    /**
     * Intent extra key for the price the cheaper-flight check compares against. A missing value
     * reads as 0.
     */
    public static final String APPROVAL_PRICE = "APPROVAL_PRICE";

    @Override
    protected void getTravelExcessReasons() {
        i18ArrovalResult();
    }

    @Override
    protected void submit(String return_reason) {
        // The order parameters must have been put in the Intent under this key by the screen that
        // opened this one. The reason and password are set on that object before it is sent.
        final I18nFlightCreateOrderParam param = (I18nFlightCreateOrderParam) getIntent().getSerializableExtra("extra.book-nation-param");
        param.setRequestReason(return_reason);
        PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
            @Override
            public void call(String pwd) {
                param.setPwd(pwd);
                showLoadingDialog("正在提交订单");
                // The loading dialog is dismissed first in each of the three outcomes: success,
                // fail and exception.
                I18nFlightController.call(false, I18nClientService.SmeService.BOOK_ORDER, new ControllerListener<SubmitI18nOrderResponse>() {
                    @Override
                    public void succeed(SubmitI18nOrderResponse result) {
                        dismissLoadingDialog();
                        // Only a response carrying data marked successful counts as booked. Any
                        // other success response shows the same failure toast as a failed call.
                        if (result.getData() != null && result.getData().isSuccessful()) {
                            DialogUtils.showWholeScreenDialog_2Btn(I18nAskForApprovalActivity.this, R.drawable.order_success, getString(R.string.flight_order_success_msg),
                                    R.string.back_to_first_ui, R.string.flight_order_enter_orderlist, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(I18nAskForApprovalActivity.this, Main2Activity.class);
                                            // CLEAR_TOP with SINGLE_TOP returns to the existing
                                            // Main2Activity and removes the booking screens
                                            // stacked above it, rather than opening a second copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            FlightCache.clearCaches();
                                            dialog.dismiss();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(I18nAskForApprovalActivity.this, OrderListActivity.class);
                                            intent.putExtra("EXTRA_ORDER_TYPE", 0);
                                            startActivity(intent);
                                            FlightCache.clearCaches();
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            Toast.makeText(I18nAskForApprovalActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void fail(int errorCode, String errorMessage, SubmitI18nOrderResponse result) {
                        Toast.makeText(I18nAskForApprovalActivity.this, errorMessage == null ? "提交订单失败" : errorMessage, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                    @Override
                    public void occurException(Exception e) {
                        Toast.makeText(I18nAskForApprovalActivity.this, "提交订单出错", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                }, param);
            }
        });
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // Returns null when there is no cached search result, and otherwise a list that may be
        // empty.
        List<Flight> lowerFlights;
        if (SmeCache.getFlightResult() == null) {
            lowerFlights = null;
        } else {
            lowerFlights = new ArrayList<>();
            double approvalPrice = getIntent().getDoubleExtra(APPROVAL_PRICE, 0);
            for (Flight flight : SmeCache.getFlightResult().flights) {
                CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, flight.cabins);

                // A flight counts as cheaper when the first cabin in any of its economy, business
                // or first groups has an adult ticket price below the approval price. Example:
                // with 1500 passed in and an economy group led by a 1200 fare, the flight is
                // added. Later cabins in each group are not compared.
                if ((cabinsGroup.mEconomyCabinList.size() > 0 && cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice) ||
                        (cabinsGroup.mBusinessCabinList.size() > 0 && cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice) ||
                        (cabinsGroup.mFirstCabinList.size() > 0 && cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < approvalPrice)) {
                    lowerFlights.add(flight);
                }
            }
        }
        return lowerFlights;
    }
}
