/*
 * Bottom dialog that lets the user narrow a flight list by departure time band, airline and cabin
 * class, plus a direct-only checkbox. One ListView is shared by three OptionListAdapter instances:
 * tapping a tab row swaps the adapter and sets currentType, so item clicks reach the adapter being
 * shown. Each adapter keeps its chosen texts in selectedSet, where an empty set means the leading
 * "all" entry is in force. The confirm button copies those sets and the checkbox into the
 * FlightFilter passed to getInstance, and hands it to a FlightList2Activity host before
 * dismissing.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 对单个条件的过滤
 * <p/>
 * 包括时间，航空公司，舱位这三个条件
 */
public class FlightsFilterFragment extends DialogFragment {
    ListView mFilterLv;

    private List<String> filterCompanies;
    private List<String> filterTimes = Arrays.asList("0:00-6:00", "6:00-12:00", "12:00-18:00", "18:00-24:00");//时间选择条件
    private List<String> filterCabins = Arrays.asList("经济舱", "商务舱/头等舱");//舱位选择条件

    /**
     * Which adapter item clicks go to: 0 time, 1 company, 2 cabin. It starts at 0 because initView
     * first attaches mTimeAdapter, and each tab handler changes it together with the adapter.
     */
    private int currentType = 0;
    private OptionListAdapter mTimeAdapter; //时间选择
    private OptionListAdapter mCompanyAdapter;//航空公司选择
    private OptionListAdapter mCabinAdapter;//舱位选择

    private FlightFilter mFlightFilter;
    private boolean mIsInitNeedReset;

    RelativeLayout timeRl;
    RelativeLayout companyRl;
    RelativeLayout cabinRl;
    CheckBox directCb;//是否只查找直达航班


    /**
     * Packs the airline names and the current filter into the arguments Bundle. onCreateView reads
     * both keys without checking, so the fragment must be built through this method.
     */
    public static FlightsFilterFragment getInstance(ArrayList<String> companies, FlightFilter flightFilter) {
        FlightsFilterFragment fragment = new FlightsFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("companies", companies);
        bundle.putSerializable("flightFilter", flightFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the content view exists, so it is done here
        // rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterCompanies = getArguments().getStringArrayList("companies");
        mFlightFilter = (FlightFilter) getArguments().getSerializable("flightFilter");
        View v = inflater.inflate(R.layout.fragment_flights_filter, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists. It anchors the window to the bottom, applies the
        // slide style, drops the default frame background and stretches the width to the screen
        // while keeping the current height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
        getDialog().getWindow().setBackgroundDrawable(null);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                getDialog().getWindow().getAttributes().height);
    }

    /**
     * Wires up the three adapters and all click handlers. setSelectedData is called after setData
     * on each adapter because it marks rows through the views that setData creates.
     */
    private void initView(View v) {
        LinearLayout cancelLl = (LinearLayout) v.findViewById(R.id.reset_layout);
        LinearLayout okLl = (LinearLayout) v.findViewById(R.id.confirm_layout);
        directCb = (CheckBox) v.findViewById(R.id.flights_filter_direct);
        directCb.setChecked(mFlightFilter.isDirectFlight());

        timeRl = (RelativeLayout) v.findViewById(R.id.start_time_layout);
        companyRl = (RelativeLayout) v.findViewById(R.id.air_company_layout);
        cabinRl = (RelativeLayout) v.findViewById(R.id.airplane_cabin_layout);

        mFilterLv = (ListView) v.findViewById(R.id.flights_filter_detail);
        mTimeAdapter = new OptionListAdapter(getActivity());
        mTimeAdapter.setTextForAllOption("全天");
        mTimeAdapter.setData(filterTimes);
        mTimeAdapter.setSelectedData(mFlightFilter.getMStartTimeList());

        mCompanyAdapter = new OptionListAdapter(getActivity());
        mCompanyAdapter.setTextForAllOption("全部");
        mCompanyAdapter.setData(filterCompanies);
        mCompanyAdapter.setSelectedData(mFlightFilter.getMFlightCompanyList());

        mCabinAdapter = new OptionListAdapter(getActivity());
        mCabinAdapter.setTextForAllOption("所有舱位");
        mCabinAdapter.setData(filterCabins);
        // Cabin choice is stored as a code rather than text, so it is turned back into the option
        // text here. Any other code leaves the list empty, and setSelectedData then selects the
        // "all" row.
        int chosenIndex = mFlightFilter.getMCabinIndex();
        List<String> selectedData = new ArrayList<String>();
        // 23: 所有舱位, 21: 经济舱, 22: 商务舱/头等舱
        if (chosenIndex == 23) {
            selectedData.add("所有舱位");
        } else if (chosenIndex == 21) {
            selectedData.add("经济舱");
        } else if (chosenIndex == 22) {
            selectedData.add("商务舱/头等舱");
        }
        mCabinAdapter.setSelectedData(selectedData);

        if (isAdded()) {
            mFilterLv.setAdapter(mTimeAdapter);
            mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    if (currentType == 0) {
                        mTimeAdapter.toggleCheck(position);
                    } else if (currentType == 1) {
                        mCompanyAdapter.toggleCheck(position);
                    } else {
                        mCabinAdapter.toggleCheck(position);
                    }
                }
            });

            if (mIsInitNeedReset) {
                mTimeAdapter.checkAll();
            }
        }

        // The reset button only closes the dialog; nothing is written to mFlightFilter, so the
        // caller keeps its previous filter.
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adapter selections are saved before the direct flag and before the filter is
                // handed over, so the host gets every field at once.
                saveFilter();
                //带入调用方，调用方必须是FlightList2Activity
                mFlightFilter.setDirectFlight(directCb.isChecked());
                if (getActivity() instanceof FlightList2Activity) {
                    ((FlightList2Activity) getActivity()).setFLightFilter(mFlightFilter);
                }
                dismiss();
            }
        });
        //显示不同的内容，适配不同的设置内容
        timeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 0;
                mFilterLv.setAdapter(mTimeAdapter);
            }
        });

        companyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                cabinRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 1;
                mFilterLv.setAdapter(mCompanyAdapter);
            }
        });

        cabinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                currentType = 2;
                mFilterLv.setAdapter(mCabinAdapter);
            }
        });

    }

    /**
     * Writes the three selections back into mFlightFilter. For cabins, no choice, the "all" text,
     * or both classes map to 23; one class maps to 21 or 22. Example: {"经济舱"} gives 21, while
     * {"经济舱", "商务舱/头等舱"} gives 23.
     */
    private void saveFilter() {
        mFlightFilter.setStartTimeOptions(getTimeResult());
        mFlightFilter.setFlightCompanyOptions(getCompanyResult());
        List<String> selectedData = getCabinResult();
        if (selectedData.isEmpty() || selectedData.contains("所有舱位")
                || (selectedData.contains("经济舱") && selectedData.contains("商务舱/头等舱"))) {
            mFlightFilter.setMCabinIndex(23);
        } else {
            if (selectedData.contains("经济舱")) {
                mFlightFilter.setMCabinIndex(21);
            } else if (selectedData.contains("商务舱/头等舱")) {
                mFlightFilter.setMCabinIndex(22);
            }
        }
    }

    /**
     * Copies the time selection into a new list. An empty list means "all day", because checkAll
     * clears the set. The order comes from a HashSet and is not fixed.
     */
    private List<String> getTimeResult() {
        List<String> list = new ArrayList<>();
        if (mTimeAdapter != null) {
            list.addAll(mTimeAdapter.selectedSet);
        }
        return list;
    }

    private List<String> getCompanyResult() {
        List<String> list = new ArrayList<>();
        if (mCompanyAdapter != null) {
            list.addAll(mCompanyAdapter.selectedSet);
        }
        return list;
    }

    private List<String> getCabinResult() {
        List<String> list = new ArrayList<>();
        if (mCabinAdapter != null) {
            list.addAll(mCabinAdapter.selectedSet);
        }
        return list;
    }

    /**
     * Holds one inflated row and its check-mark image. setCheck keeps the isCheck flag and the
     * mark's visibility in step.
     */
    public static class OptionItem {

        private View view;
        private ImageView itemCheck;

        /**
         * 是否被勾选的flag
         */
        private boolean isCheck;

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;

            if (isCheck) {
                itemCheck.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adapter whose rows are all inflated up front in setData and cached by position in mViewMap.
     * getView returns those cached views instead of recycling contentView. When isHaveAll is true,
     * position 0 is the "all" row and the real options start at 1.
     */
    public class OptionListAdapter extends BaseListAdapter<String> {
        //缓存view，便于外部需要时取回
        private final Map<Integer, OptionItem> mViewMap = new HashMap<>();
        private boolean isHaveAll = true;
        private String textForAll;
        private LayoutInflater mInflater;
        //选中的选项文字
        private final Set<String> selectedSet = new HashSet<>();

        public OptionListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Clears the current options, so setData must run afterwards to rebuild the rows for the
         * new setting.
         */
        public void shouldHaveAll(boolean isHaveAll) {
            this.isHaveAll = isHaveAll;
            data.clear();
        }

        public void setTextForAllOption(String textForAll) {
            this.textForAll = textForAll;
        }

        /**
         * An empty or null selection falls back to checkAll. Otherwise the texts are stored as
         * given, and each one found in data marks its row. Texts not in data stay in selectedSet
         * without a visible row. Example: for the cabin list, "所有舱位" is found at index 0, which is
         * the "all" row.
         */
        public void setSelectedData(List<String> selectedData) {
            if (data.isEmpty()) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                checkAll();
            } else {
                selectedSet.clear();
                selectedSet.addAll(selectedData);
                int index;
                for (String text : selectedSet) {
                    index = data.indexOf(text);
                    if (index == -1) {
                        continue;
                    }
                    mViewMap.get(index).setCheck(true);
                }
            }
        }

        /**
         * Puts the "all" label first (textForAll, or "不限" when unset), then the given options.
         * Example: the four time bands become five rows, with "全天" at 0. It then inflates a fresh
         * row per entry. A null list leaves no rows at all.
         */
        @Override
        public void setData(List<? extends String> data) {
            this.data.clear();

            if (data != null) {
                if (isHaveAll) {
                    if (StringUtils.isEmpty(textForAll)) {
                        this.data.add("不限");
                    } else {
                        this.data.add(textForAll);
                    }
                }
                this.data.addAll(data);
            }

            int size = this.data.size();

            mViewMap.clear();
            View view;
            OptionItem optionItem;
            ImageView checkBox;
            for (int i = 0; i < size; i++) {
                view = mInflater.inflate(R.layout.filter_option_item, null);
                checkBox = ((ImageView) view.findViewById(R.id.option_check));

                optionItem = new OptionItem();
                //将整体包括textview和check
                optionItem.view = view;
                //check的设置和获取
                optionItem.itemCheck = checkBox;
                // The starting check state comes from the mark's visibility in the row layout, so
                // the flag matches what the row shows.
                optionItem.isCheck = checkBox.getVisibility() == View.VISIBLE;

                mViewMap.put(i, optionItem);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            View view;

            // With no cached rows, the passed-in view is returned unchanged. Otherwise the text is
            // rebound on every call, and checked rows are drawn in blue.
            if (!mViewMap.isEmpty()) {
                view = mViewMap.get(position).view;

                TextView textView = (TextView) view.findViewById(R.id.option_text);
                textView.setText(data.get(position));

                boolean isChecked = mViewMap.get(position).isCheck;

                if (isChecked) {
                    textView.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black_text_color));
                }

                contentView = view;
            }

            return contentView;
        }

        /**
         * Selects only the "all" row, unchecks every other row and empties selectedSet. It relies
         * on row 0 existing. Without an "all" row it does nothing.
         */
        void checkAll() {
            if (isHaveAll) {
                Set<Integer> keys = mViewMap.keySet();
                OptionItem optionItem = mViewMap.get(0);
                optionItem.setCheck(true);

                for (Integer key : keys) {
                    if (key != 0) {
                        optionItem = mViewMap.get(key);
                        optionItem.setCheck(false);
                    }
                }
                selectedSet.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * 切换选中或未选中状态
         * 对于选中的如果是最后一个，并且具有全选权限的，应默认为全选
         */
        public void toggleCheck(int position) {
            // Without an "all" row, taps change nothing; only the list is refreshed.
            if (isHaveAll) {
                if (position == 0) {
                    checkAll();
                } else {
                    OptionItem optionItem = mViewMap.get(position);
                    if (!optionItem.isCheck) {
                        optionItem.setCheck(true);
                        mViewMap.get(0).setCheck(false);
                        // When the cabin list was opened with "所有舱位" selected, that text sits in
                        // selectedSet. It is cleared here so that a specific class replaces it
                        // rather than joining it.
                        if (selectedSet.contains("所有舱位")) {
                            selectedSet.clear();
                        }
                        selectedSet.add(data.get(position));
                    } else {
                        optionItem.setCheck(false);
                        selectedSet.remove(data.get(position));
                        // Unchecking the last specific option re-selects "all". Example: the time
                        // selection {"6:00-12:00"} tapped again leaves an empty set, and "全天" is
                        // checked again.
                        if (selectedSet.isEmpty()) {
                            mViewMap.get(0).setCheck(true);
                        }
                    }
                }

            }
            notifyDataSetChanged();
        }
    }
}
