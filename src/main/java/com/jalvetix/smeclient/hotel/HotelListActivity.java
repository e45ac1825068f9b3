/*
 * Shows hotel search results for the city, dates and price filter held in SmeCache, both as a
 * paged list and as clustered price markers on an AMap map, and switches between the two through
 * the options menu. Every search ends in HotelController.call with this activity as listener;
 * succeed, fail and occurException then append or clear pages in mTotalHotelList, which feeds the
 * list adapter through performSort and the map through updateMapView. Searches start from intent
 * extras in onCreate, from option screens in onActivityResult, from long presses and from camera
 * drags, and history searches reparse mHistoryParamStr on every page. mRequestCount counts
 * requests in flight so the loading dialog closes only when the last one answers, and
 * HotelListHandler orders the fading address and loading tips.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow2;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow3;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.widget.HotelDetailPager;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own listener for the hotel list service, list scrolling, button clicks, map markers,
 * camera moves, long presses, map loading and reverse geocoding, so all of these callbacks share
 * the fields below.
 */
public class HotelListActivity extends BaseActivity implements ControllerListener<GetHotelListResponse>,
        AbsListView.OnScrollListener, View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,
        AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * What codes handled by HotelListHandler: each show code cancels the other and any pending
     * hide, while MESSAGE_HIDE_TIP fades the tip out.
     */
    private static final int MESSAGE_SHOW_LOCATION_TIP = 3;
    private static final int MESSAGE_SHOW_LOAD_TIP = 4;
    private static final int MESSAGE_HIDE_TIP = 5;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they are a
     * separate set from the handler codes above even where the numbers coincide.
     */
    private static final int REQUEST_SORT = 1;
    private static final int FILTER_PRICE = 2;
    private static final int SEARCH_HOTEL = 3;

    private MapView mHotelMapView;

    private ListView mListView;
    private View mLoadMoreView;

    /**
     * Every row received for the current search, page after page; a page-1 response or a new
     * search clears it, and only its first MAP_MAX_COUNT entries reach the map.
     */
    private final List<HotelInfo> mTotalHotelList = new ArrayList<>();

    /**
     * Number of pages already received, not the page being requested: succeed increments it, and
     * setting it to 0 before a request makes the next response count as page 1 and replace the
     * stored rows.
     */
    private int currentPage;
    /**
     * firstItemIndex, visibleItem and totalItem mirror the last onScroll call so
     * onScrollStateChanged can tell when the footer row is on screen.
     */
    private int totalItem;
    private int firstItemIndex;
    private int visibleItem;

    private HotelListAdapter mHotelListAdapter;
    private HotelIntegralFilter mHotelFilter;
    private ProgressBar mReqMoreProgress;
    /**
     * Business or district code of the last plain search; load-more resends whichever is set,
     * business first, and requestGetHotelList with only a point resets both to null.
     */
    private String mBusiness;
    private String mDistrict;
    
    /**
     * Total pages reported by the latest response; 0 means no hotel matched and brings up the
     * empty view.
     */
    private int mTotalPageNum;
    /**
     * Requests sent minus callbacks received: each request increments it and each of succeed, fail
     * and occurException decrements it, so overlapping requests keep the loading dialog until the
     * last answer. The list-mode toast also waits for it to be 0.
     */
    private int mRequestCount;

    /**
     * True while more pages remain; set on a first page when the response reports more than one
     * page and cleared when the last page arrives.
     */
    private boolean isCanLoadMore = false;

    /** 是否需要进行地图展开和缩小处理 */
    private boolean mIsNeedToSpan;

    private RelativeLayout mDisplayMapLayout;
    private LinearLayout mDisplayListLayout;

    private AMap mMap;
    private GeocodeSearch mGeocodeSearch;

    /**
     * Normal and selected marker backgrounds; generateHotelItemIcon reads their bitmaps and
     * intrinsic sizes, so both resources have to be bitmap drawables for the casts to hold.
     */
    private BitmapDrawable mPriceMapItemDrawable;
    private BitmapDrawable mSelectPriceMapItemDrawable;
    /**
     * One entry per hotel marker on the map, rebuilt by drawHotelMarker and recoloured in place by
     * updateHotelMarker.
     */
    private final List<HotelMarker> mHotelMarkers = new ArrayList<>();

    private HotelDetailPager mHotelDetailPager;
    private HotelListHandler mHotelHandler;
    private TextView mTargetDescTextView;
    private TextView mHotelMapSearchBarButton;

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    /**
     * Whether performSort may show its own processing dialog; copied from the loading flag of the
     * last request.
     */
    private boolean mIsNeedToShowLoading;
    /**
     * Latest reverse-geocode query; onRegeocodeSearched compares each answer with it.
     */
    private RegeocodeQuery mCurrentTargetQuery;

    /**
     * Name of the screen that opened this one, read from the intent; onCreate calls equals on it,
     * so the extra has to be present.
     */
    private String mHotelSearchSrc;
    /**
     * Becomes true the first time the map is shown and stays true; from then on each successful
     * response redraws the map.
     */
    private boolean mIsMapInit;

    /**
     * Brand filter sent with plain searches: the single brand id taken from the search screen, or
     * null for no brand filter.
     */
    private List<String> mBrandIds;
    private List<String> mRegionPoints;
    /**
     * True when the price popup returned equal start and end, meaning no price limit; mirrored in
     * SmeCache and decides whether onClick passes the current range back to the popup.
     */
    private boolean mPriceUnlimited;

    /**
     * Cap on how many leading rows of mTotalHotelList are clustered onto the map and used for the
     * drag distance.
     */
    private static final int MAP_MAX_COUNT = 20;

    private View mNoRecordView;

    //添加搜索框相关 begin
    private Calendar mCheckInDate;
    /**
     * Stay dates the shown results were fetched for; onResume compares them with SmeCache to
     * detect a change made on another screen.
     */
    private Calendar mCheckOutDate;
    /**
     * mSearchKeyword goes out as a name keyword only while this is true; initData sets it when the
     * cached filter has a keyword, and each query branch from the search screen sets it false.
     */
    private boolean mIsUseSearchNameKeyword;
    private TextView mHotelListSearchBarButton;
    private String mSearchKeyword;
    /**
     * Device position and its city; together with mIsSameCity they enable the my-location button
     * and the blue device marker.
     */
    private LatLonPoint mLocatePoint;
    private HotelCity mLocateCity;
    /**
     * True when the located city is the selected city, decided once in initData.
     */
    private boolean mIsSameCity;
    private HotelCity mSelectCity;
    private HotelInfo mSelectHotelInfo;
    /**
     * Search centre to return to when the search screen hands back no query; brand searches,
     * device-location fallbacks and long presses update it.
     */
    private LatLonPoint mPreTargetPoint;
    /**
     * While true, camera moves only redraw markers; while false, a long enough drag starts a new
     * search at the camera centre.
     */
    private boolean mIsSearch;
    /**
     * Search-history record from the search screen, as key=value parts joined by "&"; both
     * onActivityResult and requestGetHotelListForHistory split it again.
     */
    private String mHistoryParamStr;
    /**
     * Set by requestGetHotelListForHistory and cleared by the other page request, so sort, date
     * and load-more reloads repeat the same kind of search.
     */
    private boolean mIsSearchHitory;
    //添加搜索框相关 end

    /** 最后预订酒店ID */
    private String mDefaultCheckedHotelId;

    /**
     * Sort chosen in the sort popup: 1 distance, 2 price, anything else default; both request
     * methods map it to the server sort code.
     */
    private int mSortType = 0;

    /**
     * Titles the action bar with the selected city name, or the base title when no city is cached.
     */
    @Override
    protected String getActionBarTitle() {
        HotelCity city = SmeCache.getSelectHotelCity();
        return city != null ? city.getName() : super.getActionBarTitle();
    }
    private TextView mSortTxv;
    private TextView mPriceFilterTxv;

    private final View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Applies the result of the sort popup, price popup or search screen and starts a new page-1
     * request when something changed; a result other than RESULT_OK changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SORT) {
                // Falls back to the current sort when the extra is missing, so no reload happens.
                int tempType = data.getIntExtra("extra_selected_sort_type", mSortType);

                if (mSortType != tempType) {
                    mSortType = tempType;

                    switch (mSortType) {
                        case 0:
                            mSortTxv.setText("默认排序 ▲");
                            break;
                        case 1:
                            mSortTxv.setText("距离排序 ▲");
                            break;
                        case 2:
                            mSortTxv.setText("价格排序 ▲");
                            break;
                        default:
                            break;
                    }

                    // The page count goes back to 0 so the response is treated as page 1 and
                    // replaces the rows; the stored business and district codes are sent again.
                    currentPage = 0;
                    //需要重新从服务器获取数据
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(1, mTargetPoint, mBusiness, mDistrict, true);
                    }
                }
            } else if (requestCode == FILTER_PRICE) {
                int start = data.getIntExtra("select_filter_range_start", 0);
                int end = data.getIntExtra("select_filter_range_end", 0);

                // Equal bounds mean no limit, which is stored as the full 0 to 3000 range; for
                // example start 500 and end 500 become 0 and 3000 and the label reads "不限".
                mPriceUnlimited = (start == end);
                if (mPriceUnlimited) {
                    start = 0;
                    end = 3000;
                }

                SmeCache.setHotelPriceFilterUnlimited(mPriceUnlimited);

                HotelPriceFilter filter = new HotelPriceFilter();
                filter.setMinPrice(start);
                filter.setMaxPrice(end);

                // Label rules: 0 to 3000 is unlimited, an upper bound of 3000 is open-ended, for
                // example 300 and 3000 give "¥300以上", otherwise both bounds show, such as
                // "¥100-¥300".
                if (filter.getMinPrice() == 0 && filter.getMaxPrice() == 3000) {
                    mPriceFilterTxv.setText("不限");
                } else if (filter.getMaxPrice() == 3000) {
                    mPriceFilterTxv.setText("¥" + filter.getMinPrice() + "以上");
                } else {
                    mPriceFilterTxv.setText("¥" + filter.getMinPrice() + "-¥" + filter.getMaxPrice());
                }

                // Only a changed range triggers a reload; the adapter is emptied first so old
                // prices are not shown while the request runs.
                if (!mHotelFilter.getPriceFilter().equals(filter)) {
                    mHotelFilter.setPriceFilter(filter);
                    showLoadingDialog();

                    // 重新网络请求数据
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }
                }
            } else if (requestCode == SEARCH_HOTEL) {
                // Search state is reset before the extras are read so nothing from the previous
                // search carries over.
                mIsUseSearchNameKeyword = false;
                mSearchKeyword = null;

                mSearchKeyword = data.getStringExtra("extra_keyword");
                String brandId = data.getStringExtra("extra_hotel_brand_id");
                // An empty or missing brand id clears the brand filter.
                if (brandId != null && !brandId.equals("")) {
                    mBrandIds = new ArrayList<String>(0);
                    mBrandIds.add(brandId);
                } else {
                    mBrandIds = null;
                }

                HotelQuery query = (HotelQuery) data.getSerializableExtra("extra_hotel_query");

                // No query means the search was cleared: the centre returns to mPreTargetPoint,
                // brand and keyword are dropped and both search bars are emptied.
                if (query == null) {

                    mIsSearch = false;

                    mSearchKeyword = null;
                    mBrandIds = null;

                    mTargetPoint = mPreTargetPoint;
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetHotelList(mTargetPoint, true);

                    mHotelListSearchBarButton.setText(null);
                    mHotelMapSearchBarButton.setText(null);
                } else {
                    mIsSearch = true;
                    HotelQuery.QueryType type = query.getMQueryType();

                    // Brand search keeps the selected point as centre and pin and looks up its
                    // address for the tip.
                    if (type == HotelQuery.QueryType.HOTEL_BRAND) {
                        mIsUseSearchNameKeyword = false;

                        //品牌搜索 获取当前选中的点
                        mPreTargetPoint = SmeCache.getSelectLocationPoint();
                        mTargetPoint = mPreTargetPoint;

                        SmeCache.setTargetLocationPoint(mTargetPoint);
                        mPinPoint = mTargetPoint;
                        SmeCache.setPinPoint(mPinPoint);

                        requestGetAddressOfTarget();
                        requestGetHotelList(mTargetPoint, true);

                        StringBuilder builder = new StringBuilder();
                        builder.append("名字包含 ");
                        builder.append(mSearchKeyword);
                        builder.append(" 的酒店");

                        mHotelListSearchBarButton.setText(builder);
                        mHotelMapSearchBarButton.setText(builder);
                    } else if (type == HotelQuery.QueryType.LOCATION) {
                        mIsUseSearchNameKeyword = false;

                        //位置搜索 使用所选择的点
                        String intentPoint = data.getStringExtra("extra_hotel_search_location_point");
                        // The point extra is "longitude,latitude": element 1 becomes the latitude
                        // and element 0 the longitude, so "121.47,31.23" gives latitude 31.23.
                        // Empty or "0.0,0.0" falls back to the device location.
                        if (intentPoint != null && !intentPoint.equals("") && !intentPoint.equals("0.0,0.0")) {
                            mTargetPoint = new LatLonPoint(Double.parseDouble(intentPoint.split(",")[1]),
                                    Double.parseDouble(intentPoint.split(",")[0]));
                        } else {
                            mPreTargetPoint = SmeCache.getLocateLocationPoint();
                            mTargetPoint = mPreTargetPoint;
                        }

                        SmeCache.setTargetLocationPoint(mTargetPoint);
                        mPinPoint = mTargetPoint;
                        SmeCache.setPinPoint(mPinPoint);

                        requestGetAddressOfTarget();
                        requestGetHotelList(mTargetPoint, true);

                        StringBuilder builder = new StringBuilder();
                        builder.append("在 ");
                        builder.append(mSearchKeyword);
                        builder.append(" 附近的酒店");

                        mHotelListSearchBarButton.setText(builder);
                        mHotelMapSearchBarButton.setText(builder);
                    } else if (type == HotelQuery.QueryType.SEARCH_HISTORY) {
                        // The record is split on "&" and each part is matched by its key prefix;
                        // the substring offsets skip the key and its "=", so "type=brand" gives
                        // "brand" and "keyword=abc" gives "abc".
                        mHistoryParamStr = data.getStringExtra("extra_hotel_search_history_param");

                        String tempParam = "";
                        String tempKeyword = "";
                        String tempLatitude = "";
                        String tempLongitude = "";

                        List<String> historys = Arrays.asList(mHistoryParamStr.split("&"));
                        for (String history : historys) {
                            if (history.startsWith("keyword")) {
                                tempKeyword = history.substring(8);
                            } else if (history.startsWith("type")) {
                                tempParam = history.substring(5);
                            } else if (history.startsWith("latitude")) {
                                tempLatitude = history.substring("latitude".length() + 1);
                            } else if (history.startsWith("longitude")) {
                                tempLongitude = history.substring("longitude".length() + 1);
                            }
                        }

                        // Coordinates are used only when both are present; a value that fails to
                        // parse leaves the previous target in place.
                        if (!StringUtils.isEmpty(tempLatitude) && !StringUtils.isEmpty(tempLongitude)) {
                            try {
                                mTargetPoint = new LatLonPoint(Double.parseDouble(tempLatitude),
                                        Double.parseDouble(tempLongitude));
                                mPinPoint = mTargetPoint;
                            } catch (Exception e) {

                            }
                        }

                        StringBuilder builder = new StringBuilder();
                        // The label follows the stored type: "brand" reads as a name search,
                        // "location" as a nearby search, and any other type leaves both search
                        // bars empty.
                        if (tempParam.equals("brand")) {
                            builder.append("名字包含 ");
                            builder.append(tempKeyword);
                            builder.append(" 的酒店");
                        } else if (tempParam.equals("location")) {
                            builder.append("在 ");
                            builder.append(tempKeyword);
                            builder.append(" 附近的酒店");
                        }

                        mHotelListSearchBarButton.setText(builder);
                        mHotelMapSearchBarButton.setText(builder);
                        // Coordinates, brand, business and district are read from mHistoryParamStr
                        // by the request itself.
                        requestGetHotelListForHistory(1, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_map_list);
        setTitle("酒店");

        super.onCreate(savedInstanceState);
    
        // Restored values go back into SmeCache before initData, because initData and the requests
        // read the city, dates, point and filter from there.
        if (savedInstanceState != null) {
            HotelCity city = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (city != null) {
                SmeCache.setSelectHotelCity(city);
            }

            Calendar calendar = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (calendar != null) {
                SmeCache.setSelectCheckInDate(calendar);
            }

            calendar = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (calendar != null) {
                SmeCache.setSelectCheckOutDate(calendar);
            }

            LatLonPoint point = (LatLonPoint) savedInstanceState.getParcelable("select_point");
            if (point != null) {
                SmeCache.setSelectLocationPoint(point);
            }

            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
        }

        // initData has to run first: initView uses the adapter, the filter and the flags it
        // prepares.
        initData();
        initView();

        // The AMap MapView needs the activity lifecycle forwarded to it; onResume, onPause and
        // onDestroy below do the same.
        mHotelMapView.onCreate(savedInstanceState);

        // Opened from the hotel search screen: plain search at the selected point, page 1, with no
        // business or district.
        if (mHotelSearchSrc.equals("SearchHotelActivity")) {
            mIsSearch = false;
            requestGetAddressOfTarget();
            requestGetHotelList(currentPage + 1, mTargetPoint, null, null, true);
        } else if (mHotelSearchSrc.equals("HotelSearchOptionActivity")) {
            mIsUseSearchNameKeyword = false;
            mSearchKeyword = null;

            mSearchKeyword = getIntent().getStringExtra("extra_keyword");
            String brandId = getIntent().getStringExtra("extra_hotel_brand_id");
            if (brandId != null && !brandId.equals("")) {
                mBrandIds = new ArrayList<String>(0);
                mBrandIds.add(brandId);
            }

            HotelQuery query = (HotelQuery) getIntent().getSerializableExtra("extra_hotel_query");

            if (query == null) {
                mIsSearch = false;

                mSearchKeyword = null;
                mBrandIds = null;

                mTargetPoint = mPreTargetPoint;
                mPinPoint = mTargetPoint;
                SmeCache.setPinPoint(mPinPoint);
                requestGetHotelList(mTargetPoint, true);

                mHotelListSearchBarButton.setText(null);
                mHotelMapSearchBarButton.setText(null);
            } else {
                mIsSearch = true;
                HotelQuery.QueryType type = query.getMQueryType();

                if (type == HotelQuery.QueryType.HOTEL_BRAND) {
                    mIsUseSearchNameKeyword = false;

                    //品牌搜索 获取当前选中的点
                    mPreTargetPoint = SmeCache.getSelectLocationPoint();
                    mTargetPoint = mPreTargetPoint;

                    SmeCache.setTargetLocationPoint(mTargetPoint);
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);

                    requestGetAddressOfTarget();
                    requestGetHotelList(mTargetPoint, true);

                    StringBuilder builder = new StringBuilder();
                    builder.append("名字包含 ");
                    builder.append(mSearchKeyword);
                    builder.append(" 的酒店");

                    mHotelListSearchBarButton.setText(builder);
                    mHotelMapSearchBarButton.setText(builder);
                } else if (type == HotelQuery.QueryType.LOCATION) {
                    mIsUseSearchNameKeyword = false;

                    //位置搜索 使用按钮所选择的点 或者 当前的位置点
                    String intentPoint = getIntent().getStringExtra("extra_hotel_search_location_point");
                    if (intentPoint != null && !intentPoint.equals("") && !intentPoint.equals("0.0,0.0")) {
                        mTargetPoint = new LatLonPoint(Double.parseDouble(intentPoint.split(",")[1]),
                                Double.parseDouble(intentPoint.split(",")[0]));
                    } else {
                        mPreTargetPoint = SmeCache.getLocateLocationPoint();
                        mTargetPoint = mPreTargetPoint;
                    }

                    SmeCache.setTargetLocationPoint(mTargetPoint);
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);

                    requestGetAddressOfTarget();

                    // A location of type "business" sends its code as the business filter and
                    // "district" as the district filter; any other type searches around the point
                    // only.
                    String locType = query.getMLocation().getType();
                    if (locType != null && locType.equals("business")) {
                        requestGetHotelList(mTargetPoint, query.getMLocation().getCode(), null, true);
                    } else if (locType != null && locType.equals("district")) {
                        requestGetHotelList(mTargetPoint, null, query.getMLocation().getCode(), true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append("在 ");
                    builder.append(mSearchKeyword);
                    builder.append(" 附近的酒店");

                    mHotelListSearchBarButton.setText(builder);
                    mHotelMapSearchBarButton.setText(builder);
                } else if (type == HotelQuery.QueryType.SEARCH_HISTORY) {
                    // Only keyword and type are read here, for the label;
                    // requestGetHotelListForHistory reads the rest.
                    mHistoryParamStr = getIntent().getStringExtra("extra_hotel_search_history_param");

                    String tempParam = "";
                    String tempKeyword = "";

                    List<String> historys = Arrays.asList(mHistoryParamStr.split("&"));
                    for (String history : historys) {
                        if (history.startsWith("keyword")) {
                            tempKeyword = history.substring(8);
                        } else if (history.startsWith("type")) {
                            tempParam = history.substring(5);
                        }
                    }

                    StringBuilder builder = new StringBuilder();
                    if (tempParam.equals("brand")) {
                        builder.append("名字包含 ");
                        builder.append(tempKeyword);
                        builder.append(" 的酒店");
                    } else if (tempParam.equals("location")) {
                        builder.append("在 ");
                        builder.append(tempKeyword);
                        builder.append(" 附近的酒店");
                    }

                    mHotelListSearchBarButton.setText(builder);
                    mHotelMapSearchBarButton.setText(builder);
                    requestGetHotelListForHistory(1, true);
                }
            }
        }


    }

    /**
     * Starts an asynchronous reverse geocode of mTargetPoint with a radius of 200 in AMap
     * coordinates; the query is kept so onRegeocodeSearched can ignore answers for earlier
     * targets.
     */
    private void requestGetAddressOfTarget() {
        RegeocodeQuery query = new RegeocodeQuery(mTargetPoint, 200, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
        mCurrentTargetQuery = query;
    }



    /**
     * Copies mTotalHotelList into mDisplayHotelList and hands that to the adapter without
     * reordering it, so the order is the one the server returned for the sort code. An empty list
     * gives the adapter null.
     */
    private void performSort() {
        if (mTotalHotelList == null || mTotalHotelList.isEmpty()) {
            mHotelListAdapter.setData(null);
            return;
        }



        // The processing dialog shows only in list mode when the request asked for loading
        // feedback, and it is closed again before returning.
        if (mIsNeedToShowLoading && mDisplayMode == DisplayMode.LIST_VIEW) {
            showLoadingDialog("正在处理");
        }

        mDisplayHotelList.clear();
        mDisplayHotelList.addAll(mTotalHotelList);
        mHotelListAdapter.setData(mDisplayHotelList);

        // listview 滚动至顶部
        if (currentPage==1) {
            mListView.smoothScrollToPosition(0);
        }

        dismissLoadingDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mHotelMapView.onResume();

        // The footer comes off here; succeed puts it back only for a first page of a result with
        // more than one page.
        mListView.removeFooterView(mLoadMoreView);

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();

        // Another screen may have changed the stay dates in SmeCache; if either differs, the new
        // dates are copied in and page 1 is fetched again with the same kind of search.
        if (mCheckInDate.compareTo(checkInDate) != 0 || mCheckOutDate.compareTo(checkOutDate) != 0) {
            mCheckInDate.setTimeInMillis(checkInDate.getTimeInMillis());
            mCheckOutDate.setTimeInMillis(checkOutDate.getTimeInMillis());
            currentPage = 0;

            if (mIsSearchHitory) {
                requestGetHotelListForHistory(1, true);
            } else {
                requestGetHotelList(1, mTargetPoint, mBusiness, mDistrict, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHotelMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHotelMapView != null)
            mHotelMapView.onDestroy();
    }


    /**
     * Reads the shared search state from SmeCache and preferences and builds the helpers that
     * initView and the requests rely on; SmeCache must already hold a selected city and a selected
     * point, because both are dereferenced here.
     */
    private void initData() {
        new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        mHotelListAdapter = new HotelListAdapter(this);

        // A default filter stands in when none is cached, so later getPriceFilter calls have a
        // filter to read.
        mHotelFilter = SmeCache.getHotelFilter();
        if (mHotelFilter == null) {
            mHotelFilter = new HotelIntegralFilter();
        }

        // A keyword stored in the filter turns name search on a few steps further down.
        mSearchKeyword = mHotelFilter.getKeyword();

        mSelectCity = SmeCache.getSelectHotelCity();

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        mPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.map_price_icon);
        mSelectPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.map_price_red);

        HotelCity city = SmeCache.getSelectHotelCity();

        // The selected point becomes target, restore point and pin, and is written back to
        // SmeCache as target and pin.
        mTargetPoint = SmeCache.getSelectLocationPoint();
        mPreTargetPoint = mTargetPoint;
        SmeCache.setTargetLocationPoint(mTargetPoint);

        Logger.e("initData() -- targetPoint.lat is " + mTargetPoint.getLatitude());
        Logger.e("initData() -- targetPoint.lon is " + mTargetPoint.getLongitude());

        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);

        mLocateCity = SmeCache.getLocateHotelCity();
        mLocatePoint = SmeCache.getLocateLocationPoint();

        // Both cities must be known; otherwise mIsSameCity stays false and the device position is
        // not shown.
        if (mLocateCity != null && mSelectCity != null) {
            if (mLocateCity.isSameCity(mSelectCity)) {
                mIsSameCity = true;
            }
        }

        if (StringUtils.isNotEmpty(mSearchKeyword)) {
            mIsUseSearchNameKeyword = true;
        }

        mHotelHandler = new HotelListHandler(this);

        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        mFadeInAnimation.setFillAfter(true);
        mFadeOutAnimation.setFillAfter(true);

        mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
        mPriceUnlimited = SmeCache.isHotelPriceFilterUnlimited();

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        // The last booking per city is kept under "last_booking_city&" plus the city code as a
        // comma-separated value whose first element is the hotel to preselect on the map; a value
        // "h1,h2" preselects "h1".
        String key = "last_booking_city&" + city.getCityCode();
        String value = Preference.get(key);

        if (!TextUtils.isEmpty(value)) {
            mDefaultCheckedHotelId = value.split(",")[0];
        }
    }

    /**
     * Wires the list, the sort and price buttons, the map, both search bars and the map buttons to
     * this activity, and fills the labels from the state initData prepared.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.hotel_list_view);
        mListView.setAdapter(mHotelListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading from the parent's adapter rather than mHotelListAdapter keeps positions
                // right while the footer is attached, because the ListView then wraps the adapter.
                HotelInfo hotel = (HotelInfo) parent.getAdapter().getItem(position);
                SmeCache.setSelectHotelInfo(hotel);

                Intent intent = new Intent(HotelListActivity.this, RoomInfoActivity.class);
                HotelListActivity.this.startActivity(intent);
            }
        });

        // Shown in place of the list when a first page brings no hotels or fails.
        mNoRecordView = findViewById(R.id.empty_list_text);

        mSortTxv = (TextView) findViewById(R.id.sort_button);
        mSortTxv.setOnClickListener(this);

        View priceFilter = findViewById(R.id.price_filter_button);
        priceFilter.setOnClickListener(this);

        mPriceFilterTxv = (TextView) findViewById(R.id.price_filter_txv);

        //初始化筛选的价格显示
        HotelPriceFilter filter = mHotelFilter.getPriceFilter();

        if (filter.getMinPrice() == 0 && filter.getMaxPrice() == 3000) {
            mPriceFilterTxv.setText("不限");
        } else if (filter.getMaxPrice() == 3000) {
            mPriceFilterTxv.setText("¥" + filter.getMinPrice() + "以上");
        } else {
            mPriceFilterTxv.setText("¥" + filter.getMinPrice() + "-¥" + filter.getMaxPrice());
        }

        // Inflated once and attached later by succeed; its progress bar shows while the next page
        // loads.
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);

        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(this.mLoadMoreOnClickListener);

        mHotelMapView = (MapView) findViewById(R.id.hotel_map);
        mMap = mHotelMapView.getMap();
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
        // Starts at the selected point at zoom 14; the first updateMapView after loading may refit
        // the camera to the results.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(SmeCache.getSelectLocationPoint().getLatitude(),
                SmeCache.getSelectLocationPoint().getLongitude()), 14));
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMapLoadedListener(this);

        // Rotation, tilt and the built-in zoom controls are off; the two zoom buttons below
        // animate one zoom step each.
        UiSettings  uiSettings = mMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        mDisplayListLayout = (LinearLayout) findViewById(R.id.hotel_list_layout);
        mDisplayMapLayout = (RelativeLayout) findViewById(R.id.hotel_map_layout);
        mHotelDetailPager = (HotelDetailPager) findViewById(R.id.hotel_detail_pager);
        

        mHotelListSearchBarButton = (TextView) findViewById(R.id.hotel_list_search_bar);
        mHotelListSearchBarButton.setOnClickListener(this);

        ImageButton myLocationButton = (ImageButton) findViewById(R.id.my_location_button);

        // The my-location button gets a click handler only when it is visible, which is the only
        // case in which onClick reads mLocatePoint.
        if (mIsSameCity && mLocatePoint != null) {
            myLocationButton.setOnClickListener(this);
            myLocationButton.setVisibility(View.VISIBLE);
        } else {
            myLocationButton.setVisibility(View.GONE);
        }

        ImageButton targetButton = (ImageButton) findViewById(R.id.target_button);
        targetButton.setOnClickListener(this);

        View zoomInButton = findViewById(R.id.zoom_in_button);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        View zoomOutButton = findViewById(R.id.zoom_out_button);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        mHotelMapSearchBarButton = (TextView) findViewById(R.id.map_search_bar_button);
        mHotelMapSearchBarButton.setOnClickListener(this);

        // Labels a name search carried in from the cached filter on both search bars.
        if (mIsUseSearchNameKeyword) {
            StringBuilder builder = new StringBuilder();
            builder.append("名称包含 ");
            builder.append(mSearchKeyword);
            builder.append(" 的酒店");
            mHotelListSearchBarButton.setText(builder);
            mHotelMapSearchBarButton.setText(builder);
        }

        mTargetDescTextView = (TextView) findViewById(R.id.target_desc_text);
        

        updateDisplayByMode();
    }

    /**
     * Shows one of the two layouts according to mDisplayMode, which starts as LIST_VIEW.
     */
    private void updateDisplayByMode() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {

            mDisplayMapLayout.setVisibility(View.VISIBLE);
            mDisplayListLayout.setVisibility(View.GONE);
        } else {

            mDisplayMapLayout.setVisibility(View.GONE);
            mDisplayListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item 0 is the list/map toggle: its title names the view a tap switches to, and
     * onOptionsItemSelected matches on that title. The sort button is hidden while the map shows.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.getItem(0);
        if (mDisplayListLayout.getVisibility() == View.VISIBLE) {
            item.setTitle("地图");
            item.setIcon(getResources().getDrawable(R.drawable.show_map_icon));

            mSortTxv.setVisibility(View.VISIBLE);
        } else {
            item.setTitle("列表");
            item.setIcon(getResources().getDrawable(R.drawable.show_list_icon));

            mSortTxv.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_map_menu, menu);
        return true;
    }

    /**
     * The choice between map and list depends on the title that onPrepareOptionsMenu set. Once the
     * map has been shown, mIsMapInit stays true and every response redraws the map. onDestroy
     * releases the map view in any case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getTitle() != null && item.getTitle().equals("地图")) {
            mDisplayListLayout.setVisibility(View.GONE);
            mDisplayMapLayout.setVisibility(View.VISIBLE);

            mDisplayMode = DisplayMode.MAP_VIEW;

            if (!mIsMapInit)
                mIsMapInit = true;

            if (mTotalHotelList.isEmpty()) {
                Toast.makeText(this, "没搜索到酒店", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getTitle() != null && item.getTitle().equals("列表")) {
            mDisplayListLayout.setVisibility(View.VISIBLE);
            mDisplayMapLayout.setVisibility(View.GONE);

            mDisplayMode = DisplayMode.LIST_VIEW;

            if (mTotalHotelList.isEmpty() && mRequestCount == 0) {

                Toast.makeText(this, "没搜索到酒店", Toast.LENGTH_SHORT).show();
            }

        }

        invalidateOptionsMenu();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The inner request sets mIsNeedToSpan to true; setting it false afterwards means a response
     * handled after this returns keeps the camera where the user dragged it instead of fitting all
     * hotels.
     */
    private void requestGetHotelListWithoutSpanMap(LatLonPoint targetPoint) {
        Logger.e("requestGetHotelListWithoutSpanMap()");

        requestGetHotelList(targetPoint, false);
        mIsNeedToSpan = false;
    }

    /**
     * New plain search around targetPoint: resets paging, the detail pager, the stored rows and
     * the adapter, asks for page 1, then clears business and district so load-more sends neither.
     */
    private void requestGetHotelList(LatLonPoint targetPoint, boolean isNeedToShowLoading) {
        currentPage = 0;
        mIsNeedToShowLoading = isNeedToShowLoading;

        mHotelDetailPager.reset();

        // 清空列表
        mTotalHotelList.clear();
        
        mHotelListAdapter.setData(new ArrayList<HotelInfo>());

        requestGetHotelList(currentPage + 1, targetPoint, null, null, isNeedToShowLoading);
        
        mBusiness = null;
        mDistrict = null;
    }
    
    /**
     * New search limited to a business area or district; the codes are stored afterwards so
     * load-more pages repeat them.
     */
    private void requestGetHotelList(LatLonPoint targetPoint, String business, String district, boolean isNeedToShowLoading) {
        
        currentPage = 0;
        mIsNeedToShowLoading = isNeedToShowLoading;

        mHotelDetailPager.reset();

        // 清空列表
        mTotalHotelList.clear();
        
        mHotelListAdapter.setData(new ArrayList<HotelInfo>());

        requestGetHotelList(currentPage + 1, null, business, district, isNeedToShowLoading);
        
        mBusiness = business;
        mDistrict = district;
    }

    /**
     * Sends one page request of 20 rows. It marks the search as non-history so later reloads come
     * back here, counts the request in mRequestCount, and sets mIsNeedToSpan so the result refits
     * the camera. Price bounds go out only when the filter is open; isMaxPrice raises the upper
     * bound to 10000. The keyword goes out only for a name search. Sort codes: mSortType 1 is
     * "DistanceAsc", 2 is "RateAsc", anything else is "Default".
     */
    private void requestGetHotelList(int pageIndex, LatLonPoint targetPoint, String business, String district, boolean isShowLoading) {

        mIsSearchHitory = false;

        mRequestCount++;
        mIsNeedToSpan = true;
        mIsNeedToShowLoading = isShowLoading;

        if (isShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    
                }
            });
        }

        // Builds the request: city and dates from SmeCache when present, 20 rows per page, and the
        // target point when one is given.
        GetHotelListParam param = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            param.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            param.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            param.setCheckOutDate(checkOutDate);
        }

        param.setPageSize(20);
        param.setPageIndex(pageIndex);

        if (targetPoint != null) {
            param.setTargetLatitude(targetPoint.getLatitude());
            param.setTargetLongitude(targetPoint.getLongitude());
        }

        HotelPriceFilter priceFilter = mHotelFilter.getPriceFilter();
        if (priceFilter.isOpen()) {
            param.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilter.getMaxPrice());
            }
        }

        if (mIsUseSearchNameKeyword && StringUtils.isNotEmpty(mSearchKeyword)) {
            param.setKeyword(mSearchKeyword);
        }

        if (mBrandIds != null && mBrandIds.size() > 0) {
            param.setBrandIds(mBrandIds);
        }

        if (StringUtils.isNotEmpty(business)) {
            param.setBusiness(business);
        }

        if (StringUtils.isNotEmpty(district)) {
            param.setDistinct(district);
        }

        if (mSortType == 1) {
            param.setSort("DistanceAsc");
        } else if (mSortType == 2) {
            param.setSort("RateAsc");
        } else {
            param.setSort("Default");
        }

        param.setSimpleSearch(true);
        // The logged-in user must be cached, since its id is read without a check.
        param.setEmployeeId(SmeCache.getLoginUser().id);

        // The controller answers through succeed, fail or occurException of this activity.
        HotelController.call(Boolean.valueOf(true),
                HotelClientService.HotelServiceType.GET_HOTEL_LIST, this, param);
    }

    /**
     * Requests one page of a search-history record. The record is split again on each call, and
     * each key with its "=" sets the offset: "brandId=" 8, "latitude=", "business=" and
     * "district=" 9, "longitude=" 10, so "latitude=31.2" yields "31.2".
     */
    private void requestGetHotelListForHistory(int pageIndex, boolean isShowLoading) {

        mIsSearchHitory = true;

        String tempBrandId = "";
        String tempLatitude = "";
        String tempLongitude = "";
        String tempBusiness = "";
        String tempDistrict = "";

        List<String> historys = Arrays.asList(mHistoryParamStr.split("&"));
        for (String history : historys) {
            if (history.startsWith("brandId")) {
                tempBrandId = history.substring(8);
            } else if (history.startsWith("latitude")) {
                tempLatitude = history.substring(9);
            } else if (history.startsWith("longitude")) {
                tempLongitude = history.substring(10);
            } else if (history.startsWith("business")) {
                tempBusiness = history.substring(9);
            } else if (history.startsWith("district")) {
                tempDistrict = history.substring(9);
            }
        }

        if (!tempLatitude.equals("") && !tempLongitude.equals("")) {
        }

        mIsNeedToShowLoading = isShowLoading;
        mHotelDetailPager.reset();

        // Only page 1 resets paging and the stored rows; unlike the plain request, the adapter
        // keeps showing the old rows until the response arrives.
        if (pageIndex == 1) {
            currentPage = 0;
            mTotalHotelList.clear();
        }

        mRequestCount++;
        mIsNeedToSpan = true;
        mIsNeedToShowLoading = isShowLoading;

        if (isShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }

        GetHotelListParam param = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            param.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            param.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            param.setCheckOutDate(checkOutDate);
        }

        param.setPageSize(20);
        param.setPageIndex(pageIndex);

        // Coordinates in the record replace mTargetPoint; without them the current target is sent,
        // so mTargetPoint must be set.
        if (!tempLatitude.equals("") && !tempLongitude.equals("")) {
            mTargetPoint = new LatLonPoint(Double.parseDouble(tempLatitude),
                    Double.parseDouble(tempLongitude));
            param.setTargetLatitude(Double.parseDouble(tempLatitude));
            param.setTargetLongitude(Double.parseDouble(tempLongitude));
        } else {
            param.setTargetLatitude(mTargetPoint.getLatitude());
            param.setTargetLongitude(mTargetPoint.getLongitude());
        }

        HotelPriceFilter priceFilter = mHotelFilter.getPriceFilter();
        if (priceFilter.isOpen()) {
            param.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilter.getMaxPrice());
            }
        }

        // The record's brand goes out as a one-element list, and no keyword is sent for history
        // searches.
        if (!tempBrandId.equals("")) {
            param.setBrandIds(Collections.singletonList(tempBrandId));
        }

        if (StringUtils.isNotEmpty(tempBusiness)) {
            param.setBusiness(tempBusiness);
        }

        if (StringUtils.isNotEmpty(tempDistrict)) {
            param.setDistinct(tempDistrict);
        }

        if (mSortType == 1) {
            param.setSort("DistanceAsc");
        } else if (mSortType == 2) {
            param.setSort("RateAsc");
        } else {
            param.setSort("Default");
        }

        param.setSimpleSearch(true);
        param.setEmployeeId(SmeCache.getLoginUser().id);

        Logger.e("requestGetHotelList() -- param is " + param);

        HotelController.call(Boolean.valueOf(true),
                HotelClientService.HotelServiceType.GET_HOTEL_LIST, this, param);
    }


    /**
     * Handles one page of results: closes the dialog when no other request is pending, stores the
     * rows, redraws the map if it has been shown, manages the load-more footer and refreshes the
     * list.
     */
    @Override
    public void succeed(GetHotelListResponse response) {
        Logger.e("succeed()--start");

        mRequestCount--;

        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }


        // The response's target is overwritten with the selected point from SmeCache, whatever
        // point the request was sent with.
        double targetLatitude = SmeCache.getSelectLocationPoint().getLatitude();
        double targetLongitude = SmeCache.getSelectLocationPoint().getLongitude();
        response.setTargetLatitude(targetLatitude);
        response.setTargetLongitude(targetLongitude);

        // Any loading tip is hidden once a response arrives.
        mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

        mTotalPageNum = response.getHotelListEntity().getTotalPages();

        // currentPage becomes the number of this page: after a reset to 0 it is 1 and the stored
        // rows are replaced, otherwise the rows are appended.
        currentPage++;

        Logger.e("succeed() -- response.getData().getPageContent() is " + response.getHotelListEntity().getRows());

        if (currentPage == 1) {
            mTotalHotelList.clear();
        }

        if (mTotalPageNum > 0) {
            mTotalHotelList.addAll(response.getHotelListEntity().getRows());
        }

        if (mIsMapInit) {
            updateMapView();
        }

        if (mTotalPageNum == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), "无酒店信息", Toast.LENGTH_SHORT).show();

        } else {
            // Footer rules, for example with 3 pages: page 1 enables load-more and attaches the
            // footer, page 3 disables it and removes it. With 1 page, load-more is off and a
            // footer left from an earlier search is removed.
            if (mTotalPageNum > 1 && currentPage == 1) {
                isCanLoadMore = true;
                if (mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(mLoadMoreView);
                }
            }

            if (mTotalPageNum >= 1 && currentPage == mTotalPageNum) {
                isCanLoadMore = false;
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(mLoadMoreView);
                }
            }

            mNoRecordView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            performSort();
        }
    }

    private static class SortByPrice implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo hotel1, HotelInfo hotel2) {
            return (int) (hotel1.getSalePrice() - hotel2.getSalePrice());
        }
    }
    
    private static class SortByDistance implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo hotel1, HotelInfo hotel2) {
            int result = 0;
            LatLonPoint targetPoint = SmeCache.getTargetLocationPoint();
            if (targetPoint != null) {
                if (hotel1.isAvailableLocationPoint() || hotel2.isAvailableLocationPoint()) {
                    if (hotel1.isAvailableLocationPoint() && !hotel2.isAvailableLocationPoint()) {
                        result = -1;
                    } else if (!hotel1.isAvailableLocationPoint() && hotel2.isAvailableLocationPoint()) {
                        result = 1;
                    } else {
                        double distance1 = LocateHelper.calculateDistance(hotel1.getLatitude(), hotel1.getLongitude(),
                                targetPoint.getLatitude(), targetPoint.getLongitude());
                        double distance2 = LocateHelper.calculateDistance(hotel2.getLatitude(), hotel2.getLongitude(),
                                targetPoint.getLatitude(), targetPoint.getLongitude());
                        result = (int)(distance1 - distance2);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Bitmaps created for marker icons since the last recycle; recycleOldIcons frees them before
     * new icons are drawn.
     */
    private final List<Bitmap> mMapIcons = new ArrayList<>();

    private void cacheIcons(Bitmap bitmap) {
        mMapIcons.add(bitmap);
    }

    /**
     * Recycles the icons of earlier draws on a background thread. The list is copied first because
     * it is cleared right away and refilled by the next draw while the thread may still be
     * iterating.
     */
    private void recycleOldIcons() {
        if (!mMapIcons.isEmpty()) {
            final List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.addAll(mMapIcons);
            new Thread() {
                @Override
                public void run() {
                    for (Bitmap bitmap : bitmaps) {
                        bitmap.recycle();
                    }
                }
            }.start();
            mMapIcons.clear();
        }
    }

    /**
     * mPinPoint is where the target marker is drawn and is part of the fitted bounds; mTargetPoint
     * is the search centre sent with requests. A drag reload moves only mTargetPoint, while long
     * presses and searches move both.
     */
    private LatLonPoint mPinPoint;
    private LatLonPoint mTargetPoint;

    public enum SortType {
        PRICE(0, "RateAsc", new SortByPrice()),
        DISTANCE(1, "DistanceAsc", new SortByDistance());

        private int mId;
        private String mCode;
        private Comparator<HotelInfo> mComparator;

        SortType(int id, String code, Comparator<HotelInfo> comparator) {
            mId = id;
            mCode = code;
            mComparator = comparator;
        }

        int getId() {
            return mId;
        }

        String getCode() {
            return mCode;
        }

        Comparator<HotelInfo> getComparator() {
            return mComparator;
        }

        static SortType of(int id) {
            return id == 0 ? PRICE : DISTANCE;
        }
    }

    /**
     * Which layout is showing; it also decides what back does and whether performSort may show its
     * dialog.
     */
    private enum DisplayMode {
        MAP_VIEW,
        LIST_VIEW;
    }

    /**
     * List handed to the adapter, refilled from mTotalHotelList by performSort.
     */
    private final List<HotelInfo> mDisplayHotelList = new ArrayList<>();
    private DisplayMode mDisplayMode = DisplayMode.LIST_VIEW;

    /**
     * Drag threshold for a new search: the largest distance from mTargetPoint to any mapped hotel,
     * never below 1.0, and set back to 1.0 after a failed request.
     */
    private double mDragLoadDistance;

    /**
     * Rebuilds the whole map: clears every overlay, redraws the pin and the device marker, then
     * the hotel markers. With mIsNeedToSpan set the camera fits all hotels and the pin; otherwise
     * it stays put, the address tip is refreshed and markers are matched to the current zoom.
     */
    private void updateMapView() {
        Logger.e("updateMapView() -- start");
        Logger.e("updateMapView() -- currentPage is " + currentPage);
        
        mMap.clear();
        mHotelDetailPager.reset();
        recycleOldIcons();

        if (mPinPoint != null) {
            Logger.e("updateMapView -- display target marker");
            LatLng targetDisplayPoint = new LatLng(mPinPoint.getLatitude(), mPinPoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(targetDisplayPoint)
                    .perspective(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_target_location)));
        }

        if (mIsSameCity && mLocatePoint != null) {
            Logger.e("updateMapView -- display locate marker");
            LatLng targetDisplayPoint = new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(targetDisplayPoint)
                    .perspective(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue)));
        }

        Logger.e("updateMapView()--mTotalHotelList is " + mTotalHotelList);
        
        if (mTotalHotelList != null && !mTotalHotelList.isEmpty()) {

            // 获得mDragLoadDistance的值
            computeDragLoadDistance();
            drawHotelMarker();

            Logger.e("updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);

            Log.e("william", "updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);
            LatLngBounds bounds = computeBounds();
            Logger.e("udpateMapView() -- bounds.north is " + bounds.northeast);
            Logger.e("udpateMapView() -- bounds.sourth is " + bounds.southwest);

            if (mIsNeedToSpan) {
                // 50 is the padding in pixels kept around the fitted bounds.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } else {
                // 获取目的地名称
                requestGetAddressOfTarget();
                updateMapDisplay(mMap.getCameraPosition());
            }
        }

        CameraPosition cameraPosition = mMap.getCameraPosition();
        Logger.e("current time,k cameraPosition.zoom is " + cameraPosition.zoom);
    }

    /**
     * Bounds of the pin and every stored hotel with a usable position, including those beyond
     * MAP_MAX_COUNT; updateMapView calls it only when the list is not empty.
     */
    private LatLngBounds computeBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (mPinPoint != null) {
            builder.include(new LatLng(mPinPoint.getLatitude(), mPinPoint.getLongitude()));
        }

        if (mTotalHotelList != null) {
            for (HotelInfo hotelInfo : mTotalHotelList) {
                if (hotelInfo.isAvailableLocationPoint()) {
                    builder.include(new LatLng(hotelInfo.getLatitude(), hotelInfo.getLongitude()));
                }
            }
        }

        return builder.build();
    }

    /**
     * Draws str in white at 10sp, centred on a copy of the normal or selected marker background,
     * and returns the new ARGB_8888 bitmap.
     */
    private Bitmap generateHotelItemIcon(String str, boolean isSelect) {
        int width;
        int height;
        Bitmap srcBg;
        if (isSelect) {
            width = mSelectPriceMapItemDrawable.getIntrinsicWidth();
            height = mSelectPriceMapItemDrawable.getIntrinsicHeight();
            srcBg = mSelectPriceMapItemDrawable.getBitmap();
        } else {
            width = mPriceMapItemDrawable.getIntrinsicWidth();
            height = mPriceMapItemDrawable.getIntrinsicHeight();
            srcBg = mPriceMapItemDrawable.getBitmap();
        }

        Bitmap newBg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBg);

        Paint bgPaint = new Paint();
        bgPaint.setDither(true);
        bgPaint.setFilterBitmap(true);

        Rect destRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(srcBg, destRect, destRect, bgPaint);

        // 文字在图标内居中摆放
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize(DisplayUtils.sp2pix(this, 10));
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The baseline first centres the span from font top to font bottom, then moves up by half
        // the ascent, which is negative. For example height 40, top -11, bottom 3, ascent -9: font
        // height 14, baseline 40 - 13 - 3 = 24, then 24 + (-9 / 2) = 24 - 4 = 20 with integer
        // division.
        float fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;

        // 理论Y值
        float textY = height - (height - fontHeight) / 2 - fontMetricsInt.bottom;
        textY += fontMetricsInt.ascent / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, width / 2.0f, textY, textPaint);
        return newBg;
    }

    /**
     * A failed request closes the dialog when nothing else is pending and hides any loading tip.
     * When no page has arrived yet, the empty view replaces the list and the map keeps only the
     * pin and device markers; rows of earlier pages stay otherwise. The server message is shown
     * when present, else a generic one.
     */
    @Override
    public void fail(int errorCode, String errorMessage, GetHotelListResponse response) {
        mRequestCount--;

        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }

        mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

        if (currentPage == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            mTotalHotelList.clear();
            updateMapView();
        }

        if (StringUtils.isNotEmpty(errorMessage)) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }

        // The drag threshold drops to 1.0, so almost any later drag outside a search starts a new
        // request.
        mDragLoadDistance = 1.0;
    }

    /**
     * Same handling as fail for a request that ended in an exception, always with the generic
     * message.
     */
    @Override
    public void occurException(Exception e) {
        mRequestCount--;

        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }

        mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

        if (currentPage == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            mTotalHotelList.clear();
            updateMapView();
        }

        mDragLoadDistance = 1.0;

        Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
    }


    /**
     * Routes the bar and map buttons: popups and the search screen open for a result handled in
     * onActivityResult, and the two location buttons recentre the map at the current zoom.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sort_button:
                Intent intent = new Intent(this, CommonBottomPopupWindow3.class);

                intent.putExtra("extra_sort_types", mSortType);

                startActivityForResult(intent, REQUEST_SORT);
                break;
            case R.id.price_filter_button:
                Intent priceIntent = new Intent(this, CommonBottomPopupWindow2.class);
                priceIntent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter));

                // With no price limit no range goes to the popup, so it opens on its own default.
                if (!mPriceUnlimited) {
                    //筛选为酒店筛选
                    HotelPriceFilter filter = mHotelFilter.getPriceFilter();
                    int min = filter.getMinPrice();
                    int max = filter.getMaxPrice();

                    priceIntent.putExtra("select_filter_range_start", min);
                    priceIntent.putExtra("select_filter_range_end", max);

                }

                startActivityForResult(priceIntent, FILTER_PRICE);
                break;
            case R.id.map_search_bar_button:
                Intent searchIntent = new Intent(this, HotelSearchOptionActivity.class);
                if (StringUtils.isNotEmpty(mSearchKeyword)) {
                    searchIntent.putExtra("extra_keyword", mSearchKeyword);
                }
                // Passes this screen as source so the search screen knows who called it, plus the
                // current keyword when there is one.
                searchIntent.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(searchIntent, SEARCH_HOTEL);

                break;
            case R.id.target_button:
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPinPoint.getLatitude(),
                        mPinPoint.getLongitude()), mMap.getCameraPosition().zoom));
                break;
            case R.id.my_location_button:
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocatePoint.getLatitude(),
                        mLocatePoint.getLongitude()), mMap.getCameraPosition().zoom));
                break;
            case R.id.hotel_list_search_bar:
                Intent hotelListSearchIntent = new Intent(this, HotelSearchOptionActivity.class);
                if (StringUtils.isNotEmpty(mSearchKeyword)) {
                    hotelListSearchIntent.putExtra("extra_keyword", mSearchKeyword);
                }
                hotelListSearchIntent.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(hotelListSearchIntent, SEARCH_HOTEL);
                // Only the list search bar resets the page count here, before the search screen
                // answers.
                currentPage = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Saves the SmeCache values that onCreate restores under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstItemIndex = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        this.totalItem = totalItemCount;
    }

    /**
     * Fetches the next page when load-more is allowed, the base activity's loading builder reports
     * no load, scrolling has stopped (state 0 is idle), the last row is visible and the footer is
     * visible (0 is VISIBLE). The history path reuses the record; the plain path resends business
     * or, failing that, district.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.isCanLoadMore && !this.mLoadingBuilder.isLoading()
                && scrollState == 0 && this.firstItemIndex + this.visibleItem == this.totalItem
                && this.mLoadMoreView.getVisibility() == 0) {
            this.mReqMoreProgress.setVisibility(View.VISIBLE);

            TextView txtMsg = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            txtMsg.setText(R.string.foot_view_loading_text);

            if (mIsSearchHitory) {
                requestGetHotelListForHistory(currentPage + 1, true);
            } else {
                if (mBusiness != null) {
                    requestGetHotelList(currentPage + 1, mTargetPoint, mBusiness, null, true);
                } else if (mDistrict != null) {
                    requestGetHotelList(currentPage + 1, mTargetPoint, null, mDistrict, true);
                } else {
                    requestGetHotelList(currentPage + 1, mTargetPoint, null, null, true);
                }
            }

        }
    }

    /**
     * Keeps only a weak reference, so a queued message such as the delayed hide does not hold the
     * activity; messages for a collected activity are dropped.
     */
    private static class HotelListHandler extends Handler {
        private WeakReference<HotelListActivity> mActivity;

        public HotelListHandler(HotelListActivity activity) {
            mActivity = new WeakReference<HotelListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HotelListActivity activity = mActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_SHOW_LOCATION_TIP: {
                        String text = (String) msg.obj;
                        // A new tip cancels queued tips and any pending hide, so an older 3-second
                        // timer cannot hide the new text.
                        removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                        removeMessages(MESSAGE_SHOW_LOAD_TIP);
                        removeMessages(MESSAGE_HIDE_TIP);
                        activity.displayTip(text, false);
                        break;
                    }
                    case MESSAGE_SHOW_LOAD_TIP: {
                        String text = (String) msg.obj;
                        removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                        removeMessages(MESSAGE_SHOW_LOAD_TIP);
                        removeMessages(MESSAGE_HIDE_TIP);
                        activity.displayTip(text, true);
                        break;
                    }
                    case MESSAGE_HIDE_TIP: {
                        activity.hideTip();
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Links a cluster to its map marker and records whether it is drawn selected; the instance is
     * also stored as the marker's object so a click can find it.
     */
    private static class HotelMarker {
        private HotelCluster hotelCluster;
        private Marker marker;
        private boolean isSelect;

        private HotelMarker(HotelCluster hotelCluster, Marker marker) {
            this.hotelCluster = hotelCluster;
            this.marker = marker;
        }
    }

    /**
     * Selects the tapped cluster: forgets the last-booking preselection, marks the tapped marker
     * selected and the previous one not, recolours the markers, and opens the detail pager with
     * the cluster's hotels. Returning true consumes the click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // 单击了marker，则取消最后预订酒店的默认选中
        mDefaultCheckedHotelId = null;

        Logger.e("onMarkerClick() -- start");
        Logger.e("onMarkerClick() -- marker.getObject() is " + marker.getObject());

        for (HotelMarker hotelMarker : mHotelMarkers) {
            Logger.e("onMarkerClick() -- hotelMarker.getMarker().getObject() is " + hotelMarker.marker.getObject());
            // HotelMarker has no equals of its own, so this matches the very instance stored with
            // setObject.
            if (hotelMarker.equals(marker.getObject())) {
                Logger.e("onMarkerClick() -- hotel.marker == marker");

                if (!hotelMarker.isSelect) {

                    if (mPreHotelMarker != null) {
                        mPreHotelMarker.isSelect = false;
                    }
                    hotelMarker.isSelect = true;

                    // At an unchanged zoom this only recolours icons; if the zoom differs, markers
                    // are rebuilt and come back without the selected flag.
                    updateMapDisplay(mMap.getCameraPosition());

                    mPreHotelMarker = hotelMarker;
                }
            }
        }

        HotelMarker hotelMarker = (HotelMarker) marker.getObject();

        mHotelDetailPager.update(hotelMarker.hotelCluster.getHotels());
        mHotelDetailPager.show();

        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * mPreHotelMarker is the marker most recently drawn as selected; currentZoom is the zoom the
     * markers were clustered for, 0 until the first draw.
     */
    private HotelMarker mPreHotelMarker;
    private float currentZoom;

    /**
     * During a search a camera move only updates markers. Otherwise the distance from mTargetPoint
     * to the new centre is compared with mDragLoadDistance: if the farthest mapped hotel is 1500
     * away, a move of 2000 starts a new search at the centre with a loading tip and no refit,
     * while a move of 800 only updates markers.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mIsSearch) {
            updateMapDisplay(cameraPosition);
        } else {

            Logger.e("onCameraChangeFinish() -- cameraPosition.zoom is " + cameraPosition.zoom);

            LatLng newTarget = cameraPosition.target;

            double distance = 0.0;
            if (mTargetPoint != null) {
                distance = LocateHelper.calculateDistance(mTargetPoint.getLatitude(), mTargetPoint.getLongitude(),
                        newTarget.latitude, newTarget.longitude);
            }

            Logger.e("onCameraChangeFinish()--mLoadDistance is " + mDragLoadDistance);
            Logger.e("onCameraChangeFinish() -- distance is " + distance);
            if (mDragLoadDistance > 0.0 && distance > mDragLoadDistance) {
                mTargetPoint = new LatLonPoint(newTarget.latitude, newTarget.longitude);
                SmeCache.setTargetLocationPoint(mTargetPoint);
                Logger.e("onCameraChangeFinish() -- requestGetHotelListWithoutSpanMap()");
                postDisplayLoadTip("正在加载酒店");
                requestGetHotelListWithoutSpanMap(mTargetPoint);
            } else {
                Logger.e("onCameraChangeFinish() -- updateMapDisplay()");
                updateMapDisplay(cameraPosition);
            }
        }
    }

    /**
     * Same zoom: only icons are regenerated on the existing clusters. New zoom: screen distances
     * change, so the threshold is recomputed and clusters are rebuilt from the projection.
     */
    private void updateMapDisplay(CameraPosition cameraPosition) {
        if (currentZoom == cameraPosition.zoom) {
            updateHotelMarker();
        } else {

            currentZoom = cameraPosition.zoom;
            mHotelDetailPager.reset();
            computeDragLoadDistance();
            drawHotelMarker();
        }
    }

    /**
     * Makes the pressed point the new target, pin and restore point, leaves search mode, clears a
     * location keyword but keeps a name keyword, moves the camera there at the current zoom, and
     * starts a new search with its address lookup.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {

        //长按时清空非名称关键字的搜索框内容，并以长按点为目标重新搜索
        if (StringUtils.isNotEmpty(mSearchKeyword) && !mIsUseSearchNameKeyword) {
            mSearchKeyword = null;
            mHotelListSearchBarButton.setText(null);
            mHotelMapSearchBarButton.setText(null);
        }
        mIsSearch = false;

        mTargetPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        SmeCache.setTargetLocationPoint(mTargetPoint);
        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);
        mPreTargetPoint = mPinPoint;
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
        requestGetAddressOfTarget();
        requestGetHotelList(mTargetPoint, true);
    }

    /**
     * Draws the results once the map has loaded; later draws follow responses once mIsMapInit is
     * set.
     */
    @Override
    public void onMapLoaded() {
        updateMapView();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int resultCode) {
        //目前没有需要地理编码的逻辑
    }

    /**
     * Only the answer to the latest address query is shown. Late answers to earlier queries are
     * dropped by the comparison with mCurrentTargetQuery. rCode 1000 is treated as success.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        Logger.e("onRegeocodeSearched() -- rCode is " + rCode);

        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getCity() != null) {
                if (mCurrentTargetQuery.equals(result.getRegeocodeQuery())) {
                    Logger.e("onRegeocodeSearched()--result.getRegeocodeAddress().getCity() is " + result.getRegeocodeAddress().getCity());

                    // The tip shows the formatted address and fades out after 3 seconds through
                    // the location-tip message.
                    StringBuilder tipText = new StringBuilder();
                    tipText.append("当前目的地:").append(result.getRegeocodeAddress().getFormatAddress());
                    if (StringUtils.isNotEmpty(tipText)) {
                        postDisplayLocationTip(tipText.toString());
                    }
                }

            }
        }

    }

    /**
     * Location tips hide themselves after 3 seconds; load tips stay until a response, failure or
     * exception sends MESSAGE_HIDE_TIP.
     */
    private void postDisplayLocationTip(String text) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW_LOCATION_TIP;
        msg.obj = text;

        mHotelHandler.sendMessage(msg);
    }

    private void postDisplayLoadTip(String text) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW_LOAD_TIP;
        msg.obj = text;

        mHotelHandler.sendMessage(msg);
    }

    /**
     * Sets the text, then fades the view in only if it is hidden and the text is not empty; a tip
     * already showing just gets the new text and no new hide timer. isKeep false schedules a hide
     * after 3000 ms.
     */
    private void displayTip(String text, boolean isKeep) {

        mTargetDescTextView.setText(text);
        Logger.w("displayTip() -- start");
        boolean isInitialize = mFadeInAnimation.isInitialized();
        Logger.w("displayTipText() -- isInitialize is " + isInitialize);

        if (mTargetDescTextView.getVisibility() != View.VISIBLE && !StringUtils.isEmpty(text)) {

            mTargetDescTextView.startAnimation(mFadeInAnimation);
            mTargetDescTextView.setVisibility(View.VISIBLE);
            if (!isKeep) {
                Logger.w("displayTip() -- isKeep is false");
                mHotelHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TIP, 3000);
            }
        }
    }

    /**
     * Fades out and hides the tip unless it is already gone.
     */
    private void hideTip() {

        Logger.w("hideTip()-- start");

        if (mTargetDescTextView.getVisibility() != View.GONE) {
            mTargetDescTextView.startAnimation(mFadeOutAnimation);
            mTargetDescTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Back from the map returns to the list and refreshes the menu title; back from the list
     * closes the screen.
     */
    private void handleBack() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {

            mDisplayListLayout.setVisibility(View.VISIBLE);
            mDisplayMapLayout.setVisibility(View.GONE);

            mDisplayMode = DisplayMode.LIST_VIEW;

            invalidateOptionsMenu();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Sets mDragLoadDistance to the largest distance from mTargetPoint to the first MAP_MAX_COUNT
     * rows that have a position, with 1.0 as the floor; distances 300, 1200 and 800 give 1200.
     * mTargetPoint must be set whenever the list is not empty.
     */
    private void computeDragLoadDistance() {

        mDragLoadDistance = 1.0;
        // 获得最大的拖动距离
        if (mTotalHotelList != null) {
            int hotelListSize = mTotalHotelList.size();
            if (hotelListSize > MAP_MAX_COUNT) {
                hotelListSize = MAP_MAX_COUNT;
            }

            // 获得最大的拖动距离
            for (int index = 0; index < hotelListSize; index++) {
                HotelInfo hotelInfo = mTotalHotelList.get(index);
                if (hotelInfo.isAvailableLocationPoint()) {
                    double offset = LocateHelper.calculateDistance(mTargetPoint.getLatitude(), mTargetPoint.getLongitude(),
                            hotelInfo.getLatitude(), hotelInfo.getLongitude());
                    if (offset > mDragLoadDistance) {
                        mDragLoadDistance = offset;
                    }
                }
            }
        }
    }

    /**
     * Replaces all hotel markers: destroys the old ones, recycles their icons, groups the mapped
     * hotels into clusters with ClusterHotelUtil using the current projection and target, and adds
     * one marker per cluster.
     */
    private void drawHotelMarker() {
        clearMarker();
        recycleOldIcons();
        List<HotelCluster> clusters = ClusterHotelUtil.classifyHotels(
                this,
                getHotelsForMap(),
                mMap.getProjection(),
                new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude()));
        for (HotelCluster cluster : clusters) {

            List<HotelInfo> hotels = cluster.getHotels();
            String priceText;
            // A cluster of several hotels reads "共N家", so two hotels give "共2家"; a single hotel
            // shows "￥" and its price cut to an integer and formatted by convertDoubleToString, or
            // "---" when the price is 0 or less.
            if (hotels.size() > 1) {
                priceText = String.format("共%1$d家", hotels.size());
            } else {
                HotelInfo hotelInfo = hotels.get(0);
                if (hotelInfo.getSalePrice() > 0) {
                    priceText = "￥" + com.jalvetix.smeclient.util.StringUtils.convertDoubleToString((int) hotelInfo.getSalePrice());
                } else {
                    priceText = "---";
                }
            }

            // A cluster holding the last booked hotel is drawn selected, fills the detail pager
            // and becomes mPreHotelMarker.
            boolean isDefaultChecked = false;

            // 默认选中检查
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo hotel : hotels) {
                    if (hotel.getId().equals(mDefaultCheckedHotelId)) {
                        isDefaultChecked = true;
                        break;
                    }
                }
            } else {
                isDefaultChecked = false;
            }

            if (isDefaultChecked) {
                mHotelDetailPager.update(hotels);
                mHotelDetailPager.show();
            }

            Bitmap bitmap = generateHotelItemIcon(priceText, isDefaultChecked);
            cacheIcons(bitmap);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(cluster.getCenter())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .perspective(true));
            HotelMarker hotelMarker = new HotelMarker(cluster, marker);
            hotelMarker.isSelect = isDefaultChecked;

            if (isDefaultChecked) {
                mPreHotelMarker = hotelMarker;
            }

            // The HotelMarker is stored on the marker so onMarkerClick can reach its cluster.
            marker.setObject(hotelMarker);
            mHotelMarkers.add(hotelMarker);
        }
    }

    /**
     * Destroys only hotel markers, so the pin and device markers stay on the map.
     */
    private void clearMarker() {
        for (HotelMarker hotelMarker : mHotelMarkers) {
            hotelMarker.marker.destroy();
        }
        mHotelMarkers.clear();
    }

    /**
     * Keeps the clusters and regenerates each icon, drawn selected when the cluster holds the last
     * booked hotel or was tapped. Each such cluster becomes mPreHotelMarker and fills the detail
     * pager, so the last one in the list wins.
     */
    private void updateHotelMarker() {
        recycleOldIcons();

        for (HotelMarker hotelMarker : mHotelMarkers) {
            List<HotelInfo> hotels = hotelMarker.hotelCluster.getHotels();
            String priceText;
            if (hotels.size() > 1) {
                priceText = String.format("共%1$d家", hotels.size());
            } else {
                HotelInfo hotel = hotels.get(0);
                if (hotel.getSalePrice() > 0) {
                    priceText = "￥" + com.jalvetix.smeclient.util.StringUtils.convertDoubleToString((int) hotel.getSalePrice());
                } else {
                    priceText = "---";
                }
            }

            boolean isDefaultChecked = false;

            // 默认选中检查
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo hotelInfo : hotels) {
                    if (hotelInfo.getId().equals(mDefaultCheckedHotelId)) {
                        isDefaultChecked = true;
                        break;
                    }
                }
            } else {
                isDefaultChecked = false;
            }

            if (isDefaultChecked || hotelMarker.isSelect) {
                isDefaultChecked = true;
            } else {
                isDefaultChecked = false;
            }

            if (isDefaultChecked) {
                mPreHotelMarker = hotelMarker;

                mHotelDetailPager.update(hotels);
                mHotelDetailPager.show();
            }

            Bitmap bitmap = generateHotelItemIcon(priceText , isDefaultChecked);
            cacheIcons(bitmap);
            hotelMarker.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Takes the first MAP_MAX_COUNT rows and drops those without a usable position, so the map can
     * show fewer: with 25 rows of which 3 in the first 20 lack a position, 17 are returned.
     */
    private List<HotelInfo> getHotelsForMap() {
        List<HotelInfo> data = new ArrayList<>();

        if (mTotalHotelList != null) {
            int hotelListSize = mTotalHotelList.size();
            if (hotelListSize > MAP_MAX_COUNT) {
                hotelListSize = MAP_MAX_COUNT;
            }

            for (int index = 0; index < hotelListSize; index++) {
                HotelInfo hotelInfo = mTotalHotelList.get(index);
                if (hotelInfo.isAvailableLocationPoint()) {
                    data.add(hotelInfo);
                }
            }
        }
        return data;
    }

}
