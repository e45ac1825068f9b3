/*
 * Loads one hotel order by the order_id intent extra and fills the detail screen when the response
 * arrives, listing guests through an inner adapter. The same detail listener serves both the first
 * load and the reload after a successful cancel, so initView runs again and recomputes whether the
 * cancel button shows. Cancelling may take two calls: a first one with agreement false and, when
 * the server answers with error code 36, a second one with agreement true after the user confirms
 * a dialog. A menu icon opens the SMS composer with an order summary, and the phone row calls
 * customer service, asking for CALL_PHONE first when needed.
 */
package com.jalvetix.smeclient.hotel;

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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.response.GetHotelOrderDetailResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class HotelOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only orders whose status code equals one of these two values get a cancel button; see
     * isCancellable.
     */
    private static final String HOTEL_ORDER_STATUS_CODE_SUBMITTED = "11";
    private static final String HOTEL_ORDER_STATUS_CODE_SUCCESS = "5";
    private ConsumerListAdapter mConsumerListAdapter;
    private NoScrollableListView mConsumerListView;

    private HotelOrderDetail mDetailOrder;

    private OrderTagListView mTagListView;

    private MenuItem mUserSettingMenuItem;

    /**
     * Kept in a field so onRequestPermissionsResult can dial the same number once the user grants
     * CALL_PHONE.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail);
        mConsumerListView = (NoScrollableListView) findViewById(R.id.hotel_comsumer_list);
        mConsumerListAdapter = new ConsumerListAdapter(this);
        mConsumerListView.setAdapter(mConsumerListAdapter);
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        // Every callback of getHotelOrderDetailListener closes this dialog; occurException also
        // closes the screen, while fail leaves it open with the layout unfilled.
        showLoadingDialog(getString(R.string.try_to_get_info));
        // The first load uses the approval-order detail service, while the reload after a cancel
        // uses GET_HOTEL_ORDER_DETAIL with the id of the loaded order.
        HotelController.call(
                false, HotelClientService.HotelServiceType.GET_HOTEL_APPROVAL_ORDER_DETAIL,
                getHotelOrderDetailListener, getIntent().getStringExtra("order_id"));
    }

    @Override
    public void onBackPressed() {
        OrderListActivity.IS_BACK_FROM_DETAIL = true;  // 判断是否从详情返回
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the home item, which is handled here, and otherwise whatever the base
        // class returns.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                OrderListActivity.IS_BACK_FROM_DETAIL = true;  // 判断是否从详情返回
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mUserSettingMenuItem = menu.add("菜单").setIcon(R.drawable.message);
        mUserSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mUserSettingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before the detail has loaded, the icon does nothing but still consumes the
                // click.
                if (mDetailOrder != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", createNotificationMessage(mDetailOrder));
                    // An ACTION_VIEW intent with this SMS type opens the messaging app with
                    // sms_body prefilled as the draft text.
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(sendIntent);
                }
                return true;
            }
        });
        return true;
    }

    private String createNotificationMessage(HotelOrderDetail detailHotelOrder) {
        String ordererName = detailHotelOrder.getOrdererName();
        String hotelName = detailHotelOrder.getHotelName();
        String beginTimeText = DateFormatUtils.format(detailHotelOrder.getBeginDateTime(), "yyyy-MM-dd HH:mm");
        String endTimeText = DateFormatUtils.format(detailHotelOrder.getEndDateTime(), "yyyy-MM-dd HH:mm");
        String roomTypeText = detailHotelOrder.getRoomTypeName() + "。";
        // Nothing separates the hotel name from the begin time, so the text reads orderer, 预订了,
        // hotel, begin time, 到, end time, 的, room type and 。, with both times in yyyy-MM-dd HH:mm
        // form.
        return ordererName + "预订了" + hotelName
                + beginTimeText + "到" + endTimeText + "的" + roomTypeText;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.order_detail);
    }

    private class ViewHolder {
        private TextView mComsumerName;

        private TextView mIdNo;
    }

    private class ConsumerListAdapter extends BaseListAdapter<HotelOrderGuestItem> {
        public ConsumerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is inflated on each call, and its two text views are then cached in a
            // ViewHolder stored as the view's tag.
            View view = HotelOrderDetailActivity.this.getLayoutInflater().inflate(R.layout.hotel_consumer_list_item, null);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mComsumerName = (TextView) view.findViewById(R.id.consumer_name);
                viewHolder.mIdNo = (TextView) view.findViewById(R.id.consumer_id);
                view.setTag(viewHolder);
            }
            HotelOrderGuestItem consumer = (HotelOrderGuestItem) getItem(position);
            viewHolder.mComsumerName.setText(consumer.getGuestName());
            // The mIdNo view is filled with the guest's mobile number.
            viewHolder.mIdNo.setText(consumer.getGuestMobile());
            // Hides the thin divider under the last row only; with three guests, the row at
            // position 2 loses it.
            if (position == getCount() - 1) {
                view.findViewById(R.id.consumer_thin_divider).setVisibility(View.GONE);
            }
            return view;
        }
    }

    ControllerListener<GetHotelOrderDetailResponse> getHotelOrderDetailListener = new ControllerListener<GetHotelOrderDetailResponse>() {
        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void succeed(GetHotelOrderDetailResponse message) {
            // Stored before initView runs, so the SMS menu and isCancellable both read the newly
            // loaded order.
            mDetailOrder = message.getData();
            dismissLoadingDialog();
            initView();
        }

        @Override
        public void fail(int errorCode, String msg, GetHotelOrderDetailResponse response) {
            // Unlike occurException, this path keeps the screen open.
            Toast.makeText(HotelOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }
    };

    private void initView() {
        // A null payload leaves the layout as inflated and the guest list empty.
        if (mDetailOrder != null) {
            ((TextView) findViewById(R.id.order_id)).setText(
                    getString(R.string.order_id, mDetailOrder.getCode()));
            ((TextView) findViewById(R.id.hotel_name)).setText(mDetailOrder.getHotelName());
            ((TextView) findViewById(R.id.room_type_name)).setText(mDetailOrder.getRoomTypeName());
            ((TextView) findViewById(R.id.hotel_address)).setText(
                    getString(R.string.hotel_address_info, mDetailOrder.getHotelAddress()));
            ((TextView) findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(mDetailOrder.getBeginDateTime(), "M月dd"));
            ((TextView) findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(mDetailOrder.getEndDateTime(), "M月dd"));
            String roomPrice =
                    getString(R.string.hotel_unit_price_text,
                            PriceDiscountFormat.getPrice(mDetailOrder.getUnitPrice()));
            ((TextView) findViewById(R.id.hotel_room_fee)).setText(Html.fromHtml(roomPrice));
            ((TextView) findViewById(R.id.room_num)).setText(String.valueOf(mDetailOrder.getNumOfRooms()));
            ((TextView) findViewById(R.id.contact_name)).setText(mDetailOrder.getContactName());
            ((TextView) findViewById(R.id.mobile_no)).setText(mDetailOrder.getContactMobile());
            ((TextView) findViewById(R.id.total_price)).setText(Html.fromHtml(getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(mDetailOrder.getTotalDealPrice()))));
            ((TextView) findViewById(R.id.order_status)).setText(mDetailOrder.getStatusName());
            findViewById(R.id.client_phone).setOnClickListener(this);
            // Recomputed on each load, so after a cancel and reload the button hides once the
            // status leaves the two cancellable codes.
            if (isCancellable()) {
                findViewById(R.id.cancel_order_button).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_order_button).setOnClickListener(this);
            } else {
                findViewById(R.id.cancel_order_button).setVisibility(View.GONE);
            }
            // Hands the guest list to the adapter, which fills the non-scrolling list.
            mConsumerListAdapter.setData(mDetailOrder.getItems());
        }
    }

    private boolean isCancellable() {
        String statusCode = mDetailOrder.getStatusCode();
        // The constant is the receiver of equals, so a null status code yields false rather than
        // throwing.
        return HOTEL_ORDER_STATUS_CODE_SUCCESS.equals(statusCode)
                || HOTEL_ORDER_STATUS_CODE_SUBMITTED.equals(statusCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_order_button:
                // The first attempt passes false as the agreement flag; only the confirmed retry
                // from the error-36 dialog passes true.
                cancelOrder(getIntent().getStringExtra("order_id"), false);
                break;
            case R.id.client_phone:
                mPhone = SmeCache.getLoginUser().getCsTel();  // 获取服务商电话
                if (StringUtils.isEmpty(mPhone)) {   // 如果没取到就用SME的
                    mPhone = this.getString(R.string.text_main_phone);
                }
                // When the permission is already granted the call goes out directly; otherwise a
                // request with code 103 is made and onRequestPermissionsResult places the call.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                }
                break;
        }
    }

    /**
     * 取消酒店订单
     */
    private void cancelOrder(String order_id, boolean agreeted) {
        showLoadingDialog(getString(R.string.hotel_order_canceling));
        // The order id is read from the intent extra and sent together with the agreement flag and
        // SmeCache.isBusiness().
        HotelController.call(false, HotelClientService.HotelServiceType.CANCEL_HOTEL_ORDER, cancelHotelOrderListener, getIntent().getStringExtra("order_id"),
                agreeted, SmeCache.isBusiness());
    }

    ControllerListener<com.jalvetix.core.Response> cancelHotelOrderListener = new ControllerListener<Response>() {
        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void succeed(Response res) {
            dismissLoadingDialog();
            // Only code 0 counts as success; it reloads the order by the loaded order's id, so the
            // status and cancel button refresh through getHotelOrderDetailListener.
            if (res.getCode() == 0) {
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_submited, Toast.LENGTH_SHORT).show();
                showLoadingDialog(getString(R.string.try_to_get_info));
                HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL,
                        getHotelOrderDetailListener, mDetailOrder.getId());
            } else {
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_error, Toast.LENGTH_SHORT).show();
                Logger.e("refund reponse code is " + res.getCode() + "message is" + res.getMessage());
            }
        }

        @Override
        public void fail(int errCode, String errMsg, Response res) {
            dismissLoadingDialog();

            // Error 36 asks for confirmation: the server message is shown in a dialog, and the
            // positive button repeats the cancel with agreement true, while the negative button
            // does nothing.
            if (errCode == 36) {
                Dialog dialog = DialogUtils.showAlertDialog(HotelOrderDetailActivity.this, "确认退票", errMsg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(getIntent().getStringExtra("order_id"), true);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.show();
            } else {
                Toast.makeText(HotelOrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first entry; if permission is denied, no call is
                // made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                    startActivity(i);
                }
                break;
        }
    }
}
