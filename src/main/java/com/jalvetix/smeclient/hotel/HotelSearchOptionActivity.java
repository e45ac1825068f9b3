/*
 * Runs a hotel search screen. While the query box is empty it lists saved search history. Once
 * text is typed it asks the hotel controller for the selected city's hot zones, filters them by
 * name on a worker thread and passes the matches to the list adapter through mHandler on the main
 * thread. Tapping an entry either returns the choice to the calling screen as a result or opens
 * the hotel list or room screen, depending on the source named in the launching intent. The choice
 * is then saved as a history string in shared preferences. Two flags, mIsLoadingHotZones and
 * mIsFinishLoadingHotZones, stop a second hot-zone request while one is pending or after one has
 * finished.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.common.domain.ZoneInfo;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens for its own list's item clicks, and for scroll events that drive paging of the adapter's
 * hotel results.
 */
public class HotelSearchOptionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private HotelSearchOptionListAdapter mAdapter;
    // 点击了Listview条目后，处于哪个界面：1：后面可能要再返回将会返回这个界面，2：后面正常启动下个界面。
    private String mHotelSearchSrc;
    private ListView mListView;
    private List<HotZoneGroup> hotZoneGroups;
    /**
     * Replaced by the server's zone list when the hot-zone request succeeds, and read by each
     * filter thread; it can become null if the response has no zones.
     */
    private List<ZoneInfo> hotZones = new ArrayList<ZoneInfo>();
    /**
     * Touched only on the main thread inside mHandler, and handed to the adapter after each
     * accepted filter result.
     */
    private final List<LocationItem> filteredHotZones = new ArrayList<LocationItem>();
    /**
     * The three scroll fields are recorded by onScroll and checked in onScrollStateChanged to tell
     * whether the last row is on screen.
     */
    private int firstItemIndex;
    private int visibleItem;
    private int totalItem;
    /**
     * True from the moment the hot-zone request is sent until a callback arrives.
     */
    private boolean mIsLoadingHotZones;
    /**
     * Once true, typing filters the stored zones directly and never calls the server again.
     */
    private boolean mIsFinishLoadingHotZones;
    private EditText mQueryEdit;
    /**
     * Last text read from the query box; filter results are accepted only while they still match
     * it.
     */
    private String mQuery;
    private static final int MESSAGE_FETCH_HOTZONES_FINISH = 1;
    private static final int MESSAGE_QUERY_HOTZONES_FINISH = 2;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView gives mAdapter to the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_option);
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索酒店";
    }

    /**
     * Flattens every group on one background thread, then posts the fetch-finished message. The
     * handler marks loading as done and filters for the current text. Nothing happens when there
     * are no groups.
     */
    private void fetchAllHotZonesAsync(final List<LocationItem> hotZones) {
        if (hotZoneGroups != null && !hotZoneGroups.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    for (HotZoneGroup hotZoneGroup : hotZoneGroups) {
                        fetchAllHotZones(hotZoneGroup, hotZones);
                    }
                    mHandler.sendEmptyMessage(MESSAGE_FETCH_HOTZONES_FINISH);
                };
            }.start();
        }
    }

    private void queryHotZonesAsync(final String query) {
        // Each worker fills its own list; the handler copies it into the shared result list on the
        // main thread and passes it to the adapter, if the query is still the current one.
        final List<LocationItem> result = new ArrayList<LocationItem>();
        new Thread() {
            @Override
            public void run() {
                // The null check covers a success response that carried no zones. Matching uses
                // String.contains, which is case-sensitive: "Park" matches "Central Park" but
                // "park" does not.
                if (hotZones != null) {
                    for (ZoneInfo hotZone : hotZones) {
                        if (hotZone.getName().contains(query)) {
                            result.add(hotZone);
                        }
                    }
                }
                // The query is stored in the message's bundle so the handler can drop results for
                // text that has since changed.
                Message msg = mHandler.obtainMessage(MESSAGE_QUERY_HOTZONES_FINISH, result);
                msg.getData().putString("query", query);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * @param hotZoneGroup 热点分组
     * @param hotZones 递归结果集
     */
    private void fetchAllHotZones(HotZoneGroup hotZoneGroup, List<LocationItem> hotZones) {
        // Walks the tree depth first: nested groups recurse, and each leaf is added with the name
        // of the innermost group that holds it.
        List<LocationItem> locationItems = hotZoneGroup.getHotZones();
        String hotZoneType = hotZoneGroup.getName();
        if (locationItems != null && !locationItems.isEmpty()) {
            for (LocationItem locationItem : locationItems) {
                if (locationItem instanceof HotZoneGroup) {
                    fetchAllHotZones((HotZoneGroup) locationItem, hotZones);
                } else {
                    // This type tag is what onItemClick later tests for "business" or "district"
                    // to fill the matching code.
                    locationItem.setType(hotZoneType);
                    hotZones.add(locationItem);
                }
            }
        }

    }

    private void requestGetHotZones() {
        final HotelCity hotelCity = SmeCache.getSelectHotelCity();
        // With no city selected nothing is requested, so typed text produces no zone matches.
        if (hotelCity != null && isNeedToLoadingHotZones()) {
            // The flag is set before the call so that the next keystroke takes the plain filter
            // path only after loading ends, and never sends a second request.
            mIsLoadingHotZones = true;
            HotelController.call(false, HotelClientService.HotelServiceType.GET_HOT_ZONES,
                    new GetHotelHotZoneControllerListener(), hotelCity.getCityCode());
        }
    }

    private boolean isNeedToLoadingHotZones() {
        return !mIsLoadingHotZones && !mIsFinishLoadingHotZones;
    }

    private void initData() {
        // Names the screen that opened this one; "HotelListActivity" makes every pick return as a
        // result instead of starting a new screen.
        mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
        mAdapter = new HotelSearchOptionListAdapter(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.option_list);
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        // The footer is added before setAdapter and then removed, so the list can wrap the adapter
        // for footers and the load-more view can be shown again later.
        mListView.addFooterView(mLoadMoreView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadMoreView);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // History fills the fresh adapter before the text listener exists, so the first screen
        // shows past searches.
        showSearchHistory();
        mQueryEdit = (EditText) findViewById(R.id.query_edit);
        final String keyword = getIntent().getStringExtra("extra_keyword");
        mQueryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rereads the whole box, so pasting and deleting go through the same
                // path.
                mQuery = mQueryEdit.getText().toString();
                // Emptying the box clears the adapter first, because showSearchHistory only
                // appends entries.
                if (mQuery.equals("")) {
                    mIsClearKeyword = true;
                    mAdapter.clear();
                    mListView.removeFooterView(mLoadMoreView);
                    showSearchHistory();
                } else {
                    mIsClearKeyword = false;
                    // On the first non-empty text only the request goes out; the handler filters
                    // for whatever mQuery holds once the zones arrive.
                    if (isNeedToLoadingHotZones()) {
                        requestGetHotZones();
                    } else {
                        queryHotZonesAsync(mQuery);
                    }
                    mAdapter.setQuery(mQuery);
                    return;
                }

            }
        });
        // The text is set after the listener is attached, so a keyword passed by the caller runs
        // the same search as typing.
        if (StringUtils.isNotEmpty(keyword)) {
            mQueryEdit.setText(keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch picks by query type and then either returns a result or opens the next
        // screen, depending on mHotelSearchSrc.
        final HotelQuery hotelQuery = (HotelQuery) mAdapter.getItem(position);
        // The brand id is the part of the query before the first ':', so "12:abc" gives "12".
        if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_BRAND) {
            // When opened from the hotel list, the choice goes back as a result and this screen
            // closes; otherwise a new hotel list is started and told its source.
            if (mHotelSearchSrc.equals("HotelListActivity")) {
                final Intent intent = new Intent();
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                intent.putExtra("extra_hotel_brand_id", hotelQuery.getMQuery().split(":")[0]);
                intent.putExtra("extra_hotel_query", hotelQuery);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                final Intent intent = new Intent(this, HotelListActivity.class);
                intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                intent.putExtra("extra_hotel_brand_id", hotelQuery.getMQuery().split(":")[0]);
                intent.putExtra("extra_hotel_query", hotelQuery);
                startActivity(intent);
            }
            // Saved as title&keyword=title&type=brand&brandId=id, which the SEARCH_HISTORY branch
            // below parses by key prefix.
            saveSearchHistory(hotelQuery.getMTitle() + "&keyword=" + hotelQuery.getMTitle()
                    + "&type=brand&brandId=" + hotelQuery.getMQuery().split(":")[0]);
        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION) {
            // Both coordinates are assigned in each branch below, which the history string at the
            // end relies on.
            double latitude, longitude;
            String business = "";
            String district = "";
            if (mHotelSearchSrc.equals("HotelListActivity")) {
                final Intent intent = new Intent();
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                final LocationItem locationItem = hotelQuery.getMLocation();
                longitude = locationItem.getLongitude();
                latitude = locationItem.getLatitude();
                // The point is written longitude first, as "lon,lat".
                intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude()
                        + "," + locationItem.getLatitude());
                intent.putExtra("extra_hotel_query", hotelQuery);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                final Intent intent = new Intent(this, HotelListActivity.class);
                intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                final LocationItem locationItem = hotelQuery.getMLocation();
                longitude = locationItem.getLongitude();
                latitude = locationItem.getLatitude();
                // Only this branch stores the point in SmeCache and reads the zone's business or
                // district code; when returning a result both codes stay empty in the saved
                // history.
                SmeCache.setSelectLocationPoint(new LatLonPoint(latitude, longitude));
                if (locationItem.getType() != null && locationItem.getType().equals("business")) {
                    business = locationItem.getCode();
                } else if (locationItem.getType() != null && locationItem.getType().equals("district")) {
                    district = locationItem.getCode();
                }
                intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude()
                        + "," + locationItem.getLatitude());
                intent.putExtra("extra_hotel_query", hotelQuery);
                startActivity(intent);
            }
            saveSearchHistory(hotelQuery.getMTitle() + "&" + "keyword" + "=" +
                    hotelQuery.getMTitle() + "&" + "type" + "=" + "location" + "&" + "latitude" + "=" +
                    latitude + "&" + "longitude" + "=" + longitude + "&" + "business" + "=" +
                    business + "&" + "district" + "=" + district);
        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
            final HotelInfo selectHotel = hotelQuery.getMHotelInfo();
            // An unavailable hotel does nothing on tap, and no history is saved for it.
            if (selectHotel.isAvailable()) {
                SmeCache.setSelectHotelInfo(selectHotel);
                final Intent intent = new Intent(this, RoomInfoActivity.class);
                startActivity(intent);
                saveSearchHistory(hotelQuery.getMHotelInfo().getHotelName() + "&" +
                        "keyword" + "=" + selectHotel.getHotelName() + "&" +
                        "type" + "=" + "hotel_name" + "&" + "name" + "=" + selectHotel.getHotelName()
                        + "&" + "id" + "=" + selectHotel.getHotelId() + "&" + "address"
                        + "=" + selectHotel.getAddress() + "&" + "latitude" + "=" +
                        selectHotel.getLatitude() + "&" + "longitude" + "=" +
                        selectHotel.getLongitude());
            }
         } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
            // The clear-history row is recognised by its text, which matches the resource string
            // that showSearchHistory appends last.
            if (hotelQuery.getMQuery().equals(getResources()
                    .getString(R.string.hotel_search_clear_history))) {
                mAdapter.clear();
                clearSearchHistories();
           } else {
               String keyword = "";
               String type = "";
               String name = "";
               String hotelId = "";
               String address = "";
               String reviewScore = "";
               String source = "";
               String latitude = "";
               String longitude = "";
               String historyParamStr = hotelQuery.getMQuery();
               // Splits the saved string on '&' and matches each key by prefix; substring skips
               // the key and its '='. For "Foo&keyword=Foo&type=brand&brandId=7" this gives
               // keyword "Foo" and type "brand".
               List<String> historyParams = Arrays.asList(historyParamStr.split("&"));
               Iterator<String> iterator = historyParams.iterator();
               while (iterator.hasNext()) {
                   String historyParam = iterator.next();
                   if (historyParam.startsWith("keyword")) {
                       keyword = historyParam.substring("keyword".length() + 1);
                   } else if (historyParam.startsWith("type")) {
                       type = historyParam.substring("type".length() + 1);
                   }
               }
               // A saved hotel is rebuilt from its stored fields and opened directly in the room
               // screen, without a new search.
               if (type.equals("hotel_name")) {
                   HotelInfo selectHotel = new HotelInfo();
                   Iterator<String> hotelNameHistories = historyParams.iterator();
                   while (hotelNameHistories.hasNext()) {
                       String historyParam = hotelNameHistories.next();
                       if (historyParam.startsWith("name")) {
                           name = historyParam.substring("name".length() + 1);
                       } else if (historyParam.startsWith("id")) {
                           hotelId = historyParam.substring("id".length() + 1);
                       } else if (historyParam.startsWith("address")) {
                           address = historyParam.substring("address".length() + 1);
                       } else if (historyParam.startsWith("reviewScore")) {
                           reviewScore = historyParam.substring("reviewScore".length() + 1);
                       } else if (historyParam.startsWith("source")) {
                           source = historyParam.substring("source".length() + 1);
                       } else if (historyParam.startsWith("latitude")) {
                           latitude = historyParam.substring("latitude".length() + 1);
                       } else if (historyParam.startsWith("longitude")) {
                           longitude = historyParam.substring("longitude".length() + 1);
                       }
                   }
                   selectHotel.setHotelName(name);
                   selectHotel.setAddress(address);
                   selectHotel.setHotelId(hotelId);
                   selectHotel.setLatitude(Double.parseDouble(latitude));
                   selectHotel.setLongitude(Double.parseDouble(longitude));
                   SmeCache.setSelectHotelInfo(selectHotel);
                   final Intent intent = new Intent(this, RoomInfoActivity.class);
                   startActivity(intent);
               } else {
                  // Brand and location histories pass the whole saved string on, so the hotel list
                  // can restore their filters from it.
                  if (mHotelSearchSrc.equals("HotelListActivity")) {
                      final Intent intent = new Intent();
                      intent.putExtra("extra_keyword", keyword);
                      intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                      intent.putExtra("extra_hotel_query", hotelQuery);
                      setResult(RESULT_OK, intent);
                   } else {
                       final Intent intent = new Intent(this, HotelListActivity.class);
                       intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                       intent.putExtra("extra_keyword", keyword);
                       intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                       intent.putExtra("extra_hotel_query", hotelQuery);
                       startActivity(intent);
                   }
               }
               // Closes only when returning to the hotel list; in the hotel_name case this also
               // closes the screen after starting the room screen.
               if (mHotelSearchSrc.equals("HotelListActivity")) {
                   finish();
               }
           }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            // The home button goes through onBackPressed, so it gets the same empty-query
            // handling.
            case android.R.id.home: {
                onBackPressed();
                handled = true;
                break;
            }

            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }

        }

        return handled;
    }

    @Override
    public void onBackPressed() {

        // isEmpty also covers null, which mQuery holds before any typing. An empty query returns
        // RESULT_OK with an intent that has no extras; otherwise the default back behaviour
        // applies.
        if (StringUtils.isEmpty(mQuery)) {
            final Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when paging is allowed, no load is running, scrolling has
        // stopped, the last row is on screen (first 10 + visible 5 == total 15) and the footer is
        // visible.
        if (this.isCanLoadMore() && !mLoadingBuilder.isLoading()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && this.firstItemIndex + this.visibleItem == this.totalItem
                && this.getLoadMoreView().getVisibility() == View.VISIBLE) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            TextView tv = (TextView) this.mLoadMoreView.findViewById(R.id.foot_message);
            tv.setText(R.string.foot_view_loading_text);
            // Asks for the page after the adapter's current one, with its current hotel name and
            // the location point cached by the last location pick.
            mAdapter.requestGetHotelList(mAdapter.getCurrentPage() + 1,
                    mAdapter.getCurrentHotelName(), SmeCache.getSelectLocationPoint(), false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only records positions; the decision to load waits until scrolling stops.
        this.firstItemIndex = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        this.totalItem = totalItemCount;
    }

    /**
     * False until setIsCanLoadMore turns it on.
     */
    public boolean isCanLoadMore() {
        return mIsCanLoadMore;
    }

    public void setIsCanLoadMore(boolean mIsCanLoadMore) {
        this.mIsCanLoadMore = mIsCanLoadMore;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreView(View mLoadMoreView) {
        this.mLoadMoreView = mLoadMoreView;
    }

    private ProgressBar mReqMoreProgress;
    private boolean mIsCanLoadMore = false;
    private View mLoadMoreView;
    /**
     * Set to true when the box becomes empty and to false when text is typed; read through
     * isClearKeyword.
     */
    private boolean mIsClearKeyword = false;

    private ArrayList<String> getSearchHistories() {
        final ArrayList<String> searchHistories = new ArrayList<String>(0);
        // History lives under key "history" in the private "history_strs" file as entries joined
        // by ';'.
        final SharedPreferences sp = this.getSharedPreferences("history_strs",
                Context.MODE_PRIVATE);
        String searchHistoriesStr = sp.getString("history", "");
        if (searchHistoriesStr == null || searchHistoriesStr.equals("")) {
            return searchHistories;
        }
        // String.split drops trailing empty strings, so "a;b;" gives ["a", "b"] and ";" gives an
        // empty array, which the next check catches.
        String[] searchHistoriesArray = searchHistoriesStr.split(";");
        if (searchHistoriesArray.length == 0) {
            return searchHistories;
        }
        for (String historiesStr : searchHistoriesArray) {
            searchHistories.add(historiesStr);
        }

        return searchHistories;
    }

    /**
     * Adds a new entry at the front and rewrites the whole stored string.
     */
    private void saveSearchHistory(String inputText) {
        SharedPreferences sp = this.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        String historyStr = sp.getString("history", "");
        String[] historyArrays = historyStr.split(";");
        // "".split(";") returns one empty string, so an empty store is reset to no entries.
        if (historyStr.equals("")) {
            historyArrays = new String[0];
        }
        // An exact duplicate returns early and keeps the old order, so a repeated choice is not
        // moved to the front.
        for (int i = 0; i < historyArrays.length; i++) {
            if (historyArrays[i].equals(inputText)) {
                return;
            }
        }
        ArrayList<String> historyList = new ArrayList<String>(0);
        for (String history : historyArrays) {
            if (!history.equals("")) {
                historyList.add(history);
            }
        }
        // With ten stored, the last (oldest) one is dropped to make room for the new one.
        if (historyList.size() == 10) {
            historyList.remove(9);
        }
        StringBuilder sbHistory = new StringBuilder();
        // Newest first, each followed by ';': stored "b;a;" plus input "c" becomes "c;b;a;".
        sbHistory.append(inputText).append(";");
        for (int i = 0; i < historyList.size(); i++) {
            sbHistory.append(historyList.get(i)).append(";");
        }
        sp.edit().putString("history", sbHistory.toString()).commit();
    }

    private void clearSearchHistories() {
        SharedPreferences sp = this.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        // An empty string is what getSearchHistories treats as no history.
        sp.edit().putString("history", "").commit();
    }

    private void showSearchHistory() {
        final ArrayList<String> searchHistories = getSearchHistories();
        // The clear row is added only when at least one entry exists, and always after all of
        // them.
        if (searchHistories.size() > 0) {
            for (String searchHistory : searchHistories) {
                if (!searchHistory.equals("")) {
                    final HotelQuery hotelQuery = new HotelQuery(searchHistory,
                            HotelQuery.QueryType.SEARCH_HISTORY);
                    mAdapter.getHotelQueries().add(hotelQuery);
                }
            }
           HotelQuery hotelQuery = new HotelQuery(getResources()
                    .getString(R.string.hotel_search_clear_history), HotelQuery.QueryType.SEARCH_HISTORY);
           mAdapter.getHotelQueries().add(hotelQuery);
        }
    }

    public boolean isClearKeyword() {
        return mIsClearKeyword;
    }

    private class GetHotelHotZoneControllerListener implements
            ControllerListener<GetHotelHotZoneResponse> {



        @Override
        public void succeed(GetHotelHotZoneResponse response) {
            response.getData();
            // The server's zone list replaces the field that the filter threads read.
            hotZones = response.getZoneInfos();
            mIsLoadingHotZones = false;
            // A non-empty list posts the fetch-finished message, so the handler filters the
            // current text. An empty or null list just marks loading done, and later typing then
            // filters an empty set.
            if (hotZones != null && !hotZones.isEmpty()) {
                mHandler.sendEmptyMessage(MESSAGE_FETCH_HOTZONES_FINISH);
            } else {
                mIsFinishLoadingHotZones = true;
            }
        }

        @Override
        public void fail(int code, String message, GetHotelHotZoneResponse response) {
            // Only the loading flag is cleared on failure, so the next keystroke sends the request
            // again.
            mIsLoadingHotZones = false;
        }

        @Override
        public void occurException(Exception exception) {
            mIsLoadingHotZones = false;
        }
    }

    /**
     * Built with the no-argument constructor during field setup, so it runs messages on the looper
     * of the thread that created the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FETCH_HOTZONES_FINISH: {
                    // 获取城市热点成功
                    mIsFinishLoadingHotZones = true;
                    // Filters whatever is in the box now, which may be longer than the text that
                    // started the load.
                    queryHotZonesAsync(mQuery);
                    break;
                }
                case MESSAGE_QUERY_HOTZONES_FINISH: {
                    // Stale results are dropped: if "Ce" finishes after the box already reads
                    // "Cen", its list is ignored.
                    if (msg.getData().getString("query", "").equals(mQuery)) {
                        // The same list object is cleared and refilled each time instead of
                        // handing the worker's list to the adapter.
                        filteredHotZones.clear();
                        filteredHotZones.addAll((List<LocationItem>) msg.obj);
                        mAdapter.addHotZoneQuery(filteredHotZones);
                    }
                    break;
                }
                default:
                    break;
            }
       }
    };
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            final TextView tipTV = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            tipTV.setText(R.string.foot_view_loading_text);
        }
    };
}
