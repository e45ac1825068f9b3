/*
 * Runs order submission and payment for flight, train and hotel orders through static helpers
 * called from the order screens. A typical flight path starts with showPasswordDialog and goes to
 * bookFlight, whose price summary leads to confirmOrder. From there the order is either confirmed
 * without payment or sent to showPayChannelDialog, then getAlipayInfoByConfirm and aliPay, ending
 * on OrderListActivity. Orders that already exist enter through payOrder and fetch payment data
 * with GET_PAY_INFO instead of confirming. Every FlightController step shares the one static
 * mLoadingDialog: it dismisses and nulls that dialog before showing the next, so only one tracked
 * full-screen dialog exists at a time.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FillNationFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.I18nFillFlightOrderActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.apache.commons.lang3.StringUtils;

public class PlaceOrder {

    /**
     * Compared with the login user's insurance method in bookFlight; for a business account with
     * this value, the insurance line is left out of the price summary.
     */
    private static final int INSURANCE_MUST_NOT_BUY = 2;

    /**
     * These three order-type keys travel through the payment methods and become EXTRA_ORDER_TYPE
     * 0, 1 and 2 for flight, train and hotel when the order list is opened.
     */
    public static final String SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";
    public static final String SME_TRAIN_ORDER = "SME_TRAIN_ORDER";
    public static final String SME_HOTEL_ORDER = "SME_HOTEL_ORDER";
    /**
     * Matched against orderStatus in the national booking response; a match sends the new order
     * straight to the payment-channel dialog instead of the success dialog.
     */
    public static final String ORDER_STATUS_WAIT_FOR_PAY = "2";

    /**
     * Payment type codes passed along by the pay-info and confirm helpers; the confirm calls send
     * them as the payment argument of CONFIRM_ORDER.
     */
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY = "212";
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_UMP = "222";

    /**
     * One static handle shared by every flow in this class. Any step that starts a new request or
     * result dialog first closes and forgets the old one, so starting a second flow closes the
     * first flow's dialog.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * Asks the user to re-enter the login password and checks it against the value stored under
     * "user_pwd" in Preference. Only on a match does it hand the typed password to action and
     * dismiss; blank input or a mismatch shows a toast instead.
     */
    public static void showPasswordDialog(final BaseActivity context, final Action1 action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText password = new EditText(context);
        // The text class combined with the password variation masks the characters as they are
        // typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = password.getText().toString();
                // isBlank treats whitespace-only input such as "   " like empty input, so the
                // stored password is never compared in that case.
                if (StringUtils.isBlank(pwd)) {
                    Toast.makeText(context, R.string.message_password_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String loginPwd = Preference.get("user_pwd");
                    // If nothing is stored, loginPwd is null and equals returns false, so every
                    // entry is reported as wrong.
                    if (!pwd.equals(loginPwd)) {
                        Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null action is allowed; the dialog then only closes after a correct
                        // password.
                        if (action != null) {
                            action.call(pwd);
                        }
                        dialog.dismiss();
                    }
                }
            }
        }).setNegativeButton(R.string.cancel_text, null);
        builder.create().show();
    }

    /**
     * Same check as the callback variant, but on a match it writes the password into the request
     * parameters and starts bookFlight directly.
     */
    public static void showPasswordDialog(final BaseActivity context, final BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = password.getText().toString();
                if (StringUtils.isBlank(pwd)) {
                    Toast.makeText(context, R.string.message_password_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String loginPwd = Preference.get("user_pwd");
                    if (!pwd.equals(loginPwd)) {
                        Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // Set before bookFlight because the same parameter object is the body sent
                        // with BOOK_SME_FLIGHT.
                        smeRequestParameter.pwd = pwd;
                        bookFlight(context, smeRequestParameter);
                        dialog.dismiss();
                    }
                }
            }
        }).setNegativeButton(R.string.cancel_text, null);
        builder.create().show();
    }

    public static void bookNationFlight(final BaseActivity context, final NationFlightCreateOrderParam param) {
        // Convenience overload that passes false for needApprove.
        bookNationFlight(context, param, false);
    }

    /**
     * Submits a national flight order with BOOK_NATION_FLIGHT. The server may ask for confirmation
     * of a trip conflict or a cabin price change. On "yes" the matching ignore flag is set on
     * param and the same request is resent to this same listener, so each question is handled in
     * turn until the booking goes through or fails.
     */
    public static void bookNationFlight(final BaseActivity context,
            final NationFlightCreateOrderParam param, boolean needApprove) {
        // Closes any dialog left by an earlier step before the reference is replaced.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
        mLoadingDialog.show();
        FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT,
                new ControllerListener<NationFlightBookResponse>() {
                    public void succeed(NationFlightBookResponse response) {
                        NationFlightBookResponse.DataEntity dataEntity = response.getData();
                        // The trip conflict is checked first; if the retry comes back with the
                        // cabin price flag, the next callback goes to the second branch.
                        if (dataEntity.tripConflictConfirm) {
                            // Keeps a reference to this anonymous listener so the retry reports to
                            // the same succeed, fail and occurException methods.
                            ControllerListener retryListener = this;
                            new AlertDialog.Builder(context).setTitle("行程冲突").setMessage(dataEntity.message)
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining leaves the order unsubmitted and just removes the
                                    // submitting animation.
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag stays on the shared param, so later retries keep
                                    // it; after accepting both questions, the third request
                                    // carries both ignore flags.
                                    param.setIgnoreTripConflict(true);
                                    // The submitting dialog stays up during the retry and is
                                    // closed by whichever callback answers it.
                                    FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT, retryListener, param);
                                }
                            }).show();
                        } else if (dataEntity.cabinPriceChangeConfirm) {
                            ControllerListener retryListener = this;
                            new AlertDialog.Builder(context).setTitle("舱位价格变化").setMessage(dataEntity.message)
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    param.setIgnoreCheckCabinPrice(true);
                                    FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT, retryListener, param);
                                }
                            }).show();
                        } else {
                            // Neither question was raised, so the booking is final and the
                            // animation can close.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                            // Only the first id in orderIds is paid. Passing false for the last
                            // argument makes the chosen channel fetch pay info for the existing
                            // order rather than call CONFIRM_ORDER.
                            if (ORDER_STATUS_WAIT_FOR_PAY.equals(response.data.orderStatus)) {
                                // 待支付跳转到支付方式
                                showPayChannelDialog(context, String.valueOf(response.data.orderIds.get(0)), SME_FLIGHT_ORDER, false);
                            } else {
                                // The result dialog is stored in the shared field so both button
                                // handlers below can close it.
                                mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context,
                                        R.drawable.order_success, context.getString(R.string.flight_order_success_msg),
                                        R.string.back_to_first_ui, R.string.flight_order_enter_orderlist,
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, Main2Activity.class);
                                                // CLEAR_TOP with SINGLE_TOP reuses an existing
                                                // Main2Activity in the task and finishes the booking
                                                // screens above it.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                                // Cached search data and the filter are reset so the
                                                // next flight search starts empty.
                                                FlightCache.clearCaches();
                                                SmeCache.setFlightFilter(new FlightFilter());
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                        }, new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, OrderListActivity.class);
                                                // Tab 0 is the flight order list, the same value the
                                                // payment paths use for SME_FLIGHT_ORDER.
                                                intent.putExtra("EXTRA_ORDER_TYPE", 0);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                                FlightCache.clearCaches();
                                                SmeCache.setFlightFilter(new FlightFilter());
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, NationFlightBookResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        // A null or empty server message falls back to the generic request-failed
                        // text.
                        String s = (message == null || message.equals("")) ?
                                context.getString(R.string.message_request_failed) : message;
                        DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        DialogUtils.showWholeScreenDialog(context, R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                    }
                }, param);
    }

    /**
     * Submits the flight order with BOOK_SME_FLIGHT, normally after showPasswordDialog has filled
     * in params.pwd. The server returns the created order. If the price shown on the fill screen
     * differs, that screen takes over; otherwise a summary dialog lets the user confirm through
     * confirmOrder or give up, which cancels the order on the server.
     */
    public static void bookFlight(final BaseActivity context,
            final BookFlightRequest.SmeRequestParameter params) {

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                R.drawable.animal_confirm_price, context.getString(R.string.flight_checking_price));

        FlightController.call(false, ClientService.SmeService.BOOK_SME_FLIGHT,
                new ControllerListener<GetFlightOrderDetailSmeResponse>() {
            @Override
            public void succeed(GetFlightOrderDetailSmeResponse response) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                final FlightOrderSmeDetail data = response.getData();

                // A fill-order screen whose price differs in any way from the booked adult ticket
                // price gets the order id for its own price dialog, and the summary is skipped.
                // Other contexts always see the summary.
                double ticketPrice = data.getAdultUnitPrice().getTicketPrice();
                if (context instanceof FillFlightOrderActivity &&
                        ticketPrice != ((FillFlightOrderActivity) context).getTicketPrice()) {
                    ((FillFlightOrderActivity) context).showConfirmPriceDialog(data.getId());
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The arguments fill the final_price resource in this order: airline, flight code,
                // cabin, passenger count, ticket price, airport fee, fuel surcharge. The
                // resource's placeholders must keep the same order.
                String basePrice = context.getString(R.string.final_price,
                        data.getSegment().getAirlineCompanyName(),
                        data.getSegment().getFlightCode(),
                        data.getSegment().getCabinName(),
                        String.valueOf(data.getPassengerNum()),
                        PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getTicketPrice()),
                        PriceDiscountFormat.getPrice(
                                data.getAdultUnitPrice().getAirportConstructionFee()),
                        PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getFuelSurcharge()));

                final String message;
                if (SmeCache.isBusiness()
                        && SmeCache.getLoginUser().getInsuranceMethod() == INSURANCE_MUST_NOT_BUY) {
                    message = basePrice;
                } else {
                    // The insurance price is a numeric string parsed with Integer.valueOf: "30"
                    // appends an insurance line, while "0" or null leaves it out, and text that
                    // isn't an integer throws NumberFormatException.
                    if (data.getInsurancePrice() != null &&
                            Integer.valueOf(data.getInsurancePrice()) > 0) {//Add insurance price
                        message = basePrice
                                + context.getString(R.string.text_insurance_fee,
                                        Integer.valueOf(data.getInsurancePrice()))
                                + "\n";
                    } else
                        message = basePrice;
                }

                final String msg;
                // The fee shown is the total divided by the number of passengers in the request; a
                // total of 60 for three passengers shows 20.
                if (data.getTotalServiceFee() > 0) {
                    msg = message + "服务费"
                            + PriceDiscountFormat.getPrice(
                                    data.getTotalServiceFee() / params.passengers.size())
                            + "元\n";
                } else {
                    msg = message;
                }

                // The payable total from the server always ends the message, after the optional
                // insurance and fee lines.
                builder.setMessage(msg + "总计" + PriceDiscountFormat.getPrice(
                                data.getTotalPayPrice()) + "元");
                // With back-press cancel disabled, the user has to pick confirm or give up, so the
                // created order is never left with no decision.
                builder.setCancelable(false);
                DialogInterface.OnClickListener confirmListener =
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        confirmOrder(context, data.getId(), SME_FLIGHT_ORDER);
                    }
                };
                // Only the button label depends on the settle period; both labels run the same
                // listener, and confirmOrder picks the actual path.
                if (SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")) {//如果为0则立即支付
                    builder.setPositiveButton(R.string.now_pay, confirmListener);
                } else {
                    builder.setPositiveButton(R.string.confirm_text, confirmListener);
                }
                builder.setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // The cancel request reuses the shared field for its own progress
                        // animation.
                        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                                R.drawable.animal_confirm_price,
                                context.getString(R.string.canceling));

                        FlightController.call(false, ClientService.SmeService.CANCEL_OREDER,
                                new ControllerListener<Response>() {
                            @Override
                            public void succeed(Response response) {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }

                                // After a successful cancel, only a toast is shown and the user
                                // stays on the current screen.
                                Toast.makeText(context, context.getString(R.string.alrealdy_canceled), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(int code, String message, Response response) {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }
                                // The server's failure text is shown as it is, and the dialog is
                                // kept in the shared field so the next step can close it.
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                        R.drawable.order_success, message);
                            }

                            @Override
                            public void occurException(Exception exception) {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                    mLoadingDialog = null;
                                }
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                                        R.drawable.order_success,
                                        context.getString(R.string.message_request_failed));
                            }
                        }, response.getData().getId());
                    }
                });

                builder.show();
            }

            @Override
            public void fail(int code, String message, GetFlightOrderDetailSmeResponse response) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                String s = (message == null || message.equals("")) ?
                        context.getString(R.string.message_request_failed) : message;
                mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, s);
            }

            @Override
            public void occurException(Exception exception) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error,
                        context.getString(R.string.message_request_failed));
                // Only the exception's cause is logged, after the error dialog is shown.
                Logger.e("exception.getCause is " + exception.getCause());
            }
        }, params);
    }

    /**
     * Continues a flight order after the user accepts the price summary; other order types are
     * ignored. Business accounts with a settle period other than "0" are confirmed without
     * payment. Everyone else, including non-business accounts, goes to the payment channel with
     * confirmation turned on.
     */
    public static void confirmOrder(final BaseActivity context, String orderId, String orderType) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (SME_FLIGHT_ORDER.equals(orderType)) {
            // The constant-first comparison means a null settle period counts as not "0" and takes
            // the confirm-without-payment path.
            if (SmeCache.isBusiness() && !"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
                requestConfirmOrder(context, orderId);
            } else {
                showPayChannelDialog(context, orderId, SME_FLIGHT_ORDER, true);
            }
        }
    }

    /**
     * Confirms a flight order with no payment type and shows the success dialog, whose buttons
     * lead home or to the flight order list.
     */
    private static void requestConfirmOrder(final Activity context, String orderId) {
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context,
                R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
        // The arguments after the listener are the order id, a null payment type and the business
        // flag.
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context, R.drawable.order_success,
                                context.getString(R.string.flight_order_success_msg), R.string.back_to_first_ui,
                                R.string.flight_order_enter_orderlist, new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Main2Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                                // The dialog is dismissed after the new activity starts; each
                                // button clears the shared field itself.
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                        }, new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(context, OrderListActivity.class);
                                intent.putExtra("EXTRA_ORDER_TYPE", 0);
                                // Unlike the home button, this intent carries no CLEAR_TOP flags,
                                // so a new order list is launched on top of the current stack.
                                context.startActivity(intent);
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message, ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        String s = (message == null || message.equals("")) ?
                                context.getString(R.string.message_request_failed) : message;
                        // The failure dialog stays in the shared field so the next step can close
                        // it.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                    }
                }, orderId, null, SmeCache.isBusiness());
    }

    /**
     * Entry point for paying an order that already exists: the channel fetches pay info instead of
     * calling CONFIRM_ORDER.
     */
    public static void payOrder(BaseActivity context, String orderId, String orderTye) {
        showPayChannelDialog(context, orderId, orderTye, false);
    }

    /**
     * Lets the caller choose whether paying also confirms the order through CONFIRM_ORDER.
     */
    public static void payOrder(BaseActivity context, String orderId, String orderTye, boolean isConfirm) {
        showPayChannelDialog(context, orderId, orderTye, isConfirm);
    }

    /**
     * Shows a single-choice list of payment channels holding one entry. Choosing it dismisses the
     * list and, depending on isConfirmOrder, either confirms the order with the Alipay code or
     * fetches pay info for the existing order. Cancelling from a fill-order screen jumps to the
     * matching order list.
     */
    public static void showPayChannelDialog(final BaseActivity activity, final String orderId,
            final String orderType, final boolean isConfirmOrder) {
        String[] payChannels = {"支付宝支付"};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list is closed before the request starts, so it doesn't stay behind the
                // loading dialog.
                dialog.dismiss();
                // Index 0 is the only entry in payChannels; no other index has a branch.
                if (which == 0) {
                    if (isConfirmOrder) {
                        getAlipayInfoByConfirm(activity, orderId, orderType);
                    } else {
                        getAlipayInfoByPayOrder(activity, orderId, orderType);
                    }
                }
            }
        };

        Dialog payChannelDialog = null;
        DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                // Only the four fill-order screens redirect on cancel, so an unpaid order they
                // just created can still be found in the list; from any other screen, cancelling
                // just closes the list.
                if (activity instanceof FillFlightOrderActivity ||
                        activity instanceof FillNationFlightOrderActivity ||
                        activity instanceof I18nFillFlightOrderActivity ||
                        activity instanceof FillTrainOrderActivity) {
                    Intent intent = new Intent(activity, OrderListActivity.class);
                    // An order type outside the three constants still opens the order list, but
                    // without EXTRA_ORDER_TYPE.
                    if (SME_FLIGHT_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 0);
                    } else if (SME_TRAIN_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 1);
                    } else if (SME_HOTEL_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 2);
                    }
                    activity.startActivity(intent);
                }
            }
        };
        // The dialog is configured with the cancel listener before show, so a back press or an
        // outside tap fires the redirect.
        payChannelDialog = DialogUtils.showSingleChoiceDialog(activity, "支付渠道", payChannels, listener, -1);
        payChannelDialog.setOnCancelListener(mCancelListener);
        payChannelDialog.show();
    }

    /**
     * Routes an existing order to the pay-info fetcher for its product with the Alipay code; an
     * unknown order type does nothing.
     */
    private static void getAlipayInfoByPayOrder(final BaseActivity context,
            final String orderId, final String orderType) {
        if (SME_FLIGHT_ORDER.equals(orderType)) {
            getFlightPayInfo(context, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        } else if (SME_TRAIN_ORDER.equals(orderType)) {
            getTrainPayInfo(context, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        } else if (SME_HOTEL_ORDER.equals(orderType)) {
            getHotelPayInfo(context, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        }
    }

    /**
     * UMP counterpart of the Alipay router; it covers flight and train orders, and other types
     * fall through and do nothing.
     */
    private static void getUnionInfoByPayOrder(final BaseActivity context,
            final String orderId, final String orderType) {
        if (SME_FLIGHT_ORDER.equals(orderType)) {
            getFlightPayInfo(context, orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP);
        } else if (SME_TRAIN_ORDER.equals(orderType)) {
            getTrainPayInfo(context, orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP);
        }
    }

    /**
     * Fetches Alipay order data for an existing flight order through TrainController's
     * GET_PAY_INFO, sending the product name "flight" and the order id. The returned value is
     * passed to aliPay. Its progress uses a local LoadingBuilder instead of the shared
     * mLoadingDialog.
     */
    private static void getFlightPayInfo(
            final BaseActivity context, final String orderId, String payType) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                new ControllerListener<PayInfoResponse>() {
                    @Override
                    public void succeed(PayInfoResponse response) {
                        loadingBuilder.endLoadingDialog();
                        // Passing true for isFromDetail makes a successful payment open the flight
                        // order list.
                        aliPay(context, response.getData().getValue(), true, SME_FLIGHT_ORDER);
                    }

                    @Override
                    public void fail(int code, String message, PayInfoResponse data) {
                        loadingBuilder.endLoadingDialog();
                        // When the activity is already finishing, the failure is neither logged
                        // nor shown.
                        if (!context.isFinishing()) {
                            Logger.w("fail() -- code is " + code);
                            Logger.w("fail() -- message is " + message);
                            // The screen gets the code first; when handleTrainExpire reports it
                            // handled the code, the server message toast is skipped.
                            boolean isExpire = context.handleTrainExpire(code);
                            if (!isExpire) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, R.string.message_place_order_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The exception is logged even when the activity is finishing and no toast
                        // is shown.
                        Logger.e("exception is " + exception);
                    }
                }, "flight", orderId);
    }

    /**
     * Same request as the flight version, but with the product name "train"; success opens the
     * order list on tab 1.
     */
    private static void getTrainPayInfo(
            final BaseActivity context, final String orderId, String payType) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                new ControllerListener<PayInfoResponse>() {
                    @Override
                    public void succeed(PayInfoResponse response) {
                        loadingBuilder.endLoadingDialog();
                        aliPay(context, response.getData().getValue(), true, SME_TRAIN_ORDER);
                    }

                    @Override
                    public void fail(int code, String message, PayInfoResponse data) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Logger.w("fail() -- code is " + code);
                            Logger.w("fail() -- message is " + message);
                            boolean isExpire = context.handleTrainExpire(code);
                            if (!isExpire) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, R.string.message_place_order_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        Logger.e("exception is " + exception);
                    }
                }, "train", orderId);
    }

    /**
     * Same request again with the product name "hotel"; success opens the order list on tab 2.
     */
    private static void getHotelPayInfo(
            final BaseActivity context, final String orderId, String payType) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                new ControllerListener<PayInfoResponse>() {
                    @Override
                    public void succeed(PayInfoResponse response) {
                        loadingBuilder.endLoadingDialog();
                        aliPay(context, response.getData().getValue(), true, SME_HOTEL_ORDER);
                    }

                    @Override
                    public void fail(int code, String message, PayInfoResponse data) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Logger.w("fail() -- code is " + code);
                            Logger.w("fail() -- message is " + message);
                            boolean isExpire = context.handleTrainExpire(code);
                            if (!isExpire) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, R.string.message_place_order_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        Logger.e("exception is " + exception);
                    }
                }, "hotel", orderId);
    }

    /**
     * Confirms the order with CONFIRM_ORDER and the Alipay payment code. The response data is the
     * Alipay order string, which goes straight to aliPay. A null or empty string shows a failure
     * dialog unless the activity is finishing.
     */
    private static void getAlipayInfoByConfirm(final Activity activity, final String orderId, final String orderType) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity, R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER, new ControllerListener<ConfirmFlightOrderResponse>() {
            public void succeed(ConfirmFlightOrderResponse response) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                String token = response.getData();
                // isNotEmpty rejects null and "" but lets whitespace through, and that whitespace
                // would then go to the payment SDK.
                if (StringUtils.isNotEmpty(token)) {
                    aliPay(activity, token, true, orderType);
                } else if (!activity.isFinishing()) {
                    String message = "获取支付信息失败";
                    mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                            R.drawable.order_error, message);
                }
            }

            @Override
            public void fail(int code, String message, ConfirmFlightOrderResponse response) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                String s = (message == null || message.equals("")) ?
                  activity.getString(R.string.message_request_failed) : message;
                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                        R.drawable.order_error, s);
            }

            @Override
            public void occurException(Exception exception) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                        R.drawable.order_error,
                        activity.getString(R.string.message_request_failed));
            }
        }, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness());
    }

    /**
     * UnionPay counterpart of getAlipayInfoByConfirm: it confirms with the UMP payment code, and
     * the returned string goes to payByUnion as the transaction number.
     */
    private static void getUnionInfoByConfirm(final Activity activity, final String orderId) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity,
                R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            payByUnion(activity, token);
                        } else if (!activity.isFinishing()) {
                            String message = "获取支付信息失败";
                            mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                    R.drawable.order_error, message);
                        }
                    }

                    @Override
                    public void fail(int code, String message, ConfirmFlightOrderResponse response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }

                        String s = (message == null || message.equals("")) ?
                          activity.getString(R.string.message_request_failed) : message;
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error, s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity,
                                R.drawable.order_error,
                                activity.getString(R.string.message_request_failed));
                    }
                }, orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP, SmeCache.isBusiness());
    }

    /**
     * Starts the UnionPay assistant with the token as the transaction number and PayActivity as
     * the payment screen, passing null for the two middle arguments. This class doesn't process
     * the payment result.
     */
    private static void payByUnion(Activity activity, String token) {
        String TN = token;
        String serverMode = "00";
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, TN, serverMode);
    }

    /**
     * Hands the order string to PayUtil.aliPay. Only the success callback is implemented here:
     * when isFromDetail is true, it opens the order list on the tab matching orderType. Every
     * caller in this class passes true.
     */
    private static void aliPay(final Activity context,
            String orderInfo, final boolean isFromDetail, final String orderType) {
        PayUtil.aliPay(orderInfo, context, new AlipayCallback() {
            @Override
            public void successed() {
                if (isFromDetail) {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    // An order type outside the three constants opens the list without
                    // EXTRA_ORDER_TYPE.
                    if (SME_FLIGHT_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 0);
                    } else if (SME_TRAIN_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 1);
                    } else if (SME_HOTEL_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", 2);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * One-argument callback; the password dialog calls it without type arguments and passes the
     * entered password String.
     */
    public interface Action1<T> {
        void call(T t);
    }
}
