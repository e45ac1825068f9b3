/*
 * Runs the screen where a user fills in and submits a new train booking, or confirms a change
 * (resign) of an existing ticket when the extra_is_resign flag is set. On create it reads the
 * chosen train, seat and date from SmeCache and starts a chain of requests: service fee, then
 * insurance products, then, for business users, order tags and a travel-rule check, each listener
 * starting the next. Passengers, insurance choices and the service fee feed a PriceDetail whose
 * total is shown at the bottom. Placing an order validates the input, may pass through an approval
 * screen and a seat picker, and asks for the login password before submitting. It then hands the
 * order id to Alipay or UnionPay, asks the server to confirm payment, and opens the order list.
 */
package com.jalvetix.smeclient.train;

import com.jalvetix.smeclient.flight.AskForApprovalActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.product.sme.TrainClientService.TrainServiceType;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.CredentialType;
import com.jalvetix.train.domain.InsuranceType;
import com.jalvetix.train.domain.ResignFeeData;
import com.jalvetix.train.domain.TicketType;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 订票前填写信息
 */
public class FillTrainOrderActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores the selected train schedule; onCreate
	 * reads it back into SmeCache.
	 */
	public static final String EXTRA_TRAIN_TICKET = "train_ticket";

	/**
	 * SharedPreferences key for the set of passenger ids from the last business order;
	 * initPassengers uses it to preselect up to five passengers.
	 */
	public static final String CACHE_PASSENGERS = "cache_passengers";

	public static final String CACHE_TAGS = "cache_tags";

	private static final int INSURANCE_MUST_BUY = 1;

	private static final int INSURANCE_MUST_NOT_BUY = 2;

	private static final int INSURANCE_USR_DECIDE = 3;

	/**
	 * Status code in a resign response that means the change needs an extra payment;
	 * ResignTicketListener then opens the payment channel dialog instead of the order list.
	 */
	private static final String RESIGN_TO_PAY_STATUS_CODE = "2";

	/**
	 * Request codes that onActivityResult tells apart when a passenger chooser or the approval
	 * screen returns.
	 */
	private static final int REQUEST_ADD_SINGLE_PASSENGER = 1;

	private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 2;

	private static final int REQUEST_ASK_FOR_ARRROVAL = 3;

	/**
	 * Departure day: the resign date from the intent in resign mode, otherwise the cached search
	 * date; initView adds the train's day count to it to get the arrival date.
	 */
	private Calendar mLeaveDate;

	private SmeApplication mApp;

	private GetLeftTicketResponse.TrainSchedule mTrainTicket;

	private GetLeftTicketResponse.Seat mSelectSeatType;

	private ArrayList<TicketType> mTicketTypes = new ArrayList<>();

	private ArrayList<CredentialType> mCredentialTypes = new ArrayList<>();

	private final ArrayList<InsuranceType> mInsuranceTypes = new ArrayList<>();

	private LinearLayout mPlaceOrderInsuranceLayout;

	private RelativeLayout mPlaceOrderInsuranceParentLayout;

	private TextView mTotalPriceText;

	private LinearLayout mPriceDetailFrame;

	private TextView mPriceDetailLabel;

	private EditText mTravelPurposeEditText;

	private View mChoosePassengerLayout;

	private TrainPassengerListAdapter mListAdapter;

	/**
	 * Last total computed by updateTotalPriceText; openPriceDetail uses it to decide whether the
	 * price panel opens.
	 */
	private double mTotalTicketPrice;// 总票价

	private final List<OrderTag> mOrderTags = new ArrayList<>();

	/**
	 * Passengers in the order, in display order; the adapter is given this same list. Every add or
	 * remove is followed by updatePriceDetail, showInsurance and updateTotalPriceText so that the
	 * count, the insurance text and the total stay in step.
	 */
	private final List<TrainPassenger> mTrainPassengers = new ArrayList<>();

	/**
	 * Filled by GetServiceFeeListener with addAll; only the first entry's price is used as the
	 * service fee.
	 */
	private final List<ServiceFee> mServiceFees = new ArrayList<>();

	private OrderTagListView mTagListView;

	private Place mFromStation;

	private Place mToStation;

	private View mTagLayout;

	/**
	 * Holds the ticket price, service fee, passenger count, insurance count and chosen insurance
	 * products; its totalPrice result is what the screen shows.
	 */
	private PriceDetail mPriceDetail = new PriceDetail();

	private double mServiceFeePrice;// 服务费

	private double mTicketPrice;// 票价

	/**
	 * Insurance categories from the last insurance response; null or empty hides the whole
	 * insurance section.
	 */
	private FlightInsuranceResponse.InsruanceCategory[] mInsruanceCategories;
	/**
	 * Maps a category code to "productCode#productId" for the chosen product, or to null when the
	 * user chose not to buy. The order builder splits on '#' to get the id, and showInsurance
	 * splits on it to get the code.
	 */
	private Map<String, String> mSelectedInsruanceProducts = new HashMap<String, String>(
			0);

	/**
	 * Built when the user taps place order, then reused by the approval screen, the seat dialog
	 * and the password dialog, which add the reason, seats and password before purchaseOrder sends
	 * it.
	 */
	private PurchaseOrderParam mPurchaseOrderParam;

	private View mPassengerTitleDiverLine;

	private NoScrollableListView mPassengerListView;

	private PayChannelDialogListener mPayChannelDialogListener;

	/**
	 * Order id from a submit or resign response; the pay-info requests and confirmPaymentResult
	 * send it.
	 */
	private String mOrderId;

	/**
	 * True when the screen confirms a ticket change instead of a new booking. It hides passenger
	 * choice, tags, insurance and purpose, and sends the place-order button down the resign fee
	 * path.
	 */
	private boolean mIsResign;

	/**
	 * Ticket being changed, taken from SmeCache; in resign mode it becomes the single passenger
	 * and supplies the ticket code for the fee and resign requests.
	 */
	private TrainOrderDetail.TrainPassenger mOldResignTicket;

	private String mAccountName;
	private String mAccountPassword;

	/**
	 * Stays false until TravelRuleCheckingListener reports a pass; while it is false a business
	 * booking goes through the approval dialog.
	 */
	private boolean mIsTravelRuleCanPass;

	private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

	/**
	 * Preferences file "history_strs", holding the last passenger ids and, under each tag id, the
	 * id of the last chosen value.
	 */
	private SharedPreferences mSp;

	/**
	 * Seat picker created by showSeatsDialog; its cancel button, confirm button and back key
	 * dismiss it and clear checkedItems.
	 */
	Dialog seatsDialog;
	/**
	 * Orders insurance products by ascending price, with ties equal; showInsurance sorts with it
	 * and takes the first product as the cheapest default. For example, prices 30 and 20 sort to
	 * 20, 30.
	 */
	final Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> priorityComparator = new Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>() {
		@Override
		public int compare(
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct object1,
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct object2) {
			return object1.price < object2.price ? -1
					: (object1.price > object2.price ? 1 : 0);
		}
	};

	private Dialog mLoadingDialog = null;
	/**
	 * Seat checkboxes currently checked, in the order they were checked. Each box's tag is the box
	 * itself, so entries can be cast back to CheckBox.
	 */
	List<Object> checkedItems = new ArrayList<>();
	CheckBox cb1a, cb1b, cb1c, cb1d, cb1f;
	CheckBox cb2a, cb2b, cb2c, cb2d, cb2f;
	/**
	 * Keeps the number of checked seats at most the number of passengers by unchecking the
	 * second-to-last box checked when the limit is passed.
	 */
	CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				checkedItems.add(buttonView.getTag());

				// Example with one passenger: checking 1A gives [1A]; checking 1C gives [1A, 1C],
				// whose size 2 exceeds 1, so 1A is unchecked and its own callback removes it,
				// leaving [1C].
				if (checkedItems.size() > mListAdapter.getData().size()) {
					((CheckBox) checkedItems.get(checkedItems.size() - 2))
							.setChecked(false);
				}
			} else {
				checkedItems.remove(buttonView.getTag());
			}
		}
	};

	/**
	 * Starts the Alipay payment with the order string from the pay-info response. Only the success
	 * callback is handled, and it asks the server to confirm payment for mOrderId.
	 */
	private final void aliPay(Activity srcAct, final String aliInfo,
			final String orderId, boolean addInsurance) {
		PayUtil.aliPay(aliInfo, srcAct, new AlipayCallback() {

			@Override
			public void successed() {
				confirmPaymentResult();
			}
		});
	}

	/**
	 * Offers the payment channels with none preselected (-1); PayChannelDialogListener handles
	 * index 0 as Alipay.
	 */
	private void showPayChannelDialog() {
		String[] channels = { "支付宝支付" };
		Dialog dia = DialogUtils.showSingleChoiceDialog(this, "支付渠道",
				channels, mPayChannelDialogListener, -1);
		dia.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The restored schedule, date and seat are written back into SmeCache before initData
		// runs, because initData reads them from the cache and not from the bundle.
		if (savedInstanceState != null) {
			GetLeftTicketResponse.TrainSchedule trainSchedule = (GetLeftTicketResponse.TrainSchedule) savedInstanceState
					.getSerializable(EXTRA_TRAIN_TICKET);
			if (null != trainSchedule) {
				SmeCache.setSelectTrainSheet(trainSchedule);
			}
			Calendar leaveDate = (Calendar) savedInstanceState
					.getSerializable("leave_date");
			if (leaveDate != null) {
				SmeCache.setTrainLeaveDate(leaveDate);
			}
			GetLeftTicketResponse.Seat selectSeat = (GetLeftTicketResponse.Seat) savedInstanceState
					.getSerializable("select_seat_type");
			if (selectSeat != null) {
				SmeCache.setSelectSeatType(selectSeat);
			}
		}
		setContentView(R.layout.train_fill_order);
		initData();
		initView();
		// Starts the request chain; a service fee success leads to the insurance, tag and
		// travel-rule requests in turn.
		requestGetServiceFee();// 请求获取服务费
		// 显示改签单的tag
		if (mIsResign) {
			// Resign tags are shown through setEndorseData, after initView has hidden the tag
			// layout for resign mode.
			List<OrderSmeTag> tags = SmeCache.getResignOrderTags();
			if (tags != null && !tags.isEmpty()) {
				findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
				mTagListView.setEndorseData(tags);
			}
		}
		// Runs only for business bookings that are not a resign; preselects the passengers
		// remembered from the last order.
		initPassengers();
	}

	/**
	 * Must run before initView: it sets mIsResign, mLeaveDate, the seat, the schedule and the
	 * adapter that initView relies on.
	 */
	private void initData() {
		mApp = (SmeApplication) getApplication();
		mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
		mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);

		if (mIsResign) {
			mLeaveDate = (Calendar) getIntent().getSerializableExtra(
					"extra_resign_leave_date");
		} else {
			mLeaveDate = SmeCache.getTrainLeaveDate();
		}

		mOldResignTicket = SmeCache.getOldResignTicket();
		mFromStation = (Place) getIntent().getSerializableExtra("from_station");
		mToStation = (Place) getIntent().getSerializableExtra("to_station");
		mSelectSeatType = SmeCache.getSelectSeatType();
		mTrainTicket = SmeCache.getSelectTrainSheet();
		// A missing or non-numeric seat price gives a ticket price of 0 instead of ending the
		// screen.
		try {
			mTicketPrice = Double.valueOf(mSelectSeatType.getPrice());
		} catch (Exception e) {
			e.printStackTrace();
			mTicketPrice = 0;
		}
		mPriceDetail.setTicketPrice(mTicketPrice);
		mTicketTypes.clear();
		mCredentialTypes.clear();
		mInsuranceTypes.clear();

		mListAdapter = new TrainPassengerListAdapter(this);

		mPayChannelDialogListener = new PayChannelDialogListener();

		// The account name and password extras are copied into the purchase param only when
		// neither is empty.
		mAccountName = getIntent().getStringExtra("extra_account_name");
		mAccountPassword = getIntent().getStringExtra("extra_account_password");
	}

	@Override
	protected String getActionBarTitle() {
		// Reads the extra directly, so the title does not rely on initData having run.
		mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
		return !mIsResign ? getString(R.string.Bartitle_complete_order)
				: "改签申请";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the three values that onCreate restores into SmeCache.
		outState.putSerializable(EXTRA_TRAIN_TICKET, mTrainTicket);
		outState.putSerializable("leave_date", mLeaveDate);
		outState.putSerializable("select_seat_type", mSelectSeatType);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Fills the train header from mTrainTicket and the seat, binds the passenger list and click
	 * handlers, and in resign mode hides passenger choice, insurance, tags and purpose and shows
	 * the old ticket's passenger at once.
	 */
	private void initView() {
		TextView trainNumberText = (TextView) findViewById(R.id.train_number);
		if (null != mTrainTicket) {
			trainNumberText.setText(mTrainTicket.getNumber());

			GetLeftTicketResponse.Station from = mTrainTicket.getFrom();
			if (null != from) {
				TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
				fromTimeText.setText(from.getTime());

				TextView fromStationText = (TextView) findViewById(R.id.from_station_text);
				fromStationText.setText(from.getName());

				ImageView stationImage = (ImageView) findViewById(R.id.from_station_image);
				// A first-station flag of "1" selects the first-station icon; any other value,
				// null included, shows the pass-through icon. The arrival side follows the same
				// rule with the last-station flag.
				if (!"1".equals(from.getFirst())) {
					stationImage
							.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
				} else {
					stationImage
							.setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
				}

				TextView fromDateText = (TextView) findViewById(R.id.from_date_text);
				fromDateText.setText(DateFormatUtils.format(mLeaveDate,
						"yyyy-MM-dd"));
			}

			GetLeftTicketResponse.Station to = mTrainTicket.getTo();
			if (null != to) {
				TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
				toTimeText.setText(to.getTime());

				TextView toStationText = (TextView) findViewById(R.id.to_station_text);
				toStationText.setText(to.getName());

				ImageView toStationImg = (ImageView) findViewById(R.id.to_station_image);
				if (!"1".equals(to.getLast())) {
					toStationImg
							.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
				} else {
					toStationImg
							.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
				}

				TextView durationText = (TextView) findViewById(R.id.duration_text);
				durationText.setText(com.jalvetix.smeclient.util.StringUtils
						.convertDurationDesc(StringUtils.trimToEmpty(mTrainTicket
								.getDuration())));

				TextView toDateText = (TextView) findViewById(R.id.to_date_text);
				// The arrival date is the leave date plus the train's day count; clone keeps
				// mLeaveDate unchanged. For example, durationOfDay 1 shows the next day and 0
				// shows the same day.
				int durationOfDay =mTrainTicket.getDurationOfDay();
				Calendar toDate = (Calendar) mLeaveDate.clone();
				toDate.add(Calendar.DATE, durationOfDay);
				toDateText.setText(DateFormatUtils.format(toDate, "yyyy-MM-dd"));
			}
		}

		if (null != mSelectSeatType) {
			TextView seatTypeText = (TextView) findViewById(R.id.seat_type_text);
			seatTypeText.setText(mSelectSeatType.getName());
		}
		mPassengerListView = (NoScrollableListView) findViewById(R.id.train_passenger_list);
		mPassengerListView.setAdapter(mListAdapter);

		mPassengerTitleDiverLine = findViewById(R.id.passenger_title_diver_line);

		// 总票价
		findViewById(R.id.totalPriceFrame).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Acts as a toggle: tapping while the panel is open collapses it and sets
						// the up arrow, while tapping while it is closed rebuilds the rows in
						// openPriceDetail.
						if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
							mPriceDetailFrame.setVisibility(View.GONE);
							mPriceDetailLabel
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null,
											getResources()
													.getDrawable(
															R.drawable.price_detail_up),
											null);
						} else {
							openPriceDetail();
						}
					}
				});
		mTotalPriceText = (TextView) findViewById(R.id.total_price);

		mTagListView = (OrderTagListView) findViewById(R.id.tag_list);

		View choosePassengerLayout = findViewById(R.id.choose_passenger_layout);
		choosePassengerLayout.setOnClickListener(this);
		mChoosePassengerLayout = choosePassengerLayout;

		mPlaceOrderInsuranceParentLayout = (RelativeLayout) findViewById(R.id.place_order_insurance_parent_layout);
		mPlaceOrderInsuranceLayout = (LinearLayout) findViewById(R.id.place_order_insurance_layout);

		// In resign mode the passenger comes from the old ticket, so the price and total are
		// filled in without waiting for a selection.
		if (mIsResign) {
			findViewById(R.id.tag_layout).setVisibility(View.GONE);
			mChoosePassengerLayout.setVisibility(View.GONE);
			mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
			initPassengerListView();
			updatePriceDetail();
			updateTotalPriceText();
		} else {
			mChoosePassengerLayout.setVisibility(View.VISIBLE);
		}

		Button placeOrderButton = (Button) findViewById(R.id.train_place_order);
		if (mIsResign) {
			placeOrderButton.setText("确认改签");
		}
		placeOrderButton.setOnClickListener(this);

		// 非企业用户不显示标签
		mTagLayout = findViewById(R.id.tag_layout);
		// Non-business users never see tags. GetTagListListener could change this visibility, but
		// it is only requested for business users.
		if (!SmeCache.isBusiness()) {
			mTagLayout.setVisibility(View.GONE);
		}

		// 价格明细布局
		mPriceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
		// 价格明细标签
		mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);


		// 改签申请时，隐藏出差事由的布局
		if (mIsResign) {
			findViewById(R.id.purpose_layout).setVisibility(View.GONE);
		}
		mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
	}

	/**
	 * Builds a Passenger from the old ticket's name and certificate and makes it the only list
	 * entry. No seat type is set on it; the resign path does not run checkSubmitFieldValid.
	 */
	private void initPassengerListView() {
		Passenger p = new Passenger();
		p.name = mOldResignTicket.getPassengerName();
		p.certificateCode = mOldResignTicket.getPassengerCertificateCode();
		p.certificateType = mOldResignTicket
				.getPassengerCertificateTypeName();

		TrainPassenger trainPassenger = new TrainPassenger(p);
		mTrainPassengers.clear();
		mTrainPassengers.add(trainPassenger);
		mListAdapter.setData(mTrainPassengers);
		if (!mTrainPassengers.isEmpty()) {
			mPassengerTitleDiverLine.setVisibility(View.VISIBLE);
		}
		mPassengerListView.setAdapter(mListAdapter);

		updatePriceDetail();
		showInsurance();
		updateTotalPriceText();
	}

	/**
	 * For business bookings that are not a resign, fetches the user's passengers and keeps those
	 * whose id is in the saved set. The kept passengers follow the server's order, number at most
	 * five, and each gets the selected seat. Failures and exceptions are ignored, which leaves the
	 * list as it was.
	 */
	private void initPassengers() {
		if (!SmeCache.isBusiness() || mIsResign) {
			return;
		}
		FlightController.call(false, SmeService.GET_PASSENGER,
				new ControllerListener<GetPassengerResponse>() {

					@Override
					public void succeed(GetPassengerResponse response) {
						List<Passenger> data = response.data;
						if (mSp.contains(CACHE_PASSENGERS) && !data.isEmpty()) {
							List<TrainPassenger> passengers = new ArrayList<>();
							Set<String> cacheDatas = mSp.getStringSet(
									CACHE_PASSENGERS, new HashSet<String>());
							for (Passenger passenger : data) {
								for (String s : cacheDatas) {
									if (passenger.id.equals(s)) {
										TrainPassenger temp = new TrainPassenger(
												passenger);
										temp.setSeatType(mSelectSeatType);
										passengers.add(temp);
									}
								}
							}
							if (passengers.isEmpty()) {
								return;
							}
							// For example, seven matches keep the first five in server order.
							if (passengers.size() > 5) {
								passengers = passengers.subList(0, 5);
							}
							// Appends the matches. The department tag is then preset from the
							// first passenger before the adapter, price, insurance and total are
							// refreshed.
							mTrainPassengers.addAll(passengers);
							updateDefaultDepartment();
							mListAdapter.setData(mTrainPassengers);
							mListAdapter.notifyDataSetChanged();
							updatePriceDetail();
							showInsurance();
							updateTotalPriceText();
						}
					}

					@Override
					public void occurException(Exception exception) {
					}

					@Override
					public void fail(int code, String message,
							GetPassengerResponse response) {
					}
				}, SmeCache.isBusiness());
	}

	/**
	 * Underlines the insurance manifest link and makes it open the first insurance type's
	 * description page. Nothing happens when offline or when mInsuranceTypes has no first entry.
	 */
	private void initInsuranceMaifestText() {
		TextView insuranceManifestText = (TextView) findViewById(R.id.insurance_manifest_text);
		insuranceManifestText.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		insuranceManifestText.getPaint().setAntiAlias(true);
		insuranceManifestText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOpenNetwork()) {
					Toast.makeText(FillTrainOrderActivity.this, "网络未设置，请设置后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (null == mInsuranceTypes || mInsuranceTypes.isEmpty()
						|| null == mInsuranceTypes.get(0)) {
					return;
				}

				Intent intent = new Intent(FillTrainOrderActivity.this,
						WebInfoActivity.class);
				intent.putExtra("EXPLAIN_URL", mInsuranceTypes.get(0)
						.getDescUrl());
				intent.putExtra("WEBVIEW_TYPE", "保险说明");
				startActivity(intent);
			}
		});
	}

	/**
	 * Resign passes false and new bookings pass true to PriceDetail.totalPrice; the result is kept
	 * in mTotalTicketPrice for openPriceDetail.
	 */
	private void updateTotalPriceText() {
		if (mIsResign) {
			mTotalTicketPrice = mPriceDetail.totalPrice(false);
		} else {
			mTotalTicketPrice = mPriceDetail.totalPrice(true);
		}
		mTotalPriceText.setText(getString(R.string.total_price_text,
				PriceDiscountFormat.getPrice(mTotalTicketPrice)));
	}

	/**
	 * The loading dialog is shown before the active check; it is dismissed by the listener that
	 * ends the request chain.
	 */
	private void requestGetServiceFee() {
		showLoadingDialog();
		if (mIsActive) {
			TrainController.call(false, TrainServiceType.GET_SERVICE_FEE,
					new GetServiceFeeListener(), null);
		}
	}

	private void requestGetTags() {
		showLoadingDialog();
		if (mIsActive) {
			FlightController.call(false, SmeService.GET_ORDER_TAG_TYPE,
					new GetTagListListener());
		}
	}

	/**
	 * Sends mPurchaseOrderParam, which must already hold the password and seats set by
	 * showPasswordDialog.
	 */
	private void purchaseOrder() {

		showLoadingDialog("正在提交订单，请稍候");
		TrainController.call(false, TrainServiceType.SUBMIT_ORDER,
				new SubmitOrderListener(), mPurchaseOrderParam);

	}

	/**
	 * Fills the resign param from the cached order code, the ticket code of the old ticket's most
	 * recent ticket (via Util.getRecentTicket), and the new train, date and seat. The caller has
	 * already set the password.
	 */
	private void resignOrder(ResignTicketParam param) {
		showLoadingDialog("正在改签");
		param.setOrderCode(SmeCache.getResignOrderCode());
		param.setTicketCode(Util.getRecentTicket(mOldResignTicket)
				.getTicketCode());
		param.setNewTrainNumber(mTrainTicket.getNumber());
		param.setNewDate(mLeaveDate);
		param.setNewSeatGrade(mSelectSeatType.getCode());
		param.setNewSeatGradeName(mSelectSeatType.getName());

		TrainController.call(false, TrainServiceType.RESIGN_TICKET,
				new ResignTicketListener(), param);
	}

	/**
	 * Runs the checks in order and stops at the first failure with a toast: at least one
	 * passenger, a seat type for every passenger, and a selection for every order tag. The
	 * do/while(false) lets each check leave with break, so true is returned only when all checks
	 * pass.
	 */
	private boolean checkSubmitFieldValid() {
		boolean submitAble = false;

		do {
			// 是否添加旅客
			if (mTrainPassengers.isEmpty()) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_add_passenger, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// 是否为旅客选择座位
			Passenger noTypePassenger = null;
			for (TrainPassenger passenger : mTrainPassengers) {
				if (passenger.getSeatType() == null) {
					noTypePassenger = passenger.getPassenger();
					break;
				}
			}
			if (noTypePassenger != null) {
				Toast.makeText(
						FillTrainOrderActivity.this,
						getString(R.string.message_select_seat_type,
								noTypePassenger.name), Toast.LENGTH_SHORT)
						.show();
				break;
			}

			OrderTag uncompletedTag = null;
			if (!mOrderTags.isEmpty()) {
				for (OrderTag tag : mOrderTags) {
					if (!mTagListView.isSelected(tag)) {
						uncompletedTag = tag;
						break;
					}
				}
				if (uncompletedTag != null) {
					Toast.makeText(this,
							getString(R.string.message_select_tag,
									uncompletedTag.getName()),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

			submitAble = true;
		} while (false);
		return submitAble;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.choose_passenger_layout: {
			// Passes the current passengers so the chooser can mark them, and passes the seat's
			// remaining quantity as the cap; getQty must parse as an int.
			Intent intent = new Intent(this, ChoosePassengerActivity.class);
			ArrayList<Passenger> passengers = new ArrayList<>();
			for (TrainPassenger passenger : mTrainPassengers) {
				passengers.add(passenger.getPassenger());
			}
			intent.putExtra(Constant.EXTRA_TRAVEL_TYPE, Constant.TRAVEL_TYPE_TRAIN);
			intent.putExtra("available_ticket_num",
					Integer.parseInt(mSelectSeatType.getQty()));
			intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE",
					passengers);
			startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
			break;
		}
		case R.id.train_place_order: {
			// Resign goes straight to the fee check; new bookings are validated and then built
			// into mPurchaseOrderParam.
			if (mIsResign) {
				checkResignFee();
				break;
			}
			if (!checkSubmitFieldValid()) {
				break;
			}
			mPurchaseOrderParam = new PurchaseOrderParam();
			mPurchaseOrderParam.setDate(String.valueOf(mLeaveDate
					.getTimeInMillis()));
			mPurchaseOrderParam.setFromStationName(mFromStation.getName());
			mPurchaseOrderParam.setToStationName(mToStation.getName());
			mPurchaseOrderParam.setPassengers(mTrainPassengers);
			// Business bookings remember the passenger ids for initPassengers. The editor is
			// applied in every case, but for other users nothing is put into it.
			SharedPreferences.Editor edit = mSp.edit();
			Set<String> set = new HashSet<>();
			for (TrainPassenger p : mTrainPassengers) {
				set.add(p.getPassenger().id);
			}
			if (SmeCache.isBusiness()) {
				edit.putStringSet(CACHE_PASSENGERS, set);
			}
			// For each chosen tag value, finds the tag whose selectable values contain it and
			// stores tag id → value id, which GetTagListListener restores on the next booking.
			if (!mOrderTags.isEmpty()) {
				List<OrderTag> orderTags = new ArrayList<>(
						mTagListView.getSelection());
				mPurchaseOrderParam.setSelectTags(orderTags);
				if (SmeCache.isBusiness()) {
					for (OrderTag ot : orderTags) {
						for (OrderTag temp : mOrderTags) {
							for (OrderTag t : temp.getSelectableValues()) {
								if (ot.getId().equals(t.getId())) {
									edit.putString(temp.getId(), ot.getId());
								}
							}
						}
					}
				}
			}
			edit.apply();
			mPurchaseOrderParam.setTrainNumber(mTrainTicket.getNumber());
			mPurchaseOrderParam.setSeat(mSelectSeatType);

			if (SmeCache.isBusiness()) {
				mPurchaseOrderParam.setForBusiness("Y");
			} else {
				mPurchaseOrderParam.setForBusiness("N");
			}

			if (!mIsResign && !mAccountName.equals("")
					&& !mAccountPassword.equals("")) {
				mPurchaseOrderParam.setAccountName(mAccountName);
				mPurchaseOrderParam.setAccountPwd(mAccountPassword);
			}

			// 设置乘客保险信息
			List<PassengerInsurance> passengerInsurances = new ArrayList<PassengerInsurance>(
					0);
			for (TrainPassenger p : mListAdapter.getData()) {
				for (Map.Entry<String, String> entry : mSelectedInsruanceProducts
						.entrySet()) {
					String insruanceProductString = entry.getValue();
					if (insruanceProductString != null) {
						PassengerInsurance passengerInsurance = new PassengerInsurance();
						passengerInsurance.setPassengerId(p.passenger.id);
						passengerInsurance
								.setPassengerSourceType(p.passenger.sourceType);
						passengerInsurance
								.setInsuranceProductId(insruanceProductString
										.split("#")[1]);
						passengerInsurances.add(passengerInsurance);
					}
				}
			}
			mPurchaseOrderParam.setPassengerInsurances(passengerInsurances);

			// 行程备注
			if (null != mTravelPurposeEditText.getText()
					&& !mTravelPurposeEditText.getText().toString()
							.equals("")) {
				mPurchaseOrderParam.setRemark(mTravelPurposeEditText.getText()
						.toString());
			} else {
				mPurchaseOrderParam.setRemark("");
			}
			// 预定人Id
			mPurchaseOrderParam.setOrdererId(SmeCache.getLoginUser().getId());
			// TMC ID
			mPurchaseOrderParam.setBelongTmcId(SmeCache.getLoginUser()
					.getBelongTmcId());

			// Business bookings that did not pass the travel rules go through an approval dialog
			// first. The flag stays false until the rule check succeeds, and without a rule check
			// result a business booking is not submitted.
			if (SmeCache.isBusiness() && !mIsTravelRuleCanPass) {
				if (mTravelRuleCheckingData == null) {
					Toast.makeText(this, R.string.message_request_failed,
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Collects each failed rule's message as a bullet line ending in two newlines.
				StringBuilder strBuilder = new StringBuilder("");

				for (int i = 0; i < mTravelRuleCheckingData.getData().size(); i++) {
					TravelRuleCheckingData travelRuleCheckingData = mTravelRuleCheckingData
							.getData().get(i);
					if (!travelRuleCheckingData.canPass) {
						strBuilder.append("●" + "  "
								+ travelRuleCheckingData.message + "\n\n");
					}
				}
				// Removes the character at length-2, so "● a\n\n" becomes "● a\n".
				strBuilder.delete(strBuilder.length() - 2,
						strBuilder.length() - 1);

				// Any open loading dialog is replaced by the approval dialog. The approval dialog
				// is kept in the same field so that its button can dismiss it.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils
						.showWholeScreenDialog_approval(
								this,
								R.drawable.order_error,
								strBuilder.toString(),
								getString(R.string.order_approver, ""),
								R.string.flight_order_assess_reason,
								new OnClickListener() {
									@Override
									public void onClick(View clickView) {
										// The approval screen gets the param. Its reason comes
										// back in onActivityResult under REQUEST_ASK_FOR_ARRROVAL,
										// which then continues like the else branch below.
										Intent intent = new Intent(
												FillTrainOrderActivity.this,
												AskForApprovalActivity.class);
										intent.putExtra(
												"extra.book-nation-param",
												mPurchaseOrderParam);
										startActivityForResult(intent,
												REQUEST_ASK_FOR_ARRROVAL);
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
								});
			} else {
				// Seat picking is offered when the train number's first character is C, D or G and
				// the seat code is contained in "OM9" (such as "M"). Otherwise the password dialog
				// follows with no seats.
				if ("CDG".contains(mTrainTicket.getNumber().substring(0, 1)) &&
						"OM9".contains(mSelectSeatType.getCode())) {
					showSeatsDialog();
				} else {
					showPasswordDialog(null, null);
				}
			}

			break;
		}

		default: {
			// do nothing on purpose
		}
		}
	}

	/**
	 * Asks for the change fee, sending the order code, the old ticket code and the new ticket
	 * price. A successful response opens the password dialog showing the fee, while any failure
	 * only shows a toast.
	 */
	private void checkResignFee() {
		showLoadingDialog("获取改签费用信息");
		TrainController.call(false, TrainServiceType.GET_RESIGN_FEE,
				new ControllerListener<GetResignFeeResponse>() {

					@Override
					public void succeed(GetResignFeeResponse response) {
						dismissLoadingDialog();
						if (!response.isSuccessful()) {
							Toast.makeText(FillTrainOrderActivity.this,
									"获取改签费用信息失败", Toast.LENGTH_SHORT).show();
						} else {
							showPasswordDialog(response.getData(), null);
						}
					}

					@Override
					public void fail(int code, String message,
							GetResignFeeResponse response) {
						dismissLoadingDialog();
						Toast.makeText(FillTrainOrderActivity.this,
								"获取改签费用信息失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void occurException(Exception exception) {
						dismissLoadingDialog();
						Toast.makeText(FillTrainOrderActivity.this,
								"获取改签费用信息出错", Toast.LENGTH_SHORT).show();
					}

				}, SmeCache.getResignOrderCode(), Util.getRecentTicket(mOldResignTicket)
						.getTicketCode(), mTicketPrice);
	}

	/**
	 * True when mInsuranceTypes has at least one entry.
	 */
	private boolean checkLoadData() {
		boolean hasInsurance = false;
		if (null != mInsuranceTypes && !mInsuranceTypes.isEmpty()) {
			hasInsurance = true;
		}
		return hasInsurance;
	}

	/**
	 * Confirms the login password before submitting. Fee data with a fee, a refund or a needed
	 * payment adds a line with the fee and the price difference; otherwise the dialog is a plain
	 * password prompt. The entry must be non-blank and equal the stored "user_pwd" preference. If
	 * it does, resign mode calls resignOrder, and a new booking puts the password and choosenSeat
	 * into mPurchaseOrderParam and calls purchaseOrder. A blank or wrong entry only shows a toast,
	 * and the dialog closes.
	 */
	private void showPasswordDialog(ResignFeeData resignFeeData,
			final String choosenSeat) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View titleLayout = getLayoutInflater().inflate(
				R.layout.password_confirm_form, null);
		TextView title = (TextView) titleLayout.findViewById(R.id.title);
		TextView resignFee = (TextView) titleLayout
				.findViewById(R.id.resign_fee);
		if (resignFeeData == null) {
			title.setText("请输入登录密码");
			resignFee.setVisibility(View.GONE);
		} else if (resignFeeData.hasFee() || resignFeeData.needRefund()
				|| resignFeeData.needPay()) {
			title.setText("根据12306政策计算所得价格，最终价格以12306为准");
			resignFee.setVisibility(View.VISIBLE);
			// When a payment is needed the refund is negated for display, so a refund of -30 reads
			// as a 30 supplement.
			if (resignFeeData.needPay()) {
				resignFee
						.setText(String.format("手续费: %1$s元　补差价: %2$s元",
								PriceDiscountFormat.getPrice(resignFeeData
										.getFee()), PriceDiscountFormat
										.getPrice(-resignFeeData.getRefund())));
			} else {
				resignFee
						.setText(String.format("手续费: %1$s元　退差价: %2$s元",
								PriceDiscountFormat.getPrice(resignFeeData
										.getFee()), PriceDiscountFormat
										.getPrice(resignFeeData.getRefund())));
			}
		} else {
			title.setText("请输入登录密码");
			resignFee.setVisibility(View.GONE);
		}
		final EditText password = (EditText) titleLayout
				.findViewById(R.id.password_edit);

		builder.setView(titleLayout);
		builder.setPositiveButton(R.string.confirm_text,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String passwordText = password.getText().toString();
						if (StringUtils.isBlank(passwordText)) {
							Toast.makeText(FillTrainOrderActivity.this,
									R.string.message_password_not_empty,
									Toast.LENGTH_SHORT).show();
						} else {
							String pwd = Preference.get("user_pwd");
							if (!passwordText.equals(pwd)) {
								Toast.makeText(FillTrainOrderActivity.this,
										"密码错误", Toast.LENGTH_SHORT).show();
							} else if (mIsResign) {
								ResignTicketParam param = new ResignTicketParam();
								param.setPassword(passwordText);
								resignOrder(param);
							} else {
								mPurchaseOrderParam.setPassword(passwordText);
								mPurchaseOrderParam.setChooseSeats(choosenSeat);
								purchaseOrder();
							}
						}
					}
				}).setNegativeButton(R.string.cancel_text, null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A "pay_result" extra is checked before the request codes, so any returning intent that
		// carries it is handled as a payment outcome: success confirms the payment, while fail or
		// cancel only shows a toast.
		if (data != null) {
			Bundle extras = data.getExtras();
			String str = extras != null ? extras.getString("pay_result") : null;
			if (str != null) {
				boolean succeedFlag = false;
				if (str.equalsIgnoreCase("success")) {
					succeedFlag = true;
				} else if (str.equalsIgnoreCase("fail")) {
					String msg = "支付失败！";
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} else if (str.equalsIgnoreCase("cancel")) {
					// 交易取消
					String msg = "用户取消了支付";
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				if (succeedFlag) {
					confirmPaymentResult();
				}
			} else if (resultCode == RESULT_OK) {
				// This path adds the passenger without a seat type, so checkSubmitFieldValid will
				// ask for a seat for this passenger.
				if (requestCode == REQUEST_ADD_SINGLE_PASSENGER) {
					mPassengerTitleDiverLine.setVisibility(View.VISIBLE);
					Passenger p = (Passenger) data
							.getSerializableExtra("added_passenger");

					TrainPassenger trainPassenger = new TrainPassenger(p);
					mTrainPassengers.add(trainPassenger);
					mListAdapter.setData(mTrainPassengers);
					mPassengerListView.setAdapter(mListAdapter);
					updatePriceDetail();
					showInsurance();
					updateTotalPriceText();
				} else if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {

					mPassengerTitleDiverLine.setVisibility(View.VISIBLE);

					// The chooser's list replaces the whole passenger list, every passenger gets
					// the selected seat, and the department tag is preset from the first one. A
					// null list keeps the old passengers.
					List<Passenger> passengers = (List<Passenger>) data
							.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
					if (passengers != null) {
						mTrainPassengers.clear();
						for (Passenger p : passengers) {
							TrainPassenger trainPassenger = new TrainPassenger(
									p);
							trainPassenger.setSeatType(mSelectSeatType);
							mTrainPassengers.add(trainPassenger);
						}
						updateDefaultDepartment();
					}
					mListAdapter.setData(mTrainPassengers);
					mPassengerListView.setAdapter(mListAdapter);
					updatePriceDetail();
					showInsurance();
					updateTotalPriceText();
				} else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
					// Stores the approval reason, then continues with seat picking or the password
					// dialog under the same condition as onClick.
					String str1 = data
							.getStringExtra("EXTRA_ARRROVAL_REASON");
					mPurchaseOrderParam.setRequestReason(str1);
					if ("CDG".contains(mTrainTicket.getNumber().substring(0, 1)) &&
							"OM9".contains(mSelectSeatType.getCode())) {
						showSeatsDialog();
					} else {
						showPasswordDialog(null, null);
					}
				}
			}
		}
	}

	/**
	 * When the first passenger has a non-empty department id, selects the matching value in the
	 * tag named "部门"; in every other case nothing changes.
	 */
	private void updateDefaultDepartment() {
		boolean isFind = false;
		if (mTrainPassengers.size() > 0) {
			String departmentId = mTrainPassengers.get(0).passenger.departmentId;
			if (departmentId != null && !departmentId.equals("")) {
				if (mOrderTags != null && mOrderTags.size() > 0) {
					for (OrderTag orderTag : mOrderTags) {
						if (orderTag.getName().equals("部门")) {
							List<OrderTag> selectTags = orderTag
									.getSelectableValues();
							for (OrderTag tag : selectTags) {
								if (tag.getId().equals(departmentId)) {
									isFind = true;
									mTagListView.setSelection(orderTag, tag);
									break;
								}
							}
						}
					}
				}

			} else {
				if (mOrderTags != null && mOrderTags.size() > 0) {
					for (OrderTag orderTag : mOrderTags) {
						if (orderTag.getName().equals("部门")) {

						}
					}
				}
			}
		} else {
			if (mOrderTags != null && mOrderTags.size() > 0) {
				for (OrderTag orderTag : mOrderTags) {
					if (orderTag.getName().equals("部门")) {

					}
				}
			}
		}

	}

	/**
	 * Asks the server to confirm payment for mOrderId; ConfirmPaymentResultController opens the
	 * order list whatever the outcome.
	 */
	private void confirmPaymentResult() {
		showLoadingDialog();
		TrainController.call(false, TrainServiceType.CONFIRM_PAYMENT,
				new ConfirmPaymentResultController(), mOrderId);
	}

	private class SubmitOrderListener implements
			ControllerListener<SubmitOrderResponse> {

		@Override
		public void succeed(SubmitOrderResponse response) {
			dismissLoadingDialog();

			Employee currentUser = SmeCache.getLoginUser();
			// Business users whose company settle period is not "0" skip payment, and the order
			// list opens with type 1, clearing activities above it. All other users get the order
			// id stored and the payment channel dialog shown.
			if (SmeCache.isBusiness()
					&& !"0".equals(currentUser.getBelongCompanySettlePeriod())) {
				Toast.makeText(getApplicationContext(), "订单提交成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} else {
				SubmitOrderResponse.Data data = response.getData();

				String orderId = data.getData().getOrderId();
				mOrderId = orderId;
				showPayChannelDialog();
			}
		}

		@Override
		public void fail(int code, String message, SubmitOrderResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);

				// handleTrainExpire, from BaseActivity, reports from the code whether it handled
				// the failure; the server message is shown only when it returns false.
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}

			Logger.e("exception is " + exception);
		}
	}

	private class ResignTicketListener implements
			ControllerListener<SubmitOrderResponse> {

		@Override
		public void succeed(SubmitOrderResponse response) {
			dismissLoadingDialog();
			SubmitOrderResponse.Data data = response.getData();

			// On success the status code decides: RESIGN_TO_PAY_STATUS_CODE stores the order id
			// and opens payment, and any other code opens the order list.
			if (RESIGN_TO_PAY_STATUS_CODE.equals(data.getData().getStatusCode())) {
				mOrderId = data.getData().getOrderId();
				showPayChannelDialog();
			} else {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		}

		@Override
		public void fail(int code, String message, SubmitOrderResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);

				// Uses the same expiry handling as SubmitOrderListener.
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}

			Logger.e("exception is " + exception);
		}
	}

	/**
	 * UPOP的支付控制
	 */
	private class UmpController implements ControllerListener<PayInfoResponse> {

		@Override
		public void succeed(PayInfoResponse response) {
			// Starts the UnionPay plugin with the value from the pay-info response; the result
			// comes back through onActivityResult as the pay_result extra.
			dismissLoadingDialog();

			final String serverMode = "00";
			UPPayAssistEx.startPayByJAR(FillTrainOrderActivity.this,
					PayActivity.class, null, null, response.getData()
							.getValue(), serverMode);
		}

		@Override
		public void fail(int code, String message, PayInfoResponse response) {
			if (mIsActive) {
				dismissLoadingDialog();
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);

				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}

			Logger.e("exception is " + exception);
		}
	}

	/**
	 * Alipay的支付控制
	 */
	private class AlipayController implements
			ControllerListener<PayInfoResponse> {

		@Override
		public void succeed(PayInfoResponse response) {
			// Passes the pay-info value to aliPay for mOrderId.
			dismissLoadingDialog();
			aliPay(FillTrainOrderActivity.this, response.getData().getValue(),
					mOrderId, false);
		}

		@Override
		public void fail(int code, String message, PayInfoResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);

				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}

			Logger.e("exception is " + exception);
		}
	}

	private class PayChannelDialogListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 requests Alipay pay info for mOrderId and index 1 requests UnionPay pay
			// info. Each shows a loading dialog that the chosen controller dismisses.
			if (which == 0) {
				dialog.dismiss();
				showLoadingDialog();
				TrainController.call(false, TrainServiceType.GET_PAY_INFO,
						new AlipayController(), "train",
						mOrderId);
			} else if (which == 1) {
				dialog.dismiss();
				showLoadingDialog();
				TrainController.call(false, TrainServiceType.GET_PAY_INFO,
						new UmpController(), "train", mOrderId);
			}
		}
	}

	private class ConfirmPaymentResultController implements
			ControllerListener<Response> {

		@Override
		public void succeed(Response response) {
			// Every outcome, whether success, failure or exception, and in both modes, opens the
			// order list with EXTRA_ORDER_TYPE 1 and clear-top flags, so the user leaves this
			// screen even when confirmation fails.
			Logger.e("confirmPaymentRessult success");
			dismissLoadingDialog();

			if (mIsResign) {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		}

		@Override
		public void fail(int code, String message, Response response) {
			Logger.e("confirmPaymentRessult fail");
			dismissLoadingDialog();
			if (mIsResign) {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		}

		@Override
		public void occurException(Exception exception) {
			Logger.e("confirmPaymentRessult exception");
			dismissLoadingDialog();
			if (mIsResign) {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				intent.putExtra("EXTRA_ORDER_TYPE", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		}
	}

	/**
	 * 价格明细
	 */
	private void openPriceDetail() {

		// Rebuilds the rows on each opening. They are added only when the total is above 0: a
		// ticket row with the passenger count when price and count are both positive, a service
		// fee row when the fee is positive, and one row per chosen insurance category with the
		// insurance count, marked "(赠送)" when its buyMethod is PRESENT.
		mPriceDetailFrame.removeAllViews();
		// 添加基础票价
		double allprice;
		if (mIsResign) {
			allprice = mPriceDetail.totalPrice(false);
		} else {
			allprice = mPriceDetail.totalPrice(true);
		}
		if (allprice > 0) {

			if (mPriceDetail.getTicketPrice() > 0
					&& mPriceDetail.getTotalCount() > 0) {

				View itemView = getLayoutInflater().inflate(
						R.layout.price_detail_item, null);
				TextView ticketType = (TextView) itemView
						.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) itemView
						.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) itemView
						.findViewById(R.id.ticket_count);

				ticketType.setText("票价");

				ticketPrice.setText(getString(R.string.total_price_text,
						(PriceDiscountFormat.getPrice(mPriceDetail
								.getTicketPrice()))));

				ticketCount.setText(getString(R.string.count_text,
						mPriceDetail.getTotalCount()));

				mPriceDetailFrame.addView(itemView);
			}

			if (mPriceDetail.getServiceFee() > 0) {
				View itemView = getLayoutInflater().inflate(
						R.layout.price_detail_item, null);
				TextView ticketType = (TextView) itemView
						.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) itemView
						.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) itemView
						.findViewById(R.id.ticket_count);

				ticketType.setText(R.string.technical_service_fee);

				ticketPrice.setText(getString(R.string.total_price_text,
						PriceDiscountFormat
								.getPrice(mPriceDetail.getServiceFee())));

				ticketCount.setText(getString(R.string.count_text,
						mPriceDetail.getTotalCount()));

				mPriceDetailFrame.addView(itemView);
			}

			// 添加保险产品的价格明细
			if (mPriceDetail.getSelectedInsruanceProducts() != null
					&& mPriceDetail.getSelectedInsruanceProducts().size() > 0) {
				for (Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry : mPriceDetail
						.getSelectedInsruanceProducts().entrySet()) {
					String insruanceCategoryName = entry.getKey();
					String insruanceProductPrice = Double.toString(entry
							.getValue().price);

					View itemView = getLayoutInflater().inflate(
							R.layout.price_detail_item, null);
					TextView ticketType = (TextView) itemView
							.findViewById(R.id.ticket_type);
					TextView ticketPrice = (TextView) itemView
							.findViewById(R.id.ticket_price);
					TextView ticketCount = (TextView) itemView
							.findViewById(R.id.ticket_count);

					ticketType.setText(insruanceCategoryName);

					ticketPrice.setText(getString(R.string.total_price_text,
							PriceDiscountFormat
									.getPrice(Double
											.parseDouble(insruanceProductPrice))));

					FlightInsuranceResponse.InsruanceCategory.InsuranceProduct product = entry.getValue();
					if (product.buyMethod != null && product.buyMethod.equals("PRESENT")) {
						ticketCount.setText(getString(R.string.count_text,
								mPriceDetail.getInsuranceCount())
								+ "(赠送)");

					} else {
						ticketCount.setText(getString(R.string.count_text,
								mPriceDetail.getInsuranceCount()));
					}

					mPriceDetailFrame.addView(itemView);
				}
			}

		}

		// Visibility and arrow follow mTotalTicketPrice from the last updateTotalPriceText, not
		// the allprice computed above.
		mPriceDetailFrame.setVisibility(mTotalTicketPrice > 0 ? View.VISIBLE
				: View.GONE);
		mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(
						mTotalTicketPrice > 0 ? R.drawable.price_detail_down
								: R.drawable.price_detail_up), null);
	}

	private void updatePriceDetail() {
		// Resets the count and adds one per passenger in the adapter, so the count equals the
		// adapter's list size, or 0 when that list is null or empty. The adapter's data must
		// already be set.
		mPriceDetail.clearCount();

		List<TrainPassenger> passengerList = mListAdapter.getData();
		if (null != passengerList && !passengerList.isEmpty()) {
			for (TrainPassenger oitPassenger : passengerList) {
				mPriceDetail.plusCount();
			}
		}
	}

	private void showInsurance() {
		// Redraws every category from scratch and rebuilds PriceDetail's insurance map. The
		// product shown is the stored choice matched by code; with no stored choice it is the
		// first PRESENT or NEED product, and failing that the cheapest. A stored null means not
		// buying. The product shown is written back to mSelectedInsruanceProducts, so defaults
		// survive later redraws.
		if (null == mInsruanceCategories || mInsruanceCategories.length == 0) {
			mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
			return;
		}
		mPlaceOrderInsuranceParentLayout.setVisibility(View.VISIBLE);
		mPlaceOrderInsuranceLayout.removeAllViews();

		LayoutInflater li = LayoutInflater.from(this);
		// Cleared first so that totals computed during the rebuild do not use stale products; the
		// new map is set at the end.
		mPriceDetail.setSelectedInsruanceProducts(null);
		final Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruanceProducts =
				new LinkedHashMap<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(0);

		for (int i = 0; i < mInsruanceCategories.length; i++) {
			final String categoryCode = mInsruanceCategories[i].code;
			final String categoryName = mInsruanceCategories[i].name;
			View convertView = li.inflate(
					R.layout.flight_insurance_type_item, null);

			TextView insuranceTitle = (TextView) convertView
					.findViewById(R.id.insurance_title);
			insuranceTitle.setText(categoryName);

			FlightInsuranceResponse.InsruanceCategory.InsuranceProduct productToShow = null;
			List<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> list = new ArrayList<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(0);
			final FlightInsuranceResponse.InsruanceCategory.InsuranceProduct[] insuranceProducts = mInsruanceCategories[i].insuranceProducts;
			// An empty product array skips only this category. Later categories are still drawn
			// and added to the price detail.
			if (insuranceProducts.length == 0) {
				continue;
			}

			boolean isNotSelectInsuranceProduct = false;
			if (mSelectedInsruanceProducts != null) {
				for (Map.Entry<String, String> entry : mSelectedInsruanceProducts.entrySet()) {
					String selectedInsruanceCategoryCode = entry.getKey();
					String selectedInsruanceProductString = entry.getValue();
					if (selectedInsruanceCategoryCode.equals(categoryCode)) {
						if (selectedInsruanceProductString == null) {
							isNotSelectInsuranceProduct = true;
							break;
						}
						for (int j = 0; j < insuranceProducts.length; j++) {
							// Compares the stored product code (the part before '#') with this
							// category's products; the last match wins.
							if (selectedInsruanceProductString.split("#")[0].equals(insuranceProducts[j].code)) {
								productToShow = insuranceProducts[j];
							}
						}
					}
				}
			}
			if (!isNotSelectInsuranceProduct && productToShow == null) {
				// For example, with [A 30, B 20 with buyMethod NEED] this loop picks B. With [A
				// 30, B 20] and neither PRESENT nor NEED, the list [A, B] goes to the sort below,
				// which also picks B as the cheapest.
				for (int j = 0; j < insuranceProducts.length; j++) {
					list.add(insuranceProducts[j]);
					if (insuranceProducts[j].buyMethod != null &&
							(insuranceProducts[j].buyMethod.equals("PRESENT") || insuranceProducts[j].buyMethod.equals("NEED"))) {
						productToShow = insuranceProducts[j];
						break;
					}
				}
			}
			if (!isNotSelectInsuranceProduct && productToShow == null) {
				Collections.sort(list, priorityComparator);
				productToShow = list.get(0);
			}

			final ImageView insuranceDescLinkTextView = (ImageView) convertView
					.findViewById(R.id.insurance_des_link);
			final TextView insurancePriceTextView = (TextView) convertView
					.findViewById(R.id.insurance_price);

			if (productToShow != null) {
				insuranceDescLinkTextView.setVisibility(View.VISIBLE);

				final String descUrl = productToShow.descUrl;
				final String productCode = productToShow.code;
				insuranceDescLinkTextView
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent;
								intent = new Intent(
										FillTrainOrderActivity.this,
										WebInfoActivity.class);

								// Civil-servant users get a fixed page; others get the product's
								// descUrl with {categoryCode} and {productCode} replaced by this
								// category's and product's codes.
								if (SmeCache.isCivilServants()) {
									intent.putExtra(
											"EXPLAIN_URL",
											"http://docs.travelapp.example/doc/insurance/purchase/purchase.html");
								} else {
									intent.putExtra("EXPLAIN_URL",
											"http://docs.travelapp.example"+descUrl.replaceAll("\\{categoryCode\\}", categoryCode).replaceAll(
													"\\{productCode\\}", productCode));
								}
								intent.putExtra("WEBVIEW_TYPE", "保险说明");
								startActivity(intent);
							}

						});

				insurancePriceTextView.setVisibility(View.VISIBLE);
				String priceString;
				// For example, a price of 20 with 3 passengers reads "￥" plus the formatted 20,
				// then "/份 x3"; with no passengers the "xN" part is left out.
				if (mPriceDetail.getTotalCount() > 0) {
					priceString = "￥"
							+ PriceDiscountFormat
									.getPrice(productToShow.price) + "/份"
							+ " x" + mPriceDetail.getTotalCount();
				} else {
					priceString = "￥"
							+ PriceDiscountFormat
									.getPrice(productToShow.price)
							+ "/份";
				}
				if (productToShow.buyMethod != null && productToShow.buyMethod.equals("PRESENT")) {
					priceString += "(赠送)";
				}
				insurancePriceTextView.setText(priceString);
				// Stored as "code#id", the format that both the order builder and this method
				// split.
				mSelectedInsruanceProducts.put(categoryCode, productToShow.code + "#" + productToShow.id);
				// Keyed by category name, which openPriceDetail shows as the row label.
				selectedInsruanceProducts.put(categoryName, productToShow);
			} else {
				insurancePriceTextView.setVisibility(View.VISIBLE);
				insurancePriceTextView.setText("不购买");
			}

			ImageView toSelectImg = (ImageView) convertView
					.findViewById(R.id.to_select_img);
			// The chooser opens for every non-business category that has products, and for a
			// business category only when its first product's buyMethod is UNDETERMINED.
			if ((!SmeCache.isBusiness() && mInsruanceCategories[i].insuranceProducts.length > 0)
					|| (SmeCache.isBusiness()
							&& mInsruanceCategories[i].insuranceProducts[0] != null
							&& ("UNDETERMINED".equals(mInsruanceCategories[i].insuranceProducts[0].buyMethod)))) {
				toSelectImg.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.insurance_item_parent_layout)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// One option per product in array order, plus a final "不购买", so
								// index which maps directly to insuranceProducts[which] for every
								// option except the last.
								List<String> priceList = new ArrayList<String>(
										0);
								for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct
										product : insuranceProducts) {
									priceList
											.add("￥"
													+ PriceDiscountFormat
															.getPrice(product.price)
													+ "/份");
								}

								priceList.add("不购买");

								String[] temp = new String[priceList.size()];
								priceList.toArray(temp);

								final View convertView2 = getLayoutInflater()
										.inflate(
												R.layout.insurance_product_select_item,
												null);
								Dialog dialog = DialogUtils
										.showSingleChoiceDialog(
												FillTrainOrderActivity.this,
												categoryName,
												temp,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (which >= 0
																&& which < priceList
																		.size()) {
															TextView product_price = (TextView) convertView2
																	.findViewById(R.id.product_price);
															if (!priceList
																	.get(which)
																	.equals(
																			"不购买")) {
																mSelectedInsruanceProducts
																		.put(categoryCode,
																				insuranceProducts[which].code
																						+ "#"
																						+ insuranceProducts[which].id);
																String priceString;
																if (mPriceDetail
																		.getTotalCount() > 0) {
																	priceString = "￥"
																			+ PriceDiscountFormat
																					.getPrice(insuranceProducts[which].price)
																			+ "/份"
																			+ " x"
																			+ mPriceDetail
																					.getTotalCount();
																} else {
																	priceString = "￥"
																			+ PriceDiscountFormat
																					.getPrice(insuranceProducts[which].price)
																			+ "/份";
																}
																insurancePriceTextView
																		.setText(priceString);
																insurancePriceTextView
																		.setVisibility(View.VISIBLE);
																insuranceDescLinkTextView
																		.setVisibility(View.VISIBLE);
															} else {
																mSelectedInsruanceProducts
																		.put(categoryCode,
																				null);
																insurancePriceTextView
																		.setText("不购买");
																insurancePriceTextView
																		.setVisibility(View.VISIBLE);
																insuranceDescLinkTextView
																		.setVisibility(View.GONE);
															}

															product_price
																	.setTextColor(getResources()
																			.getColor(
																					R.color.header_blue_color));
															dialog.dismiss();
															// showInsurance redraws from the updated map and
															// refreshes PriceDetail's products before the total
															// is recomputed; the passenger count is unchanged,
															// so updatePriceDetail is not needed.
															showInsurance();
															updateTotalPriceText();
														}
													}

												}, 0);

								dialog.show();

							}

						});

			}

			mPlaceOrderInsuranceLayout.addView(convertView);

		}

		mPriceDetail.setSelectedInsruanceProducts(selectedInsruanceProducts);

	}

	private void showSeatsDialog() {
		// Builds the seat picker for the passenger count: row 1 always, and row 2 only with two or
		// more passengers. Seat code "M" hides the B column, and "9" hides B and D.
		final String seatsType = mSelectSeatType.getCode();
		final int passNum = mListAdapter.getData().size();
		View headView = getLayoutInflater().inflate(R.layout.choose_seats_view, null);
		headView.findViewById(R.id.choose_seats_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seatsDialog.dismiss();
				checkedItems.clear();
			}
		});
		headView.findViewById(R.id.choose_seats_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Concatenates the two-character codes of the checked boxes, such as "1A2C". An
				// empty string means no preference and is accepted; otherwise there must be one
				// code per passenger, so two passengers need 4 characters and "1A" alone is
				// rejected.
				String choosenSeat = "";
				choosenSeat += (cb1a.isChecked() ? "1A" : "");
				choosenSeat += (cb1b.isChecked() ? "1B" : "");
				choosenSeat += (cb1c.isChecked() ? "1C" : "");
				choosenSeat += (cb1d.isChecked() ? "1D" : "");
				choosenSeat += (cb1f.isChecked() ? "1F" : "");
				if (passNum >= 2) {
					choosenSeat += (cb2a.isChecked() ? "2A" : "");
					choosenSeat += (cb2b.isChecked() ? "2B" : "");
					choosenSeat += (cb2c.isChecked() ? "2C" : "");
					choosenSeat += (cb2d.isChecked() ? "2D" : "");
					choosenSeat += (cb2f.isChecked() ? "2F" : "");
				}
				if (!choosenSeat.isEmpty() && choosenSeat.length() < 2 * passNum) {
					Toast.makeText(FillTrainOrderActivity.this,
							getString(R.string.tf_choose_seat_uncompleted),
							Toast.LENGTH_SHORT).show();
				} else {
					seatsDialog.dismiss();
					checkedItems.clear();
					showPasswordDialog(null, choosenSeat);
				}
			}
		});
		TextView head_title = (TextView) headView.findViewById(R.id.choose_seats_title);
		head_title.setText(getString(R.string.tf_choose_seat_num, passNum));
		cb1a = (CheckBox) headView.findViewById(R.id.choose_seats_1a);
		cb1b = (CheckBox) headView.findViewById(R.id.choose_seats_1b);
		cb1c = (CheckBox) headView.findViewById(R.id.choose_seats_1c);
		cb1d = (CheckBox) headView.findViewById(R.id.choose_seats_1d);
		cb1f = (CheckBox) headView.findViewById(R.id.choose_seats_1f);
		cb1a.setTag(cb1a);
		cb1b.setTag(cb1b);
		cb1c.setTag(cb1c);
		cb1d.setTag(cb1d);
		cb1f.setTag(cb1f);
		cb1a.setOnCheckedChangeListener(mListener);
		cb1b.setOnCheckedChangeListener(mListener);
		cb1c.setOnCheckedChangeListener(mListener);
		cb1d.setOnCheckedChangeListener(mListener);
		cb1f.setOnCheckedChangeListener(mListener);
		if (seatsType.equals("M")) {
			cb1b.setVisibility(View.GONE);
		} else if (seatsType.equals("9")) {
			cb1b.setVisibility(View.GONE);
			cb1d.setVisibility(View.GONE);
		}
		if (passNum >= 2) {
			headView.findViewById(R.id.choose_seats_layout2).setVisibility(View.VISIBLE);
			cb2a = (CheckBox) headView.findViewById(R.id.choose_seats_2a);
			cb2b = (CheckBox) headView.findViewById(R.id.choose_seats_2b);
			cb2c = (CheckBox) headView.findViewById(R.id.choose_seats_2c);
			cb2d = (CheckBox) headView.findViewById(R.id.choose_seats_2d);
			cb2f = (CheckBox) headView.findViewById(R.id.choose_seats_2f);
			cb2a.setTag(cb2a);
			cb2b.setTag(cb2b);
			cb2c.setTag(cb2c);
			cb2d.setTag(cb2d);
			cb2f.setTag(cb2f);
			cb2a.setOnCheckedChangeListener(mListener);
			cb2b.setOnCheckedChangeListener(mListener);
			cb2c.setOnCheckedChangeListener(mListener);
			cb2d.setOnCheckedChangeListener(mListener);
			cb2f.setOnCheckedChangeListener(mListener);
			if (seatsType.equals("M")) {
				cb2b.setVisibility(View.GONE);
			} else if (seatsType.equals("9")) {
				cb2b.setVisibility(View.GONE);
				cb2d.setVisibility(View.GONE);
			}
		} else {
			headView.findViewById(R.id.choose_seats_layout2).setVisibility(View.GONE);
		}
		// Touching outside does not dismiss the dialog; the back key dismisses it and clears
		// checkedItems so that a reopened picker starts empty.
		AlertDialog.Builder seatsDialogBuilder = new AlertDialog.Builder(this, R.style.mAlertDialog);
		seatsDialogBuilder.setView(headView);
		seatsDialog = seatsDialogBuilder.create();
		seatsDialog.setCanceledOnTouchOutside(false);
		seatsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					checkedItems.clear();
					return true;
				}
				return false;
			}
		});
		seatsDialog.show();
	}


	private class GetServiceFeeListener implements
			ControllerListener<GetServiceResponse> {

		/**
		 * Puts the first service fee into PriceDetail, then for new bookings requests insurance
		 * products with the business flag set in the param. Business users whose insurance method
		 * is 2 skip that request: the insurance section is drawn from current data and tags are
		 * requested. Resign mode ends the chain here by dismissing the loading dialog.
		 */
		@Override
		public void succeed(GetServiceResponse response) {

			mServiceFees.addAll(response.data);
			if (!mServiceFees.isEmpty()) {
				Logger.e("succeed() -- mServiceFees.size() is "
						+ mServiceFees.size());
				ServiceFee serviceFee = mServiceFees.get(0);
				mServiceFeePrice = serviceFee.getPrice();
				mPriceDetail.setServiceFee(mServiceFeePrice);
				String strTechServiceFee = "￥"
						+ com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(serviceFee
								.getPrice());
				updatePriceDetail();
				updateTotalPriceText();
			}
			if (!mIsResign) {
				showLoadingDialog();// 请求保险信息
				GetFlightInsuranceProductsParam param = new GetFlightInsuranceProductsParam();
				if (SmeCache.isBusiness()) {
					param.setBusiness(true);
				} else {
					param.setBusiness(false);
				}
				if (SmeCache.isBusiness()) {
					if (SmeCache.getLoginUser().getInsuranceMethod() != 2) {
						FlightController.call(false,
								SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
								new GetInsuranceListener(), "train", param);
					} else {
						showInsurance();
						requestGetTags();
					}
				} else {
					FlightController.call(false,
							SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
							new GetInsuranceListener(), "train", param);
				}
			} else {
				dismissLoadingDialog();
				updatePriceDetail();
				updateTotalPriceText();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_request_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void fail(int code, String message,
				GetServiceResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class TrainPassengerListAdapter extends
			BaseListAdapter<TrainPassenger> {

		private TrainPassengerListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.train_passenger_list_item, null);
			}

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mPassengerNameText = (TextView) view
						.findViewById(R.id.passenger_name_text);
				viewHolder.mIdTypeNameText = (TextView) view
						.findViewById(R.id.passenger_id_type_name);
				viewHolder.mIdNoText = (TextView) view
						.findViewById(R.id.passenger_id_no);
				viewHolder.mDeleteText = (TextView) view
						.findViewById(R.id.delete_text);
				view.setTag(viewHolder);
			}

			TrainPassenger oitPassenger = (TrainPassenger) getItem(position);
			TextView nameTextView = viewHolder.mPassengerNameText;
			nameTextView.setText(oitPassenger.getPassenger().name);

			TextView idTypeNameTextView = viewHolder.mIdTypeNameText;
			idTypeNameTextView.setText(oitPassenger.getPassenger().certificateType);

			TextView idNoTextView = viewHolder.mIdNoText;
			idNoTextView.setText(oitPassenger.getPassenger().certificateCode);

			String idTypeName = null;
			String idNoValue = null;
			// The certificate type may arrive as a Chinese label or as an enum name. Both forms
			// map to the same label and the matching Util formatter for the number, and any other
			// type shows "其他".
			if ("身份证".equals(oitPassenger.getPassenger().certificateType)
					|| "IDENTITY_CARD".equals(oitPassenger.getPassenger().certificateType)) {
				idTypeName = "身份证";
				idNoValue = Util
						.privacyProctectIdNo(oitPassenger.getPassenger().certificateCode);
			} else if ("护照".equals(oitPassenger.getPassenger().certificateType)
					|| "PASSPORT".equals(oitPassenger.getPassenger().certificateType)) {
				idTypeName = "护照";
				idNoValue = Util
						.privacyProctectPassportNo(oitPassenger.getPassenger().certificateCode);
			} else {
				idTypeName = "其他";
				idNoValue = Util.privacyProctectOtherCode(oitPassenger
						.getPassenger().certificateCode);
			}
			idTypeNameTextView.setText(idTypeName);
			idNoTextView.setText(idNoValue);

			if (!mIsResign) {
				TextView deleteText = viewHolder.mDeleteText;
				deleteText.setVisibility(View.VISIBLE);
				deleteText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Removes the entry at the position captured when this row was bound, then
						// resets the adapter and refreshes the department tag, count, insurance
						// and total.
						mTrainPassengers.remove(position);
						updateDefaultDepartment();
						mListAdapter.setData(mTrainPassengers);
						mPassengerListView.setAdapter(mListAdapter);
						updatePriceDetail();
						showInsurance();
						updateTotalPriceText();
					}
				});
			} else {
				viewHolder.mDeleteText.setVisibility(View.GONE);
			}

			return view;
		}

		private class ViewHolder {

			private TextView mPassengerNameText;

			private TextView mIdTypeNameText;

			private TextView mIdNoText;

			private TextView mDeleteText;
		}
	}

	private class GetTagListListener implements
			ControllerListener<GetOrderTagResponse> {

		/**
		 * Keeps only tags that have selectable values and shows them, restoring the last chosen
		 * values from preferences for business users. It then starts the travel-rule check for
		 * business bookings that are not a resign.
		 */
		@Override
		public void succeed(GetOrderTagResponse response) {

			if (!mIsActive) {
				return;
			}

			mOrderTags.clear();

			List<OrderTag> orderTags = response.getData();
			if (orderTags != null && !orderTags.isEmpty()) {// 去掉那些没有可选型的标签项
				for (OrderTag tag : orderTags) {
					if (tag.getSelectableValues() != null
							&& !tag.getSelectableValues().isEmpty()) {
						mOrderTags.add(tag);
					}
				}
				if (mOrderTags.isEmpty()) {
					mTagLayout.setVisibility(View.GONE);
				} else {
					mTagLayout.setVisibility(View.VISIBLE);
					mTagListView.setData(mOrderTags);
					if (SmeCache.isBusiness()) {
						for (OrderTag temp : mOrderTags) {
							String storage = mSp.getString(temp.getId(), "");
							if (!storage.isEmpty()
									&& !temp.getSelectableValues().isEmpty()) {
								for (OrderTag t : temp.getSelectableValues()) {
									if (storage.equals(t.getId())) {
										mTagListView.setSelection(temp, t);
									}
								}
							}
						}
					}
				}
			} else {
				mTagLayout.setVisibility(View.GONE);
			}

			if (!mIsResign && SmeCache.isBusiness()) {
				TravelRuleBookingParam travelRuleBookingParam = new TravelRuleBookingParam();
				travelRuleBookingParam.setType("TRAIN");
				// The train type is the number's first character when that is a letter, such as
				// "G"; a number starting with a digit sends an empty type.
				if (com.jalvetix.smeclient.util.StringUtils.isLetter(mTrainTicket
						.getNumber().charAt(0))) {
					travelRuleBookingParam.setTrainType(mTrainTicket
							.getNumber().substring(0, 1));
				} else {
					travelRuleBookingParam.setTrainType("");
				}
				travelRuleBookingParam.setSeatType(mSelectSeatType.getCode());
				// The login user's id must parse as an int.
				travelRuleBookingParam.setEmployeeId(Integer
						.parseInt(SmeCache.getLoginUser().getId()));
				FlightController.call(false,
						SmeService.TRAVEL_RULE_CHECKING,
						new TravelRuleCheckingListener(),
						travelRuleBookingParam);
			}

		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Logger.e("exception.getCause is " + exception.getCause());
		}

		@Override
		public void fail(int code, String message,
				GetOrderTagResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class GetInsuranceListener implements
			ControllerListener<FlightInsuranceResponse> {

		/**
		 * Stores the categories and refreshes price, insurance and total, then requests tags for
		 * business new bookings or otherwise ends the loading.
		 */
		@Override
		public void succeed(FlightInsuranceResponse response) {
			Logger.e("GetInsuranceListener.succeed() -- start");
			mInsruanceCategories = response.getData();
			updatePriceDetail();
			showInsurance();
			updateTotalPriceText();
			if (!mIsResign && SmeCache.isBusiness()) {// 改签申请时不请求标签
				requestGetTags();
			} else {
				dismissLoadingDialog();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			// A failure or exception disables the place-order button, so no order can be placed on
			// this screen afterwards.
			findViewById(R.id.train_place_order).setEnabled(false);
			Toast.makeText(FillTrainOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void fail(int code, String message,
				FlightInsuranceResponse response) {
			dismissLoadingDialog();
			findViewById(R.id.train_place_order).setEnabled(false);
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns whether the active network is available, and false when there is no active network.
	 */
	public boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

	// 旅行规则校验
	private class TravelRuleCheckingListener implements
			ControllerListener<TravelRuleCheckingResponse> {

		@Override
		public void succeed(TravelRuleCheckingResponse response) {
			Logger.e("TravelRuleCheckingListener.succeed() -- start");
			// The stored result feeds the approval dialog in onClick; the need_access view is
			// shown whenever the rules do not pass.
			mTravelRuleCheckingData = response.getData();

			mIsTravelRuleCanPass = mTravelRuleCheckingData.isCanPass();

			if (mIsTravelRuleCanPass) {
				findViewById(R.id.need_access).setVisibility(View.GONE);
			} else {
				findViewById(R.id.need_access).setVisibility(View.VISIBLE);

			}
			dismissLoadingDialog();
		}

		@Override
		public void fail(int code, String message,
				TravelRuleCheckingResponse response) {
			// On failure the rule data keeps its earlier value, which is null if no check has
			// succeeded, so a business place-order then shows the request-failed toast.
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(FillTrainOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			Logger.e("exception.getCause is " + exception.getCause());
		}
	}

}
