/*
 * Loads one hotel order by the id in the intent, shows its details, and offers cancel, pay and
 * price-breakdown actions. onCreate calls initView before any data exists, and initView does
 * nothing while mDetailOrder is null. The detail request's success stores the order and calls
 * initView again to fill the views. A successful cancel requests the detail again through the same
 * listener, so the status and buttons are redrawn for the new state.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.response.GetHotelOrderDetailResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class HotelOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private HotelOrderDetail mDetailOrder;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hotel_order_detail_activity);
		setTitle("我的订单");
		super.onCreate(savedInstanceState);

		// This first call fills nothing because mDetailOrder is still null; the views are filled
		// once the detail response arrives.
		initView();
		showLoadingDialog(getString(R.string.try_to_get_info));
		// The order id comes from the "EXTRA_ORDER_ID" intent extra and is sent as the only
		// request argument.
		HotelController.call(false,
				HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL,
				getHotelOrderDetailListener,
				getIntent().getStringExtra("EXTRA_ORDER_ID"));
	}

	@Override
	protected String getActionBarTitle() {
		return "我的订单";
	}

	private void initView() {
		// This guard makes initView safe to call both before and after the order has loaded.
		if (mDetailOrder != null) {
			// 订单头
			((TextView) findViewById(R.id.order_no_text))
					.setText("订单号：" + mDetailOrder.getCode());
			// 酒店图片
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.app_default_icon)
					.showImageForEmptyUri(R.drawable.app_default_icon)
					.showImageOnFail(R.drawable.app_default_icon)
					.cacheInMemory(true).cacheOnDisc(true).build();
			// Uses the shared ImageLoader instance, and the default icon is shown while loading,
			// for an empty URI and on failure.
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.displayImage(mDetailOrder.getRoomImage(),
					(ImageView) findViewById(R.id.hotel_image),
					mDisplayImageOptions);

			// 酒店信息
			((TextView) findViewById(R.id.hotel_name_text)).setText(mDetailOrder
					.getHotelName());
			((TextView) findViewById(R.id.room_type_text)).setText(mDetailOrder
					.getRoomTypeName());
			((TextView) findViewById(R.id.hotel_adress_text))
					.setText(mDetailOrder.getHotelAddress());

			// 日期信息
			((TextView) findViewById(R.id.arrive_date_text))
					.setText(DateFormatUtils.format(
							mDetailOrder.getBeginDateTime(), "M月dd日"));
			((TextView) findViewById(R.id.depart_date_text))
					.setText(DateFormatUtils.format(
							mDetailOrder.getEndDateTime(), "M月dd日"));

			// 房间信息
			((TextView) findViewById(R.id.unit_price_text)).setText("￥"
					+ mDetailOrder.getUnitPrice() + "/晚");
			((TextView) findViewById(R.id.room_num_text)).setText(String
					.valueOf(mDetailOrder.getNumOfRooms()) + "间");

			List<HotelOrderGuestItem> items = mDetailOrder.getItems();
			StringBuilder persons = new StringBuilder("");
			// Adds each guest name followed by a space, so guests "A" and "B" give "A B " with a
			// trailing space.
			for (HotelOrderGuestItem item : items) {
				persons.append(item.getGuestName() + " ");
			}
			((TextView) findViewById(R.id.person_text))
					.setText(persons);
			((TextView) findViewById(R.id.phone_text))
					.setText(mDetailOrder.getContactMobile());

			
			((TextView) findViewById(R.id.price_text)).setText(Html.fromHtml(getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(mDetailOrder.getTotalDealPrice()))));
			((TextView) findViewById(R.id.status_text)).setText(mDetailOrder.getStatusName());

			// The cancel button is shown for every status except "9", and its click listener is
			// set only then.
			if (isCancellable()) {
				findViewById(R.id.unsubscribe_button).setVisibility(
						View.VISIBLE);
				findViewById(R.id.unsubscribe_button).setOnClickListener(this);
			}
			else {
				findViewById(R.id.unsubscribe_button).setVisibility(View.GONE);
			}
			
			// The pay button is shown only for status "2".
			if (mDetailOrder.getStatusCode().equals("2")) {  // 待付款
				findViewById(R.id.pay_button).setVisibility(View.VISIBLE);
				findViewById(R.id.pay_button).setOnClickListener(this);
			}
			else {
				findViewById(R.id.pay_button).setVisibility(View.GONE);
			}
			
			// 价格明细查看
			findViewById(R.id.price_detail_image).setOnClickListener(this);
			

		}
	}
	
	private boolean isCancellable() {
		// 9:已取消
		String statusCode = mDetailOrder.getStatusCode();
		// Only "9" blocks cancelling, so a null status code counts as cancellable.
		return !"9".equals(statusCode);
	}

	ControllerListener<GetHotelOrderDetailResponse> getHotelOrderDetailListener = new ControllerListener<GetHotelOrderDetailResponse>() {

		@Override
		public void succeed(GetHotelOrderDetailResponse response) {
			// Replaces the current order before redrawing, so a reload after cancelling shows the
			// new status.
			mDetailOrder = response.getData();
			dismissLoadingDialog();
			HotelOrderDetailActivity.this.initView();
		}

		@Override
		public void fail(int code, String memo, GetHotelOrderDetailResponse response) {
			Toast.makeText(HotelOrderDetailActivity.this, memo, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			// An exception closes the screen, while fail only shows the memo and stays open.
			HotelOrderDetailActivity.this.finish();
		}

	};
	/**
	 * Sends the same intent order id that was used to load the detail.
	 */
	private void cancelOrder() {
		showLoadingDialog(getString(R.string.hotel_order_canceling));
		HotelController.call(false,
				HotelClientService.HotelServiceType.CANCEL_HOTEL_ORDER, cancelHotelOrderListener,
				getIntent().getStringExtra("EXTRA_ORDER_ID"));
	}

	ControllerListener<Response> cancelHotelOrderListener = new ControllerListener<Response>() {

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			HotelOrderDetailActivity.this.finish();
		}

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			// On code 0 it shows a toast, then requests the detail again by mDetailOrder.getId()
			// through getHotelOrderDetailListener, so initView redraws the status and buttons.
			if (0 == response.getCode()) {
				Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_submited, Toast.LENGTH_SHORT).show();
				showLoadingDialog(getString(R.string.try_to_get_info));
				HotelController.call(false,
						HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL, getHotelOrderDetailListener, mDetailOrder.getId());
			} else {
				Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_error, Toast.LENGTH_SHORT).show();
				Logger.e("refund reponse code is " + response.getCode() + "message is" + response.getMessage());
			}
		}

		@Override
		public void fail(int code, String memo, Response response) {
			dismissLoadingDialog();
			// Code 36 shows a confirm dialog with the server's memo. Confirming calls cancelOrder
			// again with the same request, and the other button does nothing.
			if (code == 36) {
				Dialog dialog = DialogUtils.showAlertDialog(
						HotelOrderDetailActivity.this, "确认退订", memo,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								cancelOrder();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
							}
						});
				dialog.show();
			} else {
				Toast.makeText(HotelOrderDetailActivity.this, memo, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unsubscribe_button:	// 退单
			cancelOrder();
			break;
		case R.id.pay_button:
			// Starts payment with this order's id and the order type string "SME_HOTEL_ORDER".
			PlaceOrder.payOrder(this, mDetailOrder.getId(), "SME_HOTEL_ORDER", false);
			break;
		case R.id.price_detail_image:
			// The price dialog is built from the loaded order and can't be closed with back or by
			// tapping outside it.
			HotelPriceDetaiDialog.Builder builder = new HotelPriceDetaiDialog.Builder(this, mDetailOrder);
			HotelPriceDetaiDialog priceDetailDialog = builder.create();
			priceDetailDialog.setCancelable(false);
			priceDetailDialog.setCanceledOnTouchOutside(false);
			priceDetailDialog.show();
			break;
		default:
			break;
		}
	}
}
