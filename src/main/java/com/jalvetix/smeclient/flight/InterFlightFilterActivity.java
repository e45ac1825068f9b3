/*
 * Lets the user narrow international flight results by three categories: flight type, start time
 * and airline. Each category has a FlightFilterOptionFragment shown in one detail container.
 * initData builds the fragments from the cached InterFlightFilter and from option lists passed in
 * the launching Intent. initView then wires a clickable tab (FilterOptionItem) per category, keyed
 * by view id, and attaches only the first fragment; the others are added on their first tab click
 * and afterwards shown or hidden. Reset clears every fragment and marker image, while confirm
 * writes each fragment's selection into the filter, stores it back in SmeCache and finishes with
 * RESULT_OK.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InterFlightFilterActivity extends FragmentActivity implements
        View.OnClickListener, FlightFilterOptionFragment.OnSelectStatusChangedListener {

    /**
     * Tab view id to its FilterOptionItem; onClick uses membership of these keys to tell tab
     * clicks apart from the reset and confirm buttons.
     */
    private final HashMap<Integer, FilterOptionItem> mFilterOptionItemMap = new HashMap<Integer, FilterOptionItem>();
    /**
     * Marker image per category, visible while that category has any selection; toggled by
     * onSelectStatusChanged and hidden for all categories on reset.
     */
    private final Map<FilterType, ImageView> mTypeToImageViewMap = new HashMap<FilterType, ImageView>();

    private LinearLayout mResetLayout;
    private LinearLayout mConfirmLayout;

    private FlightFilterOptionFragment mFlightTypeFragment;
    private FlightFilterOptionFragment mFlightCompanyFragment;
    private FlightFilterOptionFragment mFlightStartTimeFragment;

    private InterFlightFilter mFlightFilter;

    private RelativeLayout mStartTimeLayout;
    private TextView mStartTimeText;
    private ImageView mStartTimeNoLimitUnselectedImage;
    private ImageView mFlightTypeNoLimitUnselectedImage;
    private ImageView mAirCompanyNoLimitUnSelectedImage;
    private FlightFilterOptionFragment[] fragments;
    /**
     * Index into fragments of the fragment now on screen; activateFilterOptionItem hides this one
     * before showing the next.
     */
    private int mCurrentFragmentIndex;
    private ArrayList<String> mFlightCompanies;
    private ArrayList<String> mStartTimes;
    private ArrayList<String> mFlightTypes;

    /** 用户选择时间的时间段 */
    private HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> mStartTimeFilterResult = new HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean>();

    /**
     * Returns the field itself, so setStartTimeNoLimitFilterResult and any caller change the same
     * map.
     */
    public HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
        return mStartTimeFilterResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are rebuilt from the cached filter below, so saved fragment state is not restored.
        super.onCreate(null);
        setContentView(R.layout.inter_flight_filter_activity_layout);

        // initData must run first, because initView reads mFlightFilter and the three fragments it
        // creates.
        initData();
        initView();
    }

    private void initData() {
        // mFlightFilter is dereferenced right below without a check, so a filter must already be
        // in SmeCache before this screen starts.
        mFlightFilter = SmeCache.getInterFlightFilter();
        Logger.e("initData()--mFlightFilter is " + mFlightFilter);

        Intent i = getIntent();
        // The caller must put the available options under these extra keys; each list is handed to
        // its fragment unchanged.
        mFlightCompanies = i
                .getStringArrayListExtra("extra_flight_companies");
        mStartTimes = i
                .getStringArrayListExtra("extra_start_times");
        mFlightTypes = i.getStringArrayListExtra("extra_flight_types");

        // Each fragment gets every available option plus the options already chosen in the cached
        // filter, and its FilterType so callbacks reach the right marker image.
        mFlightTypeFragment = new FlightFilterOptionFragment(mFlightTypes,
                mFlightFilter.getMFlightTypeList(), FilterType.FLIGHT_TYPE);
        mFlightTypeFragment.setOnSelectStatusChangedListener(this);

        mFlightCompanyFragment = new FlightFilterOptionFragment(
                mFlightCompanies, mFlightFilter.getMFlightCompanyList(),
                FilterType.AIR_COMPANY);
        mFlightCompanyFragment.setOnSelectStatusChangedListener(this);
        mFlightStartTimeFragment = new FlightFilterOptionFragment(mStartTimes,
                mFlightFilter.getMStartTimeList(), FilterType.START_TIME);
        mFlightStartTimeFragment.setOnSelectStatusChangedListener(this);

        // Order is flight type, start time, airline; FilterOptionItem.position values 0 to 2 and
        // the indexes read on confirm depend on this order.
        fragments = new FlightFilterOptionFragment[] { mFlightTypeFragment,
                mFlightStartTimeFragment, mFlightCompanyFragment };
    }

    private void initView() {
        mFilterOptionItemMap.clear();

        mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
        mResetLayout.setOnClickListener(this);

        mConfirmLayout = (LinearLayout) super
                .findViewById(R.id.confirm_layout);
        mConfirmLayout.setOnClickListener(this);

        findViewById(R.id.air_company_layout).setVisibility(View.VISIBLE);

        mStartTimeLayout = (RelativeLayout) super
                .findViewById(R.id.start_time_layout);
        mStartTimeLayout.setOnClickListener(this);

        mStartTimeText = (TextView) super
                .findViewById(R.id.start_time_text);
        mStartTimeText.setTextColor(getResources().getColor(
                R.color.black_text_color));

        // start time no limit image
        mStartTimeNoLimitUnselectedImage = (ImageView) super
                .findViewById(R.id.start_time_no_limit_unselected_image);
        mFlightTypeNoLimitUnselectedImage = (ImageView) findViewById(R.id.flight_type_no_limit_unselected_image);
        mAirCompanyNoLimitUnSelectedImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
        mTypeToImageViewMap.put(FilterType.FLIGHT_TYPE, mFlightTypeNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.START_TIME, mStartTimeNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.AIR_COMPANY, mAirCompanyNoLimitUnSelectedImage);

        // Judge whether selected or not
        if(!mFlightFilter.getMFlightTypeList().isEmpty()) {
            mFlightTypeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mFlightTypeNoLimitUnselectedImage.setVisibility(View.GONE);
        }
        if(!mFlightFilter.getMStartTimeList().isEmpty()) {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
        }
        if(!mFlightFilter.getMFlightCompanyList().isEmpty()) {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.GONE);
        }

        // Each item groups a tab row, its title, its fragment and its marker; position must equal
        // that fragment's index in fragments.
        FilterOptionItem filterOptionItem = new FilterOptionItem();
        filterOptionItem.position = 0;
        View layout = null;
        layout = findViewById(R.id.flight_type_layout);
        // Only the first tab is highlighted at start, matching the one fragment attached at the
        // end of this method.
        layout.setBackgroundColor(getResources().getColor(R.color.white_color));
        layout.setOnClickListener(this);
        filterOptionItem.layout = layout;
        filterOptionItem.mFilterTitleTextView = (TextView) findViewById(R.id.flight_type_text);
        filterOptionItem.filterFragment = mFlightTypeFragment;
        filterOptionItem.mFilterFlagImageView = mFlightTypeNoLimitUnselectedImage;
        mFilterOptionItemMap.put(R.id.flight_type_layout, filterOptionItem);

        FilterOptionItem filterOptionItem_1 = new FilterOptionItem();
        filterOptionItem_1.position = 1;
        filterOptionItem_1.layout = mStartTimeLayout;
        filterOptionItem_1.mFilterTitleTextView = mStartTimeText;
        filterOptionItem_1.filterFragment = mFlightStartTimeFragment;
        filterOptionItem_1.mFilterFlagImageView = mStartTimeNoLimitUnselectedImage;
        mFilterOptionItemMap.put(R.id.start_time_layout, filterOptionItem_1);

        FilterOptionItem filterOptionItem_2 = new FilterOptionItem();
        filterOptionItem_2.position = 2;
        layout = findViewById(R.id.air_company_layout);
        layout.setOnClickListener(this);
        filterOptionItem_2.layout = layout;
        TextView tv = (TextView) findViewById(R.id.air_company_text);
        filterOptionItem_2.mFilterTitleTextView = tv;
        filterOptionItem_2.filterFragment = mFlightCompanyFragment;
        // Same view id as mAirCompanyNoLimitUnSelectedImage, so both fields refer to one view.
        ImageView imageView = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
        filterOptionItem_2.mFilterFlagImageView = imageView;
        mFilterOptionItemMap.put(R.id.air_company_layout, filterOptionItem_2);

        // Only the flight type fragment is attached here; the others are added lazily by
        // activateFilterOptionItem.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.filter_detail_layout, mFlightTypeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Index 0 matches the fragment just added.
        mCurrentFragmentIndex = 0;
    }

    /**
     * Highlights the tab, hides the current fragment and shows the chosen one in a single
     * transaction, then records its position as current. Clicking the active tab again hides and
     * shows the same fragment, which leaves it visible.
     */
    private void activateFilterOptionItem(
            FilterOptionItem filterOptionItem) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        filterOptionItem.layout.setBackgroundColor(getResources().getColor(
                R.color.white_color));
        filterOptionItem.mFilterTitleTextView.setTextColor(getResources()
                .getColor(R.color.black_text_color));

        // A fragment visited before is only shown again; a first visit adds it, so no fragment is
        // added to the container twice.
        if(getSupportFragmentManager().getFragments().contains(filterOptionItem.filterFragment)) {
            fragmentTransaction.hide(fragments[mCurrentFragmentIndex]);
            fragmentTransaction.show(filterOptionItem.filterFragment);
        } else {
            fragmentTransaction.hide(fragments[mCurrentFragmentIndex]);
            fragmentTransaction.add(R.id.filter_detail_layout, filterOptionItem.filterFragment);
        }

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        mCurrentFragmentIndex = filterOptionItem.position;
    }

    /**
     * Only restyles the tab; fragment visibility is handled entirely by activateFilterOptionItem.
     */
    private void deactivateFilterOptionItem(
            FilterOptionItem filterOptionItem) {
        filterOptionItem.layout.setBackgroundColor(getResources().getColor(
                R.color.screen_activity_menu_color));
        filterOptionItem.mFilterTitleTextView.setTextColor(getResources()
                .getColor(R.color.screen_activity_menu_unselected_color));
    }

    /**
     * Tab clicks activate the chosen tab and restyle every other tab as inactive; the HashMap
     * iteration order does not matter because each item is handled on its own.
     */
    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (mFilterOptionItemMap.keySet().contains(id)) {

            FilterOptionItem selectItem = mFilterOptionItemMap.get(id);

            for (FilterOptionItem filterOptionItem : mFilterOptionItemMap.values()) {
                // equals compares position only, so this matches exactly the clicked tab.
                if (filterOptionItem.equals(selectItem)) {
                    activateFilterOptionItem(selectItem);
                } else {
                    deactivateFilterOptionItem(filterOptionItem);
                }
            }
        } else {
            switch (id) {
                // Reset clears each fragment's choices, returns to the first tab and hides every
                // marker; the cached filter stays unchanged until confirm.
                case R.id.reset_layout:
                    Logger.e("onClick()--fagments.size is " + fragments.length);
                    for (FlightFilterOptionFragment fragment : fragments) {
                        fragment.reset();
                    }
                    for (FilterOptionItem filterOptionItem : mFilterOptionItemMap.values()) {
                        if(filterOptionItem.position == 0) {
                            activateFilterOptionItem(filterOptionItem);
                        } else {
                            deactivateFilterOptionItem(filterOptionItem);
                        }
                    }
                    for (ImageView imageView : mTypeToImageViewMap.values()) {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.confirm_layout:
                    // Record the check status of every fragment
                    mFlightFilter.setFlightTypeOptions(fragments[0].getSelectResult());
                    mFlightFilter.setStartTimeOptions(fragments[1].getSelectResult());
                    mFlightFilter.setFlightCompanyOptions(fragments[2].getSelectResult());

                    // Cache the filter entity
                    SmeCache.setInterFlightFilter(mFlightFilter);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    public ImageView getStartTimeNoLimitUnselectedImage() {

        return mStartTimeNoLimitUnselectedImage;
    }

    /**
     * Sets the entry for ALL to true and MORNING, AFTERNOON and NIGHT to false; only entries
     * already in the map are visited, so an empty map stays empty and no keys are added.
     */
    public void setStartTimeNoLimitFilterResult() {
        Iterator<Map.Entry<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean>> it = getMStartTimeFilterResult().entrySet()
                .iterator();

        while (it.hasNext()) {
            Map.Entry<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> entry = it.next();
            TrainStartTimeFilter.TrainStartTimeFilterType key = entry.getKey();
            if (key == TrainStartTimeFilter.TrainStartTimeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.MORNING) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.AFTERNOON) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.NIGHT) {
                entry.setValue(false);
            }
        }
    }

    /**
     * finish is called before super, so back closes the screen instead of stepping back through
     * the fragment transactions on the back stack.
     */
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * One tab of the filter screen, tying its row view, title, marker image and fragment to its
     * index in fragments.
     */
    private class FilterOptionItem {

        private int position;
        private View layout;
        private TextView mFilterTitleTextView;
        private FlightFilterOptionFragment filterFragment;
        private ImageView mFilterFlagImageView;
        /**
         * Identity is the outer activity plus position, so equals and hashCode ignore the views
         * and the fragment.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            return prime * result + position;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) // 相等的话，肯定是同一个对象
                return true;
            if (obj == null) // 为空则返回false
                return false;
            if (getClass() != obj.getClass()) // 不是同类，则返回false
                return false;
            FilterOptionItem other = (FilterOptionItem) obj;
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            return (position == other.position);
        }
        private InterFlightFilterActivity getOuterType() {
            return InterFlightFilterActivity.this;
        }
    }

    /**
     * Called by a fragment when its selection changes; an empty list hides that category's marker,
     * and any selection shows it.
     */
    @Override
    public void onSelectStatusChanged(List<String> select, FilterType type) {

        ImageView imageView = mTypeToImageViewMap.get(type);
        if(select.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
