/*
 * Shows a scrollable city list grouped into titled sections, with a six-tab bar that jumps to a
 * section and a server search that temporarily replaces the list. setData flattens an ordered map
 * into one list where each section title (a String) comes right before its cities, and records
 * where each title sits in sectionIndex. The tab click listeners look up those positions through
 * getSectionStart and scroll the ListView there. The inner adapter draws String entries as
 * disabled header rows and FlightCityListItem entries as clickable city rows. Search results from
 * the server listener or from mHandler go into searchResult and replace the adapter's list until
 * restore puts mAllItems back.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class InterFlightCityListView extends FrameLayout {

    private ListView mListView;
    private InterFlightCityListAdapter mListAdapter;
    private ChooseInterFlightCityActivity mActivity;
    private Context mContext;
    /**
     * Full flattened list, e.g. [title, city, city, title, city]; the adapter holds this very list
     * object while not searching, and restore hands it back after a search.
     */
    private List<Object> mAllItems = new ArrayList<Object>();
    /**
     * Reused list for search results; every fill clears it first, so results never pile up across
     * searches.
     */
    private List<Object> searchResult = new ArrayList<Object>();
    private LinearLayout mCityTypeLayout;
    private static final int MESSAGE_FINISH_SEARCH = 1;
    /**
     * Maps a section title to the position of that title in mAllItems; the LinkedHashMap keeps the
     * insertion order of setData's map.
     */
    private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();

    /**
     * Tab labels; stay null until initCityTypeBar runs, so toggleTabs must not be called before
     * that.
     */
    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    TextView tab5;
    TextView tab6;

    /**
     * Indicator views under each tab; toggleTabs shows exactly one of them and hides the rest.
     */
    View v1;
    View v2;
    View v3;
    View v4;
    View v5;
    View v6;

    /**
     * The layout is inflated into this FrameLayout as its only child, so findViewById on this view
     * reaches the list and the tab bar. The adapter starts with no list, so the ListView shows
     * nothing until setData.
     */
    public InterFlightCityListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflating with a null root means the layout's own root gets no layout params from
        // inflation; addView then applies this FrameLayout's default params.
        View view = inflate(context, R.layout.inter_flight_city_list_view, null);
        addView(view);

        mCityTypeLayout = (LinearLayout) view.findViewById(R.id.city_type_layout);

        mListView = (android.widget.ListView) findViewById(R.id.list_view);
        mListAdapter = new InterFlightCityListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Positions given to the listener are ListView positions, which include any header views.
     * Title rows never fire clicks because the adapter reports them as disabled.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null map leaves the current list, the index and the adapter untouched. Sections whose list
     * is null or empty are skipped entirely, so they get no title row and no index entry. Example:
     * {A:[x,y], B:[], C:[z]} gives mAllItems [A, x, y, C, z] and sectionIndex {A:0, C:3}.
     */
    public void setData(LinkedHashMap<String, List<? extends FlightCityListItem>> data) {
        if (data != null) {
            mAllItems.clear();
            // The index is rebuilt together with the list, so positions from an earlier data set
            // never survive.
            sectionIndex.clear();
            for (String key : data.keySet()) {
                List<? extends FlightCityListItem> items = data.get(key);
                if (items != null && items.size() > 0) {
                    mAllItems.add(key);
                    // The title was just appended, so size minus one is its own position.
                    sectionIndex.put(key, mAllItems.size() - 1);
                    for (FlightCityListItem item : items) {
                        mAllItems.add(item);
                    }
                }
            }
            // Passes the mAllItems object itself, so any later change to mAllItems shows up in the
            // adapter.
            mListAdapter.setData(mAllItems);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only the values 3 and 4; any other value leaves the tab texts and click listeners as
     * they were. Each tab's text is also the section key it scrolls to. For example, the
     * domestic-popular key is tab 1 for type 3 but tab 6 for type 4. A tab whose section was
     * skipped by setData still changes highlight on click, but the list does not move.
     */
    public void initCityTypeBar(int cityChooseType) {

        // Views are looked up only on the first call; later calls reuse them and replace the
        // earlier click listeners.
        if (tab1 == null) {
            tab1 = (TextView) findViewById(R.id.type_1_text);
            tab2 = (TextView) findViewById(R.id.type_2_text);
            tab3 = (TextView) findViewById(R.id.type_3_text);
            tab4 = (TextView) findViewById(R.id.type_4_text);
            tab5 = (TextView) findViewById(R.id.type_5_text);
            tab6 = (TextView) findViewById(R.id.type_6_text);

            v1 = findViewById(R.id.type_1_tab);
            v2 = findViewById(R.id.type_2_tab);
            v3 = findViewById(R.id.type_3_tab);
            v4 = findViewById(R.id.type_4_tab);
            v5 = findViewById(R.id.type_5_tab);
            v6 = findViewById(R.id.type_6_tab);
        }

        // Type 3 order: domestic popular, international popular, then the four regions.
        if (cityChooseType == 3) {

            tab1.setText("国内热门");
            findViewById(R.id.type_1_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(1);
                    String key = "国内热门";

                    // The key must equal, character for character, a key of the map given to
                    // setData, or the lookup returns -1.
                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        // ListView positions count header views before adapter items, so the
                        // header count is added to the adapter index. With 2 headers and a section
                        // at index 3, the list scrolls to row 5; with no headers both branches
                        // give the same position.
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab2.setText("国际热门");
            findViewById(R.id.type_2_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(2);
                    String key = "国际热门";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab3.setText("亚/大洋洲");
            findViewById(R.id.type_3_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(3);
                    String key = "亚/大洋洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab4.setText("欧洲");
            findViewById(R.id.type_4_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(4);
                    String key = "欧洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab5.setText("美洲");
            findViewById(R.id.type_5_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(5);
                    String key = "美洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab6.setText("非洲");
            findViewById(R.id.type_6_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(6);
                    String key = "非洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });
        } else if (cityChooseType == 4) {
            // Type 4 order: international popular and the four regions first, with domestic
            // popular moved to the last tab.
            tab1.setText("国际热门");
            findViewById(R.id.type_1_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    toggleTabs(1);
                    String key = "国际热门";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab2.setText("亚/大洋洲");
            findViewById(R.id.type_2_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(2);
                    String key = "亚/大洋洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab3.setText("欧洲");
            findViewById(R.id.type_3_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(3);
                    String key = "欧洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab4.setText("美洲");
            findViewById(R.id.type_4_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(4);
                    String key = "美洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab5.setText("非洲");
            findViewById(R.id.type_5_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(5);
                    String key = "非洲";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });

            tab6.setText("国内热门");
            findViewById(R.id.type_6_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleTabs(6);
                    String key = "国内热门";

                    int pos = getSectionStart(key);
                    if (pos != -1) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                        } else {
                            mListView.setSelectionFromTop(pos, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights tab num in the theme colour and shows its indicator, while the other five turn
     * gray. INVISIBLE rather than GONE keeps each hidden indicator's space, so the tab bar layout
     * does not shift. Values outside 1 to 6 change nothing.
     */
    private void toggleTabs(int num) {
        switch (num) {
            case 1:
                tab1.setTextColor(getResources().getColor(R.color.theme_blue));
                tab2.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab3.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab4.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab5.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab6.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                v5.setVisibility(View.INVISIBLE);
                v6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tab2.setTextColor(getResources().getColor(R.color.theme_blue));
                tab1.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab3.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab4.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab5.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab6.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                v5.setVisibility(View.INVISIBLE);
                v6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tab3.setTextColor(getResources().getColor(R.color.theme_blue));
                tab2.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab1.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab4.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab5.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab6.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v3.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                v5.setVisibility(View.INVISIBLE);
                v6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tab4.setTextColor(getResources().getColor(R.color.theme_blue));
                tab2.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab3.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab1.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab5.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab6.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v4.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v5.setVisibility(View.INVISIBLE);
                v6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                tab5.setTextColor(getResources().getColor(R.color.theme_blue));
                tab2.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab3.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab4.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab1.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab6.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v5.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                tab6.setTextColor(getResources().getColor(R.color.theme_blue));
                tab2.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab3.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab4.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab5.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
                tab1.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

                v6.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                v5.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Renders a mixed list: String entries become section titles and FlightCityListItem entries
     * become city rows, each with its own view type so recycled views match.
     */
    public class InterFlightCityListAdapter extends BaseAdapter {

        /**
         * Null until the first setData call; the count and item methods treat null as an empty
         * list.
         */
        protected List<Object> items;

        private static final int ITEM_VIEW_TYPE_INDEX = 0;
        private static final int ITEM_VIEW_TYPE_CONTENT = 1;

        /**
         * Keeps a reference to the given list, not a copy, then refreshes the ListView.
         */
        public void setData(List<Object> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports 0 rows until a list has been set.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No range check beyond the list's own, so an out-of-range position throws from
            // List.get.
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only city entries are clickable; title strings, and null entries, are disabled.
            return getItem(position) instanceof FlightCityListItem;
        }

        /**
         * Must stay 2, because getItemViewType returns 0 or 1 and ListView requires view types
         * below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same instanceof test as isEnabled, so a row is a content row exactly when
            // it is clickable.
            return isEnabled(position) ? ITEM_VIEW_TYPE_CONTENT : ITEM_VIEW_TYPE_INDEX;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == ITEM_VIEW_TYPE_INDEX) {
                // Any non-city entry is cast to String; an entry of any other type would throw
                // ClassCastException here.
                String indexLabel = (String) getItem(position);
                return getIndexView(indexLabel, convertView);
            } else if (itemViewType == ITEM_VIEW_TYPE_CONTENT) {
                FlightCityListItem listItem = (FlightCityListItem) getItem(position);
                return getContentView(listItem, convertView);
            } else {
                Logger.e("Unknown item view type");
                return null;
            }
        }

        public View getIndexView(String indexLabel, View convertView) {
            if (convertView == null) {
                // Inflates a fresh title row only when there is no recycled view; otherwise just
                // the label text is replaced.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.common_city_list_item_index, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.index_label);
            textView.setText(indexLabel);
            return convertView;
        }

        public View getContentView(FlightCityListItem listItem, View convertView) {
            if (convertView == null) {
                // Inflates a fresh city row only when there is no recycled view; otherwise only
                // the city name is rebound.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item,
                        null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.city_name);
            // The row shows only the text returned by getText of the list item.
            textView.setText(listItem.getText());
            return convertView;
        }
    }

    /**
     * Returns the position of the section's title in mAllItems, or -1 when there is no data or the
     * section is unknown. The position refers to the full list, so it matches the screen only
     * while the adapter shows mAllItems, before a search or after restore.
     */
    public int getSectionStart(String sectionKey) {
        if (sectionIndex.isEmpty())
            return -1;

        // sections with no cities are never indexed
        Integer index = sectionIndex.get(sectionKey);
        return index != null ? index.intValue() : -1;
    }

    /**
     * Switches the adapter back from search results to the full list; the adapter's setData
     * triggers the refresh.
     */
    public void restore() {
        mListAdapter.setData(mAllItems);
    }

    private ArrayList<FlightCityEntity> searchItem(String condition) {
        ArrayList<FlightCityEntity> cityList = new ArrayList<FlightCityEntity>(0);
        return cityList;
    }

    /** 请求服务器查找城市数据 */
    public void searchItemAsync(String queryStr) {
        // The query string goes to the controller together with a fresh listener per call. Its
        // callbacks replace the list on success and show a toast on failure.
        I18nFlightController.call(false, I18nClientService.SmeService.GET_FLIGHT_CITY_BY_KEY,
                new GetInterFlightCityListener(), queryStr);
    }

    /**
     * Receives the city-search response and turns each returned city entity into a list row.
     */
    private class GetInterFlightCityListener implements ControllerListener<GetI18nFlightCityListResponse> {

        @Override
        public void succeed(GetI18nFlightCityListResponse response) {
            GetFlightCityListEntity cityListEntity;
            // A response without data leaves the current list as shown.
            if (response.getData() != null) {
                // Clearing first discards the previous search; if the adapter already holds
                // searchResult, the shown rows change at this point.
                searchResult.clear();
                cityListEntity = response.getData();
                List<FlightCityEntity> allCities = cityListEntity.getData();

                for (FlightCityEntity city : allCities) {
                    searchResult.add(new FlightCityListItem(city));
                }
                // From here until restore, getSectionStart positions no longer match the rows on
                // screen.
                mListAdapter.setData(searchResult);
            }
        }

        @Override
        public void fail(int responseCode, String message, GetI18nFlightCityListResponse t) {
            // Shows the server's message using the activity from setActivity as context, so
            // setActivity has to be called before searching.
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            // On an exception a fixed search-failed string is shown instead of any server message.
            Toast.makeText(mActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that built this view. Messages
     * with other what values fall through the switch and are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_FINISH_SEARCH:

                    // Same rebuild as the server success path: clear, wrap each entity, then hand
                    // the list to the adapter.
                    searchResult.clear();
                    @SuppressWarnings("unchecked")
                    List<FlightCityEntity> result = (ArrayList<FlightCityEntity>) msg.obj;
                    for (FlightCityEntity entity : result) {
                        searchResult.add(new FlightCityListItem(entity));
                    }

                    mListAdapter.setData(searchResult);
                    break;
            }
        }
    };

    /**
     * Stores the activity used only as the Toast context in the search listener.
     */
    public void setActivity(ChooseInterFlightCityActivity activity) {
        mActivity = activity;
    }
}
