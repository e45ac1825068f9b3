/*
 * Runs a filter screen for a train list, where three tab layouts switch a shared container between
 * start-time, arrive-time and seat-type fragments. Each tab owns an enum-to-Boolean selection map.
 * The map is cloned from SmeCache when the cache holds one; otherwise it defaults to only ALL
 * being true. Reset puts all three maps back to the ALL-only state. Confirm writes the maps into
 * SmeCache, turns each map's true keys into a filter object placed in the result Intent, and
 * finishes with RESULT_OK. The index of the visible fragment survives recreation through the
 * saved-state Bundle and is replayed by calling onClick.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class TrainScreenActivity extends FragmentActivity implements OnClickListener{
	/**
	 * 出发时间筛选 Fragment tag
	 */
	public static final String TAG_START_TIME_FRAGMENT = "StartTimeFragment";
	
	/**
	 * 到达时间筛选 Fragment tag
	 */
	public static final String TAG_ARRIVE_TIME_FRAGMENT = "ArriveTimeFragment";
	
	/**
	 * 坐席类型筛选 Fragment tag
	 */
	public static final String TAG_SEAT_TYPE_FRAGMENT = "SeatTypeFragment";
	
	/**
	 * 保存当前显示的Fragment序号的key
	 */
	private static final String KEY_CURRENT_FRAGMENT_INDEX = "current_fragment_index";

	
	/**
	 * 出发时间筛选 Fragment 
	 */
	private TrainScreenStartTimeFragment mStartTimeFragment;
	
	/**
	 * 到达时间筛选 Fragment 
	 */
	private TrainScreenArriveTimeFragment mArriveTimeFragment;
	
	/**
	 * 坐席类型筛选 Fragment 
	 */
	private TrainScreenSeatTypeFragment mSeatTypeFragment;
	
	/**
	 * 用于重置出发时间筛选图标
	 */
	private RelativeLayout mStartTimeLayout;
	/**
	 * Tab label; onClick turns it black for the selected tab and default-coloured for the others.
	 */
	private TextView mStartTimeText;
	/**
	 * Made visible in initView when the start-time map holds ALL as false, meaning a specific
	 * period is chosen. Reset hides it again, and getStartTimeNoLimitUnselectedImage hands it out.
	 */
	private ImageView mStartTimeNoLimitUnselectedImage;
	
	/**
	 * 用于重置到达时间筛选图标
	 */
	private RelativeLayout mArriveTimeLayout;
	/**
	 * Arrive-time tab label, recoloured in the same way as mStartTimeText. Unlike that label,
	 * initView gives it no colour, so its first colour comes from the layout.
	 */
	private TextView mArriveTimeText;
	/**
	 * Shown when the arrive-time map holds ALL as false, and hidden by reset.
	 */
	private ImageView mArriveTimeNoLimitUnselectedImage;
	
	/**
	 * 用于重置坐席类型筛选图标
	 */
	private RelativeLayout mSeatTypeLayout;
	/**
	 * Seat-type tab label, recoloured by onClick whenever a tab is selected.
	 */
	private TextView mSeatTypeText;
	/**
	 * Shown when the seat-type map holds ALL as false, and hidden by reset.
	 */
	private ImageView mSeatTypeNoLimitUnselectedImage;
	/**
	 * 重置
	 */
	private LinearLayout mResetLayout;
	
	/**
	 * 确定
	 */
	private LinearLayout mConfirmLayout;
	
	/**
	 * 记录当前显示的Fragment的序号
	 * 出发时间筛选 0<br>
	 * 到达时间筛选 1<br>
	 * 坐席类型筛选 2
	 */
	private int mCurrentFragmentIndex;
	/**
	 * Indexed by mCurrentFragmentIndex, with start time at 0, arrive time at 1 and seat type at 2.
	 * onClick hides fragments[mCurrentFragmentIndex] before showing the target, so the index must
	 * always name the fragment that is actually visible.
	 */
	private Fragment[] fragments;
	/**
	 * 是否是动车
	 */
	private boolean mIsSelectDG;
	/**
	 * 出发时间筛选结果
	 */
	private HashMap<TrainStartTimeFilterType,Boolean> mStartTimeFilterResult;
	
	/**
	 *到达时间筛选结果
	 */
	private HashMap<TrainArriveTimeFilterType,Boolean> mArriveTimeFilterResult;
	
	/**
	 * 坐席类型筛选结果
	 */
	private HashMap<SeatTypeFilterType,Boolean> mSeatTypeFilterResult;

	
	/**
	 * Returns the live map, not a copy, so changes made through it are what confirm later saves
	 * and returns.
	 */
	public HashMap<TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
		return mStartTimeFilterResult;
	}

	/**
	 * Returns the live arrive-time map that confirm reads.
	 */
	public HashMap<TrainArriveTimeFilterType, Boolean> getMArriveTimeFilterResult() {
		return mArriveTimeFilterResult;
	}

	/**
	 * Returns the live seat-type map that confirm reads.
	 */
	public HashMap<SeatTypeFilterType, Boolean> getMSeatTypeFilterResult() {
		return mSeatTypeFilterResult;
	}


	/**
	 * Restoring a saved index of 1 or 2 replays the matching tab click after initView has reset
	 * the index to 0. That click hides the start fragment, shows the saved one and recolours the
	 * tabs. Index 0 needs no replay because initView already highlights the start tab.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_screen_activity_layout);
		// initData must run before initView, because initView reads the filter maps and adds
		// mStartTimeFragment, and both are created here.
		initData();
		initView();
		if (savedInstanceState != null) {
			mCurrentFragmentIndex = savedInstanceState.getInt(KEY_CURRENT_FRAGMENT_INDEX, 0);
			if (mCurrentFragmentIndex == 1) {
				onClick(mArriveTimeLayout);
			}else if (mCurrentFragmentIndex == 2) {
				onClick(mSeatTypeLayout);
			}
		}
	}
	
	/**
	 * Saves only the tab index. Fragments added under their tags are restored by the fragment
	 * manager and found again in initData.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_FRAGMENT_INDEX, mCurrentFragmentIndex);
	}
	
	private void initData(){
		// Read from the launching Intent, defaulting to false when the extra "train_type_dg" is
		// absent.
		mIsSelectDG = this.getIntent().getBooleanExtra("train_type_dg", false);
		// After recreation the fragment manager already holds the fragments under their tags.
		// Reusing them avoids creating a second instance, which would not be the one on screen.
		mStartTimeFragment = (TrainScreenStartTimeFragment) getSupportFragmentManager().findFragmentByTag(TAG_START_TIME_FRAGMENT);
		if (mStartTimeFragment == null) {
			mStartTimeFragment = new TrainScreenStartTimeFragment();
		}
		mArriveTimeFragment = (TrainScreenArriveTimeFragment) getSupportFragmentManager().findFragmentByTag(TAG_ARRIVE_TIME_FRAGMENT);
		if (mArriveTimeFragment == null) {
			mArriveTimeFragment = new TrainScreenArriveTimeFragment();
		}
		mSeatTypeFragment = (TrainScreenSeatTypeFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEAT_TYPE_FRAGMENT);
		if (mSeatTypeFragment == null) {
			mSeatTypeFragment = new TrainScreenSeatTypeFragment();
		}
		// The array order must match the index values that onClick assigns: 0, 1 and 2.
		fragments = new Fragment[]{mStartTimeFragment,mArriveTimeFragment,mSeatTypeFragment};
		initFilterResult();
	}
	
	// 初始化记录筛选条件
	private void initFilterResult(){
		// 出发时间筛选结果
		if (SmeCache.getStartTimeFilterResult() != null) {
			// HashMap.clone makes a shallow copy, so toggling options here leaves the cached map
			// untouched until confirm stores these maps. The cast is unchecked because clone
			// returns Object.
			mStartTimeFilterResult = (HashMap<TrainStartTimeFilterType, Boolean>) SmeCache.getStartTimeFilterResult().clone();
		}else {
			// With no cache, the default state is ALL true and every specific option false.
			// Capacity 0 just lets the map grow as keys are added.
			mStartTimeFilterResult = new HashMap<TrainStartTimeFilterType, Boolean>(0);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.ALL, true);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.BEFORE_DAWN, false);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.MORNING, false);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.AFTERNOON, false);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.NIGHT, false);
		}
		// 到达时间筛选结果
		if (SmeCache.getArriveTimeFilterResult() != null) {
			mArriveTimeFilterResult = (HashMap<TrainArriveTimeFilterType, Boolean>) SmeCache.getArriveTimeFilterResult().clone();
		}else {
			mArriveTimeFilterResult = new HashMap<TrainArriveTimeFilterType, Boolean>(0);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.ALL, true);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.BEFORE_DAWN, false);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.MORNING, false);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.AFTERNOON, false);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.NIGHT, false);
		}
		
		// 坐席类型筛选结果
		if (SmeCache.getSeatTypeFilterResult() != null) {
			mSeatTypeFilterResult = (HashMap<SeatTypeFilterType, Boolean>) SmeCache.getSeatTypeFilterResult().clone();
		}else {
			mSeatTypeFilterResult = new HashMap<SeatTypeFilterType, Boolean>(0);
			mSeatTypeFilterResult.put(SeatTypeFilterType.ALL, true);
			mSeatTypeFilterResult.put(SeatTypeFilterType.HAVE_SEAT, false);
			mSeatTypeFilterResult.put(SeatTypeFilterType.HAVE_SLEEPER, false);
		}
	}
	
	/**
	 * <p>Description: 初始化界面</p>
	 */
	private void initView(){
		mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
		mResetLayout.setOnClickListener(this);
		mConfirmLayout = (LinearLayout) super.findViewById(R.id.confirm_layout);
		mConfirmLayout.setOnClickListener(this);
		// 出发时间筛选按钮
		mStartTimeLayout = (RelativeLayout) super.findViewById(R.id.start_time_layout);
		// The start tab opens as the selected tab, with a white background and black text,
		// matching mCurrentFragmentIndex = 0 set below.
		mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
		mStartTimeLayout.setOnClickListener(this);
		mStartTimeText = (TextView) super.findViewById(R.id.start_time_text);
		mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
		mStartTimeNoLimitUnselectedImage = (ImageView) super.findViewById(R.id.start_time_no_limit_unselected_image);
		// Looks only at the ALL entry and stops once it is found false. If ALL is true, the image
		// keeps the visibility given by the layout. A null value here would throw when unboxed for
		// the comparison.
		Iterator<Entry<TrainStartTimeFilterType, Boolean>> startTimeIterator = mStartTimeFilterResult.entrySet().iterator();
		while (startTimeIterator.hasNext()) {
			Entry<TrainStartTimeFilterType, Boolean> entry = startTimeIterator.next();
			TrainStartTimeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == TrainStartTimeFilterType.ALL && value == false) {
				mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
				break;
			}
		}
		// 到达时间筛选
		mArriveTimeLayout = (RelativeLayout) super.findViewById(R.id.arrive_time_layout);
		// The arrive tab is not recoloured here, so it keeps the layout's unselected look until
		// onClick changes it.
		mArriveTimeLayout.setOnClickListener(this);
		mArriveTimeText = (TextView) super.findViewById(R.id.arrive_time_text);
		mArriveTimeNoLimitUnselectedImage = (ImageView) super.findViewById(R.id.arrive_time_no_limit_unselected_image);
		// Uses the same ALL check as the start-time loop, applied to the arrive-time map.
		Iterator<Entry<TrainArriveTimeFilterType, Boolean>> arriveTimeIterator = mArriveTimeFilterResult.entrySet().iterator();
		while (arriveTimeIterator.hasNext()) {
			Entry<TrainArriveTimeFilterType, Boolean> entry = arriveTimeIterator.next();
			TrainArriveTimeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == TrainArriveTimeFilterType.ALL && value == false) {
				mArriveTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		// 坐席类型筛选
		mSeatTypeLayout = (RelativeLayout) super.findViewById(R.id.seat_type_layout);
		mSeatTypeLayout.setOnClickListener(this);
		mSeatTypeText = (TextView) super.findViewById(R.id.seat_type_text);
		mSeatTypeNoLimitUnselectedImage = (ImageView) super.findViewById(R.id.seat_type_no_limit_unselected_image);
		// Uses the same ALL check, applied to the seat-type map.
		Iterator<Entry<SeatTypeFilterType, Boolean>> seatTypeIterator = mSeatTypeFilterResult.entrySet().iterator();
		while (seatTypeIterator.hasNext()) {
			Entry<SeatTypeFilterType, Boolean> entry = seatTypeIterator.next();
			SeatTypeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == SeatTypeFilterType.ALL && value == false) {
				mSeatTypeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		// 初始显示出发时间筛选Fragment
		if (getSupportFragmentManager().findFragmentByTag(TAG_START_TIME_FRAGMENT) == null) {
			// The start fragment is added only when no fragment with its tag exists. This stops
			// recreation from stacking a duplicate over the restored one. The transaction is also
			// recorded on the back stack.
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.screen_detail_layout, mStartTimeFragment, TAG_START_TIME_FRAGMENT);
			ft.addToBackStack(null);
			ft.commit();
		}
		// The index is forced to 0 even after recreation. onCreate then replays the saved tab so
		// that the hide in onClick targets the start fragment that is really shown.
		mCurrentFragmentIndex = 0;
	}

	@Override
	public void onClick(View v) {
		// A transaction is opened for every click, but only the three tab cases commit it. Reset
		// and confirm leave it uncommitted.
		int id = v.getId();
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		switch (id) {
		// Reset hides all three no-limit marks and returns every map to the ALL-only state.
		// reset() is called only on the fragment currently shown, chosen by mCurrentFragmentIndex.
		// The other two fragments are not told, even though their maps change.
		case R.id.reset_layout:
			// 清除所有“无限制”前方的对号
			mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
			mArriveTimeNoLimitUnselectedImage.setVisibility(View.GONE);
			mSeatTypeNoLimitUnselectedImage.setVisibility(View.GONE);
			
			if (mCurrentFragmentIndex == 0) {
				mStartTimeFragment.reset();
				setStartTimeNoLimitFilterResult();
				setArriveTimeNoLimitFilterResult();
				setSeatTypeNoLimitFilterResult();
			}else if (mCurrentFragmentIndex == 1) {
				setStartTimeNoLimitFilterResult();
				mArriveTimeFragment.reset();
				setArriveTimeNoLimitFilterResult();
				setSeatTypeNoLimitFilterResult();
			}else if (mCurrentFragmentIndex == 2) {
				setStartTimeNoLimitFilterResult();
				setArriveTimeNoLimitFilterResult();
				mSeatTypeFragment.reset();
				setSeatTypeNoLimitFilterResult();
			}
			break;
		case R.id.confirm_layout:
			//确定 
			// 将筛选结果数据保存在SmeCache里面
			saveFilterResultToCache();
			
			// 返回数据
			Intent result = new Intent();
			// Each filter object receives only the keys whose value is true. For example, a
			// start-time map with only MORNING and NIGHT true yields a list of those two.
			TrainStartTimeFilter sTimeFilter = new TrainStartTimeFilter(getStartTimeFilterTypes());
			// putExtra only accepts the filter object through its Parcelable or Serializable
			// overload, so the filter class must be one of those for this call to compile.
			result.putExtra("select_start_time_filter", sTimeFilter);
			
			TrainArriveTimeFilter aTimeFilter = new TrainArriveTimeFilter(getArriveTimeFilterTypes());
			result.putExtra("select_arrive_time_filter", aTimeFilter);
			
			TrainSeatTypeFilter seatTypeFilter = new TrainSeatTypeFilter(getSeatTypeFilterTypeTypes());
			result.putExtra("select_seat_type_filter", seatTypeFilter);
			
			// The cache is written before the result is sent, so the next opening of this screen
			// starts from the confirmed selections.
			TrainScreenActivity.this.setResult(RESULT_OK, result);
			TrainScreenActivity.this.finish();
			break;
		// Each tab case recolours all three tabs so that only the chosen one is white with black
		// text. It then swaps fragments in one transaction and updates the index afterwards.
		case R.id.start_time_layout:
			// 出发时间筛选
			mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mArriveTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mSeatTypeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
			mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
			
			// A fragment already in the manager is shown; otherwise it is added under its tag. In
			// both paths the previously visible fragment, found through the old index, is hidden
			// first.
			if (getSupportFragmentManager().getFragments().contains(mStartTimeFragment)) {
				// 已经提交过
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.show(mStartTimeFragment);
			}else {
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.add(R.id.screen_detail_layout, mStartTimeFragment, TAG_START_TIME_FRAGMENT);
			}
			// Every tab switch is pushed to the back stack. onBackPressed finishes the activity,
			// so these entries are not stepped through one at a time.
			ft.addToBackStack(null);
			ft.commit();
			// Updated only after the commit call, because the hide above needs the old index.
			mCurrentFragmentIndex = 0;
			break;
		case R.id.arrive_time_layout:
			// 到达时间筛选
			mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mStartTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mSeatTypeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
			mArriveTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
			
			// Uses the same show-or-add choice as the start tab, keyed by
			// TAG_ARRIVE_TIME_FRAGMENT.
			if (getSupportFragmentManager().getFragments().contains(mArriveTimeFragment)) {
				// 已经提交过
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.show(mArriveTimeFragment);
			}else {
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.add(R.id.screen_detail_layout, mArriveTimeFragment, TAG_ARRIVE_TIME_FRAGMENT);
			}
			ft.addToBackStack(null);
			ft.commit();
			// From now on, the next tab switch or reset treats the arrive-time fragment as the
			// visible one.
			mCurrentFragmentIndex = 1;
			break;
		case R.id.seat_type_layout:
			// 坐席类型筛选
			mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mStartTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
			mArriveTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
			mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
			mSeatTypeText.setTextColor(getResources().getColor(R.color.black_text_color));
			
			// Uses the same show-or-add choice, keyed by TAG_SEAT_TYPE_FRAGMENT.
			if (getSupportFragmentManager().getFragments().contains(mSeatTypeFragment)) {
				// 已经提交过
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.show(mSeatTypeFragment);
			}else {
				ft.hide(fragments[mCurrentFragmentIndex]);
				ft.add(R.id.screen_detail_layout, mSeatTypeFragment, TAG_SEAT_TYPE_FRAGMENT);
			}
			ft.addToBackStack(null);
			ft.commit();
			// From now on, the seat-type fragment is treated as the visible one.
			mCurrentFragmentIndex = 2;
			break;
		default:
			break;
		}
	}
	
	/**
	 * @return	出发时间筛选  “无限制”选项的对号
	 */
	public ImageView getStartTimeNoLimitUnselectedImage(){
		// Returns the view itself, so a caller can toggle the mark that reset also controls.
		return mStartTimeNoLimitUnselectedImage;
	}
	
	/**
	 * @return	到达时间筛选  “无限制”选项的对号
	 */
	public ImageView getArriveTimeNoLimitUnselectedImage(){
		return mArriveTimeNoLimitUnselectedImage;
	}
	
	/**
	 * @return 坐席类型筛选  “无限制”选项的对号
	 */
	public ImageView getSeatTypeNoLimitUnselectedImage(){
		return mSeatTypeNoLimitUnselectedImage;
	}
	
	
	
	
	/**
	 * <p>Description: 将出发时间筛选结果转换为选中类型的列表</p>
	 */
	private ArrayList<TrainStartTimeFilterType> getStartTimeFilterTypes(){
		// Collects every key mapped to true. Order follows the HashMap's iteration order, not the
		// enum's declaration order. ALL can appear together with specific periods if the map marks
		// both true. A key whose value is false or absent adds nothing, and a null value would
		// throw on unboxing.
		ArrayList<TrainStartTimeFilterType> retList = new ArrayList<TrainStartTimeFilterType>(0);
		Iterator<Entry<TrainStartTimeFilterType, Boolean>> iterator = mStartTimeFilterResult.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<TrainStartTimeFilterType, Boolean> entry = iterator.next();
			TrainStartTimeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == TrainStartTimeFilterType.ALL && value) {
				retList.add(TrainStartTimeFilterType.ALL);
			}else if (type == TrainStartTimeFilterType.BEFORE_DAWN && value) {
				retList.add(TrainStartTimeFilterType.BEFORE_DAWN);
			}else if (type == TrainStartTimeFilterType.MORNING && value) {
				retList.add(TrainStartTimeFilterType.MORNING);
			}else if (type == TrainStartTimeFilterType.AFTERNOON && value) {
				retList.add(TrainStartTimeFilterType.AFTERNOON);
			}else if (type == TrainStartTimeFilterType.NIGHT && value) {
				retList.add(TrainStartTimeFilterType.NIGHT);
			}
		}
		
		return retList;
	}
	
	/**
	 * <p>Description: 将到达时间筛选结果转换为选中类型的列表</p>
	 */
	private ArrayList<TrainArriveTimeFilterType> getArriveTimeFilterTypes(){
		// Applies the same true-key collection to the arrive-time map. An all-false map returns an
		// empty list.
		ArrayList<TrainArriveTimeFilterType> retList = new ArrayList<TrainArriveTimeFilterType>(0);
		Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mArriveTimeFilterResult.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
			TrainArriveTimeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == TrainArriveTimeFilterType.ALL && value) {
				retList.add(TrainArriveTimeFilterType.ALL);
			}else if (type == TrainArriveTimeFilterType.BEFORE_DAWN && value) {
				retList.add(TrainArriveTimeFilterType.BEFORE_DAWN);
			}else if (type == TrainArriveTimeFilterType.MORNING && value) {
				retList.add(TrainArriveTimeFilterType.MORNING);
			}else if (type == TrainArriveTimeFilterType.AFTERNOON && value) {
				retList.add(TrainArriveTimeFilterType.AFTERNOON);
			}else if (type == TrainArriveTimeFilterType.NIGHT && value) {
				retList.add(TrainArriveTimeFilterType.NIGHT);
			}
		}
		return retList;
	}
	
	/**
	 * <p>Description: 将坐席类型筛选结果转换为选中类型的列表</p>
	 */
	private ArrayList<SeatTypeFilterType> getSeatTypeFilterTypeTypes(){
		// Applies the same collection to the two seat kinds and ALL. For example, HAVE_SEAT and
		// HAVE_SLEEPER both true with ALL false yields those two entries.
		ArrayList<SeatTypeFilterType> retList = new ArrayList<SeatTypeFilterType>(0);
		Iterator<Entry<SeatTypeFilterType, Boolean>> iterator = mSeatTypeFilterResult.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<SeatTypeFilterType, Boolean> entry = iterator.next();
			SeatTypeFilterType type = entry.getKey();
			Boolean value = entry.getValue();
			
			if (type == SeatTypeFilterType.ALL && value) {
				retList.add(SeatTypeFilterType.ALL);
			}else if (type == SeatTypeFilterType.HAVE_SEAT && value) {
				retList.add(SeatTypeFilterType.HAVE_SEAT);
			}else if (type == SeatTypeFilterType.HAVE_SLEEPER && value) {
				retList.add(SeatTypeFilterType.HAVE_SLEEPER);
			}
		}
		return retList;
	}
	
	/**
	 * Hands the activity's own maps to the cache. Because initFilterResult clones what the cache
	 * returns, a later screen edits a copy rather than these stored maps.
	 */
	private void saveFilterResultToCache(){
		SmeCache.setStartTimeFilterResult(mStartTimeFilterResult);
		SmeCache.setArriveTimeFilterResult(mArriveTimeFilterResult);
		SmeCache.setSeatTypeFilterResult(mSeatTypeFilterResult);
	}
	
	/**
	 * <p>Description: 将出发时间设置为“无限制”选项的状态</p>
	 */
	public void setStartTimeNoLimitFilterResult(){
		// Changes values in place through Entry.setValue while iterating. This is not a structural
		// change, so the iteration continues normally. Only keys already in the map are updated; a
		// missing key is not added.
		Iterator<Entry<TrainStartTimeFilterType, Boolean>> iterator = getMStartTimeFilterResult().entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<TrainStartTimeFilterType, Boolean> entry = iterator.next();
			TrainStartTimeFilterType type = entry.getKey();
			
			if (type == TrainStartTimeFilterType.ALL) {
				entry.setValue(true);
			}else if (type == TrainStartTimeFilterType.BEFORE_DAWN) {
				entry.setValue(false);
			}else if (type == TrainStartTimeFilterType.MORNING) {
				entry.setValue(false);
			}else if (type == TrainStartTimeFilterType.AFTERNOON) {
				entry.setValue(false);
			}else if (type == TrainStartTimeFilterType.NIGHT) {
				entry.setValue(false);
			}
		}
	}
	
	/**
	 * <p>Description: 将到达时间设置为“无限制”选项的状态</p>
	 */
	public void setArriveTimeNoLimitFilterResult(){
		// Applies the same in-place reset to the arrive-time map: ALL becomes true and every
		// listed period becomes false.
		Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = getMArriveTimeFilterResult().entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
			TrainArriveTimeFilterType type = entry.getKey();
			
			if (type == TrainArriveTimeFilterType.ALL) {
				entry.setValue(true);
			}else if (type == TrainArriveTimeFilterType.BEFORE_DAWN) {
				entry.setValue(false);
			}else if (type == TrainArriveTimeFilterType.MORNING) {
				entry.setValue(false);
			}else if (type == TrainArriveTimeFilterType.AFTERNOON) {
				entry.setValue(false);
			}else if (type == TrainArriveTimeFilterType.NIGHT) {
				entry.setValue(false);
			}
		}
	}
	
	/**
	 * <p>Description: 将坐席类型设置为“无限制”选项的状态</p>
	 */
	public void setSeatTypeNoLimitFilterResult(){
		// Applies the same in-place reset to the seat-type map: ALL becomes true and both seat
		// kinds become false.
		Iterator<Entry<SeatTypeFilterType, Boolean>> iterator = getMSeatTypeFilterResult().entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<SeatTypeFilterType, Boolean> entry = iterator.next();
			SeatTypeFilterType type = entry.getKey();
			if (type == SeatTypeFilterType.ALL) {
				entry.setValue(true);
			}else if (type == SeatTypeFilterType.HAVE_SEAT) {
				entry.setValue(false);
			}else if (type == SeatTypeFilterType.HAVE_SLEEPER) {
				entry.setValue(false);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish is called before the superclass handling, so one press closes the screen. No
		// result is set and the cache is not written, so the caller gets RESULT_CANCELED and the
		// selections are dropped.
		this.finish();
		super.onBackPressed();
	}

}
