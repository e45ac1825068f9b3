/*
 * Shows one flight order awaiting approval and lets the reviewer approve or reject it. The summary
 * fields come from the FlightSmeOrder passed in the intent. onStart fetches the detail order, and
 * its reply fills the request reason, the lower-price flight list and the order field that both
 * buttons need. Approve and reject share one listener that on success sets
 * OrderListActivity.IS_BACK_FROM_DETAIL and RESULT_OK and finishes; leaving by back or by the home
 * button sets the same flag.
 */
package com.jalvetix.smeclient.user;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.LowerPriceFlight;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ReviewOrderActivity extends BaseActivity {
	/**
	 * Intent key for the serialized FlightSmeOrder that onCreate reads and initView and onStart
	 * depend on.
	 */
	public static final String EXTRA_ORDER = "EXTRA_ORDER";
	private FlightSmeOrder mFlightSmeOrder;
	private NoScrollableListView flightLowListView;
	/**
	 * Detail order from the server; it stays null until the detail request succeeds, and while it
	 * is null both buttons do nothing.
	 */
	private FlightOrderSmeDetail order;
	private FlightLowListAdapter flightListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		initView();
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the detail is fetched again each time the activity becomes
		// visible, with a loading dialog that the listener closes.
		super.onStart();
		showLoadingDialog(getString(R.string.try_to_get_info));
		FlightController.call(false,
				ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
				getFlightOrderDetailListener,
				mFlightSmeOrder.getId(), SmeCache.isBusiness());
	}

	/**
	 * Sets the layout, attaches the list adapter and wires both buttons; it must run before
	 * initView, which looks up views in this layout.
	 */
	private void initDate() {
		setContentView(R.layout.review_order_activity);
		mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
		flightLowListView = (NoScrollableListView) findViewById(R.id.order_cheap_flight_list);
		flightListViewAdapter = new FlightLowListAdapter(this);
		flightLowListView.setAdapter(flightListViewAdapter);
		
		View appoveButton = findViewById(R.id.order_approve_button);
		appoveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				// Approves using the order id and the current user's id.
				FlightController.call(false, ClientService.SmeService.APPROVE_ORDER, reviewlistener, order.getId(), SmeCache.getLoginUser().getId());
			}
		});
		
		View rejectButton = findViewById(R.id.order_reject_button);
		rejectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				// Rejects using the same ids plus an empty string as the last argument.
				FlightController.call(false, ClientService.SmeService.REJECT_ORDER, reviewlistener, order.getId(), SmeCache.getLoginUser().getId(), "");
			}
		});
	}

	/**
	 * Shared by approve and reject. Success sets the flag read by OrderListActivity, returns
	 * RESULT_OK and closes the screen. A server failure keeps the screen open for another try,
	 * while an exception closes it.
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
        	dismissLoadingDialog();
            Toast.makeText(ReviewOrderActivity.this, R.string.finish_review, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
            finish();
        }

        @Override
        public void fail(int code, String message, Response response) {
        	dismissLoadingDialog();
            Toast.makeText(ReviewOrderActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
        	dismissLoadingDialog();
            Toast.makeText(ReviewOrderActivity.this,
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
           };
    /**
     * Stores the detail order, which enables the buttons, and fills the request reason, using the
     * no-reason text when the reason is null or empty.
     */
    ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {
		@Override
		public void succeed(GetFlightOrderDetailSmeResponse response) {
			FlightOrderSmeDetail detailOrder = response.getData();
			ReviewOrderActivity.this.order=detailOrder;
			TextView requestReason = (TextView) findViewById(R.id.request_reason);
			if (StringUtils.isNotEmpty(detailOrder.getRequestReason())) {
				requestReason.setText("申请理由：" + detailOrder.getRequestReason());
			} else {
				requestReason.setText("申请理由：无");
			}
			// The lower-price heading changes only when the list has entries; the adapter receives
			// the list in every case, even when it is null.
			if (detailOrder.getLowerPriceFlights() != null
					&& detailOrder.getLowerPriceFlights().size() > 0)
				((TextView) findViewById(R.id.order_low_show))
						.setText(R.string.flight_same_day_lower_price);
			flightListViewAdapter.setData(detailOrder.getLowerPriceFlights());
			dismissLoadingDialog();
		}

		@Override
		public void fail(int code, String message,
				GetFlightOrderDetailSmeResponse response) {
			Toast.makeText(ReviewOrderActivity.this, message, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
            Toast.makeText(ReviewOrderActivity.this,
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
	    // Sets the same flag as a completed review before going back.
	    OrderListActivity.IS_BACK_FROM_DETAIL = true;
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button takes the same path as back: it sets the flag, then finishes.
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}

	/**
	 * Fills the summary from the intent order. Date and time come from the one departure timestamp
	 * formatted twice, as yyyy-MM-dd and HH:mm. The flight number joins the airline short name and
	 * flight code with no separator.
	 */
	private void initView() {
		TextView applicantsName = (TextView) findViewById(R.id.applicants_name);
		applicantsName.setText(mFlightSmeOrder.getOrdererName());
		TextView orderNo = (TextView) findViewById(R.id.order_no);
		orderNo.setText(mFlightSmeOrder.getCode());
		TextView view = (TextView) findViewById(R.id.passenger_name);
		TextView departDate = (TextView) findViewById(R.id.depart_date);
		departDate.setText(DateFormatUtils.format(mFlightSmeOrder.getSegment()
				.getDepDateTime(), "yyyy-MM-dd"));
		TextView departTime = (TextView) findViewById(R.id.depart_time);
		departTime.setText(DateFormatUtils.format(mFlightSmeOrder.getSegment()
				.getDepDateTime(), "HH:mm"));
		TextView fromTo = (TextView) findViewById(R.id.from_to);
		fromTo.setText(mFlightSmeOrder.getSegment().getDepCityName()
				+ "-"
				+ mFlightSmeOrder.getSegment().getArrCityName());
		TextView price = (TextView) findViewById(R.id.price);
		// text_price_desc is a format string filled with the formatted total pay price.
		price.setText(String.format(
				getResources().getString(R.string.text_price_desc),
				PriceDiscountFormat.getPrice(mFlightSmeOrder
						.getTotalPayPrice())));
		TextView flightNo = (TextView) findViewById(R.id.flight_no);
		flightNo.setText(mFlightSmeOrder.getSegment()
				.getAirlineCompanyShortName()
				+ mFlightSmeOrder.getSegment().getFlightCode());
		TextView discount = (TextView) findViewById(R.id.discount);
		discount.setText(PriceDiscountFormat.getDisount(mFlightSmeOrder
				.getAdultUnitPrice().getTicketParPriceDiscount()));
	}

	/**
	 * Rows for the same-day lower-price flights; getView reuses convertView when one is given and
	 * inflates a new row otherwise.
	 */
	class FlightLowListAdapter extends BaseListAdapter<LowerPriceFlight> {

		public FlightLowListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.user_review_order_list_item, null);
			}

			LowerPriceFlight flight = getItem(position);
			TextView airLine = (TextView) convertView.findViewById(R.id.flight_rev_airline);
			// The airline name is left unset when the flight has no airline company.
			if (flight.airlineCompany != null) {
				airLine.setText(flight.airlineCompany.getShortName());
			}
			TextView airLineCode = (TextView) convertView.findViewById(R.id.flight_rev_code);
			airLineCode.setText(flight.code);
			TextView departTime = (TextView) convertView.findViewById(R.id.flight_rev_start_time);
			// Departure and arrival times are shown as HH:mm followed by a fixed suffix.
			departTime.setText(DateFormatUtils.format(flight.depDateTime, "HH:mm") + "出发");

			TextView arriveTime = (TextView) convertView.findViewById(R.id.flight_rev_end_time);
			arriveTime.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm") + "到达");

			TextView price = (TextView) convertView.findViewById(R.id.flight_rev_price);
			String Sprice = String.format(getResources().getString(R.string.text_price_desc),
					PriceDiscountFormat.getPrice(flight.lowestAdultTicketPrice));
			price.setText(Sprice);

			TextView discount = (TextView) convertView.findViewById(R.id.flight_rev_discount);
			Logger.e("getView()--flight.lowestAdultTicketParPriceDiscount is "+flight.lowestAdultTicketParPriceDiscount);
			// The discount comes from the lowest adult ticket's par-price discount, in the same
			// format the summary uses.
			discount.setText(PriceDiscountFormat.getDisount(flight.lowestAdultTicketParPriceDiscount));
			return convertView;
		}
	}

}
