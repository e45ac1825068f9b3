/*
 * Hotel search screen that collects a city, check-in and check-out dates, a price range and a
 * keyword, and keeps them in SmeCache so other screens and a recreated instance see the same
 * choices. onCreate restores saved state into SmeCache, picks the starting city from the intent,
 * the cache or the stored history, loads the hotel city list on a worker thread and starts
 * location. Worker threads report back through mHandler, which matches the located address against
 * the loaded list, while the location callbacks match only when no load is running. Search
 * validates the input, writes the choices to SmeCache, records the city in history on a background
 * thread, and opens the hotel list when the handler gets the finish message.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow2;
import com.jalvetix.smeclient.common.HotelDateValidator;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.location.LocateHelper.HFLocationListener;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg.DateSelectDone;
import com.jalvetix.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class SearchHotelActivity extends BaseActivity implements OnClickListener, HFLocationListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQUEST_CHOOSE_CITY = 1;
	private static final int FILTER_PRICE = 2;
	/**
	 * Intent extra keys: initHotelCheckDateLayout reads a yyyy-MM-dd date string under the first,
	 * and initData reads a serialized HotelCity under the second, so a caller can preset the
	 * search.
	 */
	private static final String EXTRA_BOOK_DATE_FROM_ORDER = "date";
	public static final String EXTRA_BOOK_CITY_FROM_ORDER = "city";

	/**
	 * Message codes sent to mHandler from worker threads; the handler is created with the activity
	 * on the main thread, so the UI work in its cases runs there and not on the sender.
	 */
	private static final int MESSAGE_CITY_LIST_FINISHED = 0x1;
	private static final int MESSAGE_FIND_CITY_SUCCESS = 0x2;
	private static final int MESSAGE_FIND_CITY_FAILED = 0x3;
	private static final int MESSAGE_UPDATE_HISTORY_FINISHED = 0x4;

	/**
	 * Check-in and check-out dates shown on screen; getDays derives the night count from their
	 * difference, and the date pickers change them in place.
	 */
	private Calendar mCheckInDate; // checkInDate
	private Calendar mCheckOutDate; // checkOutDate
	private LocateHelper mLocateHelper;

	/**
	 * City list filled by requestHotelCityData's thread and searched by findCityByAddress; it
	 * stays null until that load finishes.
	 */
	private List<HotelCity> mHotelCities;
	private DatabaseHelper mDatabaseHelper;

	/**
	 * mLocateCity is the list entry matched to the device location, mSelectCity is the city the
	 * search uses, and mIsChooseCity turns true once a city came from the intent, cache, history
	 * or picker, which stops location failures from clearing it.
	 */
	private HotelCity mLocateCity;
	private HotelCity mSelectCity;
	private boolean mIsChooseCity;

	private TextView mCityText;

	private TextView mKeywordEditText;
	private TextView mPriceRangeText;
	private TextView mFromDateView;
	private TextView mFromDateHint;
	private TextView mDayNum;
	private TextView mToDateView;
	private TextView mLeaveDateHint;
	private HotelIntegralFilter mHotelFilter;
	/**
	 * True while the city list loads or a located address is still being matched; the location
	 * callbacks skip matching while it is set, and initView shows the locating hint.
	 */
	private boolean isLoadingCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved values go back into SmeCache before initData and initHotelCheckDateLayout read the
		// cache, so those methods find the restored city, dates, filter and points.
		if (savedInstanceState != null) {
			HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
			if (filter != null) {
				SmeCache.setHotelFilter(filter);
			}
			Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
			if (checkInDate != null) {
				SmeCache.setSelectCheckInDate(checkInDate);
			}
			Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
			if (checkOutDate != null) {
				SmeCache.setSelectCheckOutDate(checkOutDate);
			}
			String locateCityName = savedInstanceState.getString("locate_city_name");
			if (StringUtils.isNotEmpty(locateCityName)) {
				SmeCache.setLocateCityName(locateCityName);
			}
			LatLonPoint locationPoint = savedInstanceState.getParcelable("locate_point");
			if (locationPoint != null) {
				SmeCache.setLocateLocationPoint(locationPoint);
			}

			locationPoint = savedInstanceState.getParcelable("select_point");
			if (locationPoint != null) {
				SmeCache.setSelectLocationPoint(locationPoint);
			}

			HotelCity selectCity = (HotelCity) savedInstanceState.getSerializable("select_city");
			if (selectCity != null) {
				mSelectCity = selectCity;
				SmeCache.setSelectHotelCity(selectCity);
			}
		}
		setContentView(R.layout.hotel_search_travel);
		// initData sets mLocateHelper and mDatabaseHelper, which the loading thread uses, and
		// initView must find the date views before initHotelCheckDateLayout writes text into them.
		this.initData();
		this.requestHotelCityData();
		this.initView();
		this.initHotelCheckDateLayout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location starts on each start when fine location is granted; otherwise permission is
		// asked with request code 113, and onRequestPermissionsResult starts location if it is
		// granted.
		boolean hasFinePermission = (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
		if (hasFinePermission) {
			mLocateHelper.startLocate();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 113);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, because only one permission is requested.
		if (requestCode == 113 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mLocateHelper.startLocate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads the price text and both dates from SmeCache, so values
		// another screen stored there show up here.
		updatePriceRangeText();
		mCheckInDate = SmeCache.getSelectCheckInDate();
		mCheckOutDate = SmeCache.getSelectCheckOutDate();
		updateHotelCheckDateLayoutNew(true, mCheckInDate);
		updateHotelCheckDateLayoutNew(false, mCheckOutDate);
	}

	@Override
	protected String getActionBarTitle() {
		return "酒店";
	}

	private void updatePriceRangeText() {
		// Example: min 0 and max 300 gives ￥300以下; min 200 with isMaxPrice true gives ￥200- and
		// the unlimited string; min 200 and max 500 gives ￥200-￥500; a closed filter shows the
		// no-limit text.
		if (mHotelFilter.getPriceFilter().isOpen()) {
			StringBuilder textBuilder = new StringBuilder();
			if (mHotelFilter.getPriceFilter().getMinPrice() == 0) {
				if (mHotelFilter.getPriceFilter().isMaxPrice()) {
					textBuilder.append(getString(R.string.infinite_info));
				} else {
					textBuilder.append("￥").append(mHotelFilter.getPriceFilter().getMaxPrice()).append("以下");
				}
			} else {
				textBuilder.append("￥").append(mHotelFilter.getPriceFilter().getMinPrice());
				textBuilder.append("-");
				if (mHotelFilter.getPriceFilter().isMaxPrice()) {
					textBuilder.append(getString(R.string.infinite_info));
				} else {
					textBuilder.append("￥").append(mHotelFilter.getPriceFilter().getMaxPrice());
				}
			}
			mPriceRangeText.setText(textBuilder);
		} else {
			mPriceRangeText.setText("价格不限");
		}
	}

	/**
	 * 初始化酒店入住日期
	 */
	private void initHotelCheckDateLayout() {
		// A date extra overrides the cached dates: it is parsed as yyyy-MM-dd and used only when
		// not earlier than now, and check-out is then always one day after check-in.
		String date = this.getIntent().getStringExtra(EXTRA_BOOK_DATE_FROM_ORDER);
		if (TextUtils.isEmpty(date)) {
			// Without the extra, cached dates are kept, and missing ones default to now and now
			// plus one day, written back so other readers of SmeCache get the same defaults.
			mCheckInDate = SmeCache.getSelectCheckInDate();
			if (mCheckInDate == null) {
				mCheckInDate = Calendar.getInstance(Locale.CHINA);
				SmeCache.setSelectCheckInDate(mCheckInDate);
			}
			mCheckOutDate = SmeCache.getSelectCheckOutDate();
			if (mCheckOutDate == null) {
				mCheckOutDate = Calendar.getInstance(Locale.CHINA);
				mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
				SmeCache.setSelectCheckOutDate(mCheckOutDate);
			}
		} else {
			mCheckInDate = Calendar.getInstance(Locale.CHINA);
			try {
				Date givenDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
				// The parsed date is midnight of that day, so an extra equal to today is earlier
				// than now and check-in keeps the current time; a later date gives check-in at
				// that midnight.
				if (givenDate.getTime() >= mCheckInDate.getTimeInMillis()) {
					mCheckInDate.setTimeInMillis(givenDate.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SmeCache.setSelectCheckInDate(mCheckInDate);
			mCheckOutDate = Calendar.getInstance(Locale.CHINA);
			mCheckOutDate.setTimeInMillis(mCheckInDate.getTimeInMillis());
			mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
			SmeCache.setSelectCheckOutDate(mCheckOutDate);
		}
		updateHotelCheckDateLayoutNew(true, mCheckInDate);
		updateHotelCheckDateLayoutNew(false, mCheckOutDate);

	}

	/**
	 * 显示酒店入住日期，共多少晚
	 */
	private void updateHotelCheckDateLayoutNew(boolean isFromDate, Calendar date) {
		// Each side shows the date as M月d日 with a hint under it; when Util.getTodayOrTomorrow
		// returns an empty string, the weekday name is shown instead.
		if (isFromDate) {
			mFromDateView.setText(DateFormatUtils.format(date, "M月d日", Locale.CHINA));
			String hint = Util.getTodayOrTomorrow(date.getTimeInMillis());
			if (hint.equals("")) {
				mFromDateHint.setText(DateFormatUtils.format(date, "E", Locale.CHINA));
			} else {
				mFromDateHint.setText(hint);
			}
		} else {
			mToDateView.setText(DateFormatUtils.format(date, "M月d日", Locale.CHINA));
			String hint = Util.getTodayOrTomorrow(date.getTimeInMillis());
			if (hint.equals("")) {
				mLeaveDateHint.setText(DateFormatUtils.format(date, "E", Locale.CHINA));
			} else {
				mLeaveDateHint.setText(hint);
			}
		}
		// The night count is recomputed from both fields on every call, not only from the date
		// passed in.
		mDayNum.setText(String.valueOf(this.getDays()) + "晚");
	}

	private int getDays() {
		// Rounds the millisecond gap to whole days, so a 23- or 25-hour span across a
		// daylight-saving change still counts as 1 night, and midnight to midnight two days later
		// counts as 2.
		return Math.round((mCheckOutDate.getTime().getTime() - mCheckInDate.getTime().getTime())
				/ (1.0f * 24 * 60 * 60 * 1000));
	}

	private void initData() {
		// Registers for location callbacks; onDestroy removes the listener again.
		mLocateHelper = LocateHelper.getInstance((SmeApplication) this.getApplication());
		mLocateHelper.addHFLocationListener(this);
		mDatabaseHelper = DatabaseHelper.instance();

		// The city comes from the intent extra first, then SmeCache, then the latest history row;
		// the intent and history paths also store that city's coordinates as the select point.
		HotelCity selectCity = (HotelCity) this.getIntent().getSerializableExtra(EXTRA_BOOK_CITY_FROM_ORDER);
		if (selectCity == null) {
			mSelectCity = SmeCache.getSelectHotelCity();
			if (mSelectCity == null) {
				HistoryHotelCity historyHotelCity = mDatabaseHelper.queryHistoryHotelCity();
				if (historyHotelCity != null) {
					mSelectCity = historyHotelCity;
					SmeCache.setSelectLocationPoint(
							new LatLonPoint(mSelectCity.getLatitude(), mSelectCity.getLongitude()));

					SmeCache.setSelectHotelCity(mSelectCity);
				}
			}
		} else {
			mSelectCity = selectCity;
			if (mSelectCity != null) {
				SmeCache.setSelectLocationPoint(
						new LatLonPoint(mSelectCity.getLatitude(), mSelectCity.getLongitude()));

				SmeCache.setSelectHotelCity(mSelectCity);
			}
		}
		Logger.e("initData() -- mSelectCity is " + mSelectCity);
		if (mSelectCity != null) {
			Logger.e("start to make mIsChooseCity true");
			mIsChooseCity = true;
		}
		// The filter object from SmeCache is the one later changed here by the keyword and price
		// steps and written back on search.
		mHotelFilter = SmeCache.getHotelFilter();
	}

	/**
	 * Keeps the field, SmeCache and the city label in step; null clears the label and shows the
	 * select-city hint.
	 */
	private void selectCity(HotelCity hotelCity) {
		mSelectCity = hotelCity;

		SmeCache.setSelectHotelCity(hotelCity);
		if (hotelCity != null) {
			mCityText.setText(StringUtils.trimToEmpty(hotelCity.getName()));
		} else {
			mCityText.setText(null);
			mCityText.setHint(R.string.hotel_select_city_hint);
		}
	}

	private void findCityByAddress(final String address) {
		// Matching runs on a new thread and reports through mHandler; an empty address or no match
		// sends the failed message, and mLocateCity is written before the success message is sent.
		new Thread() {

			@Override
			public void run() {
				if (StringUtils.isEmpty(address)) {
					mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
					return;
				}
				mLocateCity = Util.findHotelCity(mHotelCities, address);
				if (mLocateCity != null) {
					mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
				}
			}
		}.start();
	}

	private void requestHotelCityData() {
		Logger.e("requestHotelCityData() -- start;");
		// Set before the thread starts, so location callbacks that arrive during the load skip
		// matching and leave it to the handler's city-list case.
		isLoadingCities = true;
		new Thread() {

			@Override
			public void run() {
				mHotelCities = mDatabaseHelper.queryAllHotelCitiesRaw();
				// Location is started again from this thread after the list is read, so a found
				// address can be matched against the loaded list.
				mLocateHelper.startLocate();
				Logger.e("requestHotelCityData() -- mHotelCities is " + String.valueOf(mHotelCities));
				Logger.e("run() -- send empty message MESSAGE_CITY_LIST_FINISHED");
				mHandler.sendEmptyMessage(MESSAGE_CITY_LIST_FINISHED);
			}
		}.start();
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.e("handleMessage() -- start");
			int what = msg.what;
			Logger.e("handleMessage() -- what is " + what);
			switch (what) {
			case MESSAGE_CITY_LIST_FINISHED:
				Logger.e("handleMessage() -- MESSAGE_CITY_LIST_FINISHED");
				// An empty or missing list clears the city; otherwise the cached locate city name
				// is matched only if the helper already found an address, else loading ends and a
				// later location callback does the matching.
				if (mHotelCities == null || mHotelCities.isEmpty()) {
					selectCity(null);
					isLoadingCities = false;
				} else {
					if (mLocateHelper.isFindAddress()) {
						findCityByAddress(SmeCache.getLocateCityName());
					} else {
						isLoadingCities = false;
					}
				}
				break;
			case MESSAGE_FIND_CITY_SUCCESS:
				// The located city becomes the selection only when none is cached, so a chosen or
				// restored city is kept; in that case the locate point also becomes the select
				// point.
				isLoadingCities = false;
				SmeCache.setLocateHotelCity(mLocateCity);
				if (SmeCache.getSelectHotelCity() == null) {
					selectCity(mLocateCity);
					SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
				}
				break;
			case MESSAGE_FIND_CITY_FAILED:
				// A failed match clears the selection and the select point only when no city was
				// supplied by the intent, cache, history or picker.
				isLoadingCities = false;
				if (!mIsChooseCity) {
					selectCity(null);
					SmeCache.setSelectLocationPoint(null);
				}
				break;
			case MESSAGE_UPDATE_HISTORY_FINISHED:
				// Sent after the history write ends; closes the loading dialog and opens the hotel
				// list.
				dismissLoadingDialog();
				Intent intent = new Intent(SearchHotelActivity.this, HotelListActivity.class);
				intent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		TextView titleMenu = findView(R.id.toolbar_menu);
		// The travel-rule menu shows text only for business users; tapping it shows a single
		// unlimited entry when the login user has no travel rule id, else the rules from Util.
		titleMenu.setText(SmeCache.isBusiness() ? "差旅标准" : null);
		titleMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> rules = new HashMap<String, String>(0);
				if (SmeCache.getLoginUser().getTravelRuleId() == null) {
					rules.put("无限制", "");
				} else {
					rules = Util.getHotelTravelRule();
				}
				DialogUtils.showWholeScreenDialogTravelRule(SearchHotelActivity.this, "酒店预订差旅标准", rules);
			}
		});
		View view = findViewById(R.id.city_selector);
		view.setOnClickListener(this);

		mCityText = (TextView) findViewById(R.id.hotel_city_text);
		// With no city yet, the label shows the locating hint while the location helper is working
		// or the city list is loading, and the select-city hint otherwise.
		if (mSelectCity != null) {
			selectCity(mSelectCity);
		} else {
			if (!mLocateHelper.isWorking() && !isLoadingCities) {
				mCityText.setText(null);
				mCityText.setHint(R.string.hotel_select_city_hint);
			} else {
				mCityText.setText(null);
				mCityText.setHint("正在定位");
			}
		}

		findViewById(R.id.location_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the located city into the selection and the locate point into the select
				// point; if no match has arrived yet, mLocateCity is null and selectCity shows the
				// hint.
				SmeCache.setLocateHotelCity(mLocateCity);

				Logger.e("handleMessage() -- mIsChooseCity is " + mIsChooseCity);
				selectCity(mLocateCity);
				Logger.e("handleMessage() -- setSelectLocationPoint");
				SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
			}
		});

		mFromDateView = (TextView) findViewById(R.id.from_date);
		mFromDateHint = (TextView) findViewById(R.id.from_date_hint);
		mDayNum = (TextView) findViewById(R.id.day_num);
		mToDateView = (TextView) findViewById(R.id.leave_date);
		mLeaveDateHint = (TextView) findViewById(R.id.leave_date_hint);

		mFromDateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.e("onClick()-- date is " + String.valueOf(mCheckInDate));
				DateWidgetDlg.createCheckInForHotel(SearchHotelActivity.this, new DateSelectDone() {

					@Override
					public void dateSelected(Calendar calendar) {
						// The picked day is copied into the existing calendar; if
						// HotelDateValidator rejects the pair, check-out moves to the day after
						// check-in, then both labels and the night count refresh.
						mCheckInDate.setTimeInMillis(calendar.getTimeInMillis());
						updateHotelCheckDateLayoutNew(true, mCheckInDate);
						HotelDateValidator hotelDateValidator = new HotelDateValidator(mCheckInDate, mCheckOutDate);
						if (!hotelDateValidator.validate()) {
							Calendar tempCalendar = Calendar.getInstance();
							tempCalendar.setTimeInMillis(mCheckInDate.getTimeInMillis());
							tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
							mCheckOutDate.setTimeInMillis(tempCalendar.getTimeInMillis());
						}
						updateHotelCheckDateLayoutNew(false, mCheckOutDate);
					}
				}, mCheckInDate).show();

			}
		});

		mToDateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.e("onClick()-- date is " + String.valueOf(mCheckOutDate));
				DateWidgetDlg.createCheckOutForHotel(SearchHotelActivity.this, new DateSelectDone() {

					@Override
					public void dateSelected(Calendar calendar) {
						// The picker gets both dates, and its choice is stored with no further
						// check here; isDateValid checks the pair on search.
						mCheckOutDate.setTimeInMillis(calendar.getTimeInMillis());
						updateHotelCheckDateLayoutNew(false, mCheckOutDate);
					}
				}, mCheckInDate, mCheckOutDate).show();
			}
		});

		Button searchButton = (Button) this.findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		findViewById(R.id.history_hotel_list).setOnClickListener(this);
		findViewById(R.id.price_rance_layout).setOnClickListener(this);
		mPriceRangeText = (TextView) findViewById(R.id.price_range_text);

		findViewById(R.id.search_layout).setOnClickListener(this);
		mKeywordEditText = (TextView) this.findViewById(R.id.key_word_edit);
	}

	private boolean isDateValid(Calendar checkInDate, Calendar checkOutDate) {
		// Checks run in order and the first failure shows its toast and returns false; every
		// comparison truncates to the day, so times of day are ignored.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		if (DateUtils.truncatedCompareTo(checkInDate, cal, Calendar.DAY_OF_MONTH) < 0) {
			Toast.makeText(this, "住店日期不能早于今天", Toast.LENGTH_SHORT).show();
			return false;
		}
		// cal now points to tomorrow, so check-out must be tomorrow or later.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		if (DateUtils.truncatedCompareTo(checkOutDate, cal, Calendar.DAY_OF_MONTH) < 0) {
			Toast.makeText(this, "离店日期不能早于明天", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (DateUtils.truncatedCompareTo(checkInDate, checkOutDate, Calendar.DAY_OF_MONTH) >= 0) {
			Toast.makeText(this, "入店日期必须早于离店日期", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The clone leaves checkInDate unchanged; check-in plus 20 days must not be before
		// check-out, so check-in on the 1st with check-out on the 21st passes and on the 22nd
		// fails.
		Calendar cal2 = (Calendar) checkInDate.clone();
		cal2.add(Calendar.DAY_OF_MONTH, 20);
		if (DateUtils.truncatedCompareTo(cal2, checkOutDate, Calendar.DAY_OF_MONTH) < 0) {
			Toast.makeText(this, "最多订20晚", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Last check is HotelDateValidator; its toast names an advance-booking limit.
		HotelDateValidator hotelDateValidator = new HotelDateValidator(checkInDate, checkOutDate);
		if (!hotelDateValidator.validate()) {
			Toast.makeText(this, "最多提前三个月预订", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// The search path validates, clears HybridCache, writes the filter, city and dates to
			// SmeCache, and uses the locate point when the chosen city matches the located one.
			if (checkInvalidationOfInput()) {
				break;
			}
			HybridCache.clear();
			SmeCache.setHotelFilter(mHotelFilter);
			SmeCache.setSelectHotelCity(mSelectCity);
			SmeCache.setSelectCheckInDate(mCheckInDate);
			SmeCache.setSelectCheckOutDate(mCheckOutDate);

			if (mSelectCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
				Logger.e("onActivityResult() -- condition 1 ");
				SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
			}

			String keyword = mKeywordEditText.getText().toString();
			// An empty keyword is stored on the filter as null.
			if (StringUtils.isEmpty(keyword)) {
				mHotelFilter.setKeyword(null);
			} else {
				mHotelFilter.setKeyword(keyword);
			}
			// The list screen opens from the handler only after the history write is done.
			requestUpdateHistory();
			break;
		case R.id.city_selector:
			ChooseCity2Activity.launchFor(this, "酒店城市", REQUEST_CHOOSE_CITY, 3);
			break;
		case R.id.search_layout:
			// This path stores the same state as search but opens HotelSearchOptionActivity
			// directly, without clearing HybridCache, setting the keyword or writing history.
			if (checkInvalidationOfInput()) {
				break;
			}
			SmeCache.setHotelFilter(mHotelFilter);
			SmeCache.setSelectHotelCity(mSelectCity);
			SmeCache.setSelectCheckInDate(mCheckInDate);
			SmeCache.setSelectCheckOutDate(mCheckOutDate);

			if (mSelectCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
				Logger.e("onActivityResult() -- condition 1 ");
				SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
			}
			Intent intent = new Intent(this, HotelSearchOptionActivity.class);
			intent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
			startActivity(intent);
			break;
		case R.id.price_rance_layout:
			Intent intent1 = new Intent(this, CommonBottomPopupWindow2.class);
			intent1.putExtra("extra_sort_title",
					this.getResources().getString(R.string.hotel_price_filter));
			// The current bounds go to the picker only when the cached price filter is not marked
			// unlimited.
			if (!SmeCache.isHotelPriceFilterUnlimited()) {
				HotelPriceFilter filter = mHotelFilter.getPriceFilter();
				int minPrice = filter.getMinPrice();
				int maxPrice = filter.getMaxPrice();
				intent1.putExtra("select_filter_range_start", minPrice);
				intent1.putExtra("select_filter_range_end", maxPrice);
			}
			this.startActivityForResult(intent1, FILTER_PRICE);
			break;
		case R.id.history_hotel_list:
			startActivity(new Intent(this, HistoryHotelListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the input is invalid, after a toast for the first problem found: city,
	 * then check-in, then check-out, then the date rules.
	 */
	private boolean checkInvalidationOfInput() {
		if (mSelectCity == null) {
			Toast.makeText(getApplicationContext(), "请选择入住城市", Toast.LENGTH_SHORT).show();
			return true;
		}

		if (mCheckInDate == null) {
			Toast.makeText(getApplicationContext(), "请选择入住日期", Toast.LENGTH_SHORT).show();
			return true;
		}

		if (mCheckOutDate == null) {
			Toast.makeText(getApplicationContext(), "请选择离店日期", Toast.LENGTH_SHORT).show();
			return true;
		}

		if (!isDateValid(mCheckInDate, mCheckOutDate)) {
			return true;
		}
		return false;
	}

	private void requestUpdateHistory() {
		// Shows the loading dialog, then writes the chosen city to history off the main thread;
		// the handler closes the dialog and navigates.
		showLoadingDialog();
		new Thread() {

			@Override
			public void run() {
				mDatabaseHelper.updateHistoryHotelCity(new HistoryHotelCity(mSelectCity));
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_HISTORY_FINISHED);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CHOOSE_CITY) {
				// The chosen city shows at once; getLatlon then geocodes its name asynchronously
				// and updates its coordinates and the select point when the result arrives.
				mSelectCity = (HotelCity) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				getLatlon(mSelectCity.getName());
				selectCity(mSelectCity);
				Logger.e("onActivityResult() -- mSelectCity is " + mSelectCity);
				SmeCache.setSelectHotelCity(mSelectCity);
				Logger.e("onActivityResult() -- mLocateCity is " + mLocateCity);

				mIsChooseCity = true;
			} else if (requestCode == FILTER_PRICE) {
				int start = data.getIntExtra("select_filter_range_start", 0);
				int end = data.getIntExtra("select_filter_range_end", 0);
				// Equal bounds mark the filter unlimited; example: 0 and 0, which are also the
				// defaults when the extras are absent, are stored as 0 to 3000, while 200 and 500
				// are stored as they are.
				SmeCache.setHotelPriceFilterUnlimited(start == end);
				// 包括于3000以上
				if (SmeCache.isHotelPriceFilterUnlimited()) {
					start = 0;
					end = 3000;
				}

				HotelPriceFilter priceFilter = new HotelPriceFilter();
				priceFilter.setMinPrice(start);
				priceFilter.setMaxPrice(end);

				mHotelFilter.setPriceFilter(priceFilter);
				SmeCache.setHotelFilter(mHotelFilter);
				updatePriceRangeText();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.e("onSaveInstanceState() -- start");
		// Keys must match those read in onCreate, where these values are restored into SmeCache.
		outState.putSerializable("filter", mHotelFilter);
		outState.putSerializable("check_in_date", mCheckInDate);
		outState.putSerializable("check_out_date", mCheckOutDate);
		outState.putString("locate_city_name", SmeCache.getLocateCityName());
		outState.putParcelable("locate_point", SmeCache.getLocateLocationPoint());
		outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
		outState.putSerializable("select_city", mSelectCity);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLocateSuccess(AMapLocation location) {
		// Matches the located city only when no load or match is running; otherwise the handler's
		// city-list case does it.
		if (!isLoadingCities) {
			findCityByAddress(location.getCity());
		}
	}

	@Override
	public void onFindAddressFailed(String info) {
		// A failure clears the city label only when no city was supplied or chosen.
		if (!mIsChooseCity) {
			selectCity(null);
		}
	}

	@Override
	public void onFindAddress(String address) {
		if (!isLoadingCities) {
			findCityByAddress(address);
		}
	}

	@Override
	protected void onDestroy() {
		Logger.e("onDestroy() -- start");
		// The helper is obtained from the application through getInstance, so the listener is
		// removed to stop callbacks into this destroyed activity.
		mLocateHelper.removeHFLocationListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.e("onPause() -- start");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.e("onStop() -- start");
		super.onStop();
	}

	@Override
	public void onLocationFailed() {
		// Same rule as onFindAddressFailed: the selection is cleared only when no city was
		// supplied or chosen.
		if (!mIsChooseCity) {
			selectCity(null);
		}
	}

	private void getLatlon(String name) {
		// Geocodes the city name with AMap's GeocodeSearch; only the first address of a successful
		// result is used, and any other result leaves the coordinates and select point unchanged.
		GeocodeSearch geocodeSearch = new GeocodeSearch(SearchHotelActivity.this);
		geocodeSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				if (rCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = result.getGeocodeAddressList().get(0);
						double latitude = address.getLatLonPoint().getLatitude();
						double longititude = address.getLatLonPoint().getLongitude();
						mSelectCity.setLatitude(latitude);
						mSelectCity.setLongitude(longititude);
						// When the chosen city is the located one and a locate point exists, that
						// point stays the select point; otherwise the geocoded city point is used.
						if (mSelectCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
							Logger.e("onActivityResult() -- condition 1 ");
							SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
						} else {
							Logger.e("onActivityResult() -- condition 2");
							SmeCache.setSelectLocationPoint(
									new LatLonPoint(mSelectCity.getLatitude(), mSelectCity.getLongitude()));
						}
					}
				}
			}
		});

		// The trimmed name is passed both as the address and as the city of the query.
		GeocodeQuery query = new GeocodeQuery(name.trim(), name.trim());
		geocodeSearch.getFromLocationNameAsyn(query);
	}

}
