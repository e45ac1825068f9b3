/*
 * Builds the suggestion list under a hotel search box by matching a typed keyword three ways:
 * brand names read from an XML resource, landmark POIs from an asynchronous AMap search, and
 * hotels from an asynchronous hotel-list service call. Brand and hot-zone entries are inserted at
 * the front through mBrandIndex, while POI and hotel results are appended as their callbacks
 * arrive. Each callback keeps the keyword it was created with and adds results only while it still
 * equals mCurrentKeywords. Callbacks also do nothing when the list ends with the clear-history
 * entry or the activity reports a cleared keyword. Several methods cast the context to
 * HotelSearchOptionActivity, so the adapter must be built with that activity.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

/**

* A ListAdapter to display hotel query predictions.

*/
public class HotelSearchOptionListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private final List<HotelQuery> mHotelQueries = new ArrayList<HotelQuery>();
	/**
	 * Insertion point just past the front block of brand and hot-zone entries; it is reset to 0
	 * only in generateQueryList, and addHotZoneQuery keeps counting from there.
	 */
	private int mBrandIndex;
	//当前搜索关键字
	private String mCurrentKeywords;
	private Context mContext;
	/**
	 * Last origin passed to the public requestGetHotelList; it is stored but not read back
	 * elsewhere in this class.
	 */
	private LatLonPoint mTargetPoint;
	//POI 搜索关键字
	private static final String AMAP_SEARCH_TYPE = "道路名|"+"风景名胜|"+"产业园区|"+"商务写字楼|"+"飞机场|"+"火车站|"+"知名企业";

	/**
	 * Latest POI query; the POI callback compares results against it, so a response to an earlier
	 * query is dropped once a newer search has replaced this field.
	 */
	private PoiSearch.Query mLandmarkPoiQuery;

	// 酒店分页信息
	private int mCurrentPage; //当前分页
	/**
	 * Keyword of the current hotel search, set by getHotel and exposed to the activity for paging.
	 */
	private String mCurrentHotelName; //当前搜索酒店名称

	public HotelSearchOptionListAdapter(Context context) {
		super();
		mHotelQueries.clear();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mHotelQueries.size();
	}

	public Object getItem(int position) {
		return mHotelQueries.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell items apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		HotelQuery hotelQueryItem = (HotelQuery) getItem(position);
		View resultView;

		// A fresh row is inflated on every call and convertView is ignored, so the visibility
		// change for history rows cannot carry over to other rows.
		resultView = mInflater.inflate(R.layout.hotel_search_list_item, null);
		TextView searchContentTextView = (TextView) resultView.findViewById(R.id.search_content_text);
		TextView searchTypeTextView = (TextView) resultView.findViewById(R.id.search_type_text);

		//显示品牌
		if(hotelQueryItem.getMQueryType() == HotelQuery.QueryType.HOTEL_BRAND) {
			// Brand queries are stored as "id:name"; for example "12:Foo" splits to show "Foo".
			String brandName = hotelQueryItem.getMQuery().split(":")[1];
			searchContentTextView.setText(brandName);
			searchTypeTextView.setText("品牌");
		} else if((hotelQueryItem.getMQueryType() == HotelQuery.QueryType.LOCATION)
				&& (hotelQueryItem.getMLocation() != null)) {//显示位置
			// Only reached when the location is non-null; a LOCATION entry without one keeps the
			// layout's default text.
			LocationItem location = hotelQueryItem.getMLocation();
			searchContentTextView.setText(location.getName());

			// "business" and "district" get their own labels; any other type, including null, is
			// labelled as a plain place.
			String type = location.getType();
			if((type != null) && (type.equals("business"))) { //显示商业区
				searchTypeTextView.setText("商业区");
			} else if((type != null) && (type.equals("district"))) { //显示行政区
				searchTypeTextView.setText("行政区");
			} else {
				searchTypeTextView.setText("地点");
			}

		} else if(hotelQueryItem.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {//显示酒店
			searchContentTextView.setText(hotelQueryItem.getMHotelInfo().getHotelName());
			searchTypeTextView.setText("酒店");
		} else if(hotelQueryItem.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
			//历史搜索项显示
			searchContentTextView.setText(hotelQueryItem.getMQuery().split("&")[0]);
			// History entries show the text before the first "&" and hide the type label.
			searchTypeTextView.setVisibility(View.GONE);
		}

		return resultView;
	}

	public void setQuery(String query){
		clear();
		// The keyword is stored before any search starts, so callbacks from earlier keywords can
		// detect they are stale; a null or empty query leaves the list empty.
		mCurrentKeywords = query;
		if(StringUtils.isNotEmpty(query)) {
			generateQueryList(query);
		}
		notifyDataSetChanged();
	}

	/**
	 * Inserts hot-zone locations right after the brand entries and ahead of POI and hotel results.
	 * With two brands (index 2), zones A and B go to positions 2 and 3 and the index becomes 4.
	 */
	public void addHotZoneQuery(List<LocationItem> locationList){
		if(null == locationList || locationList.isEmpty()
				|| isHistoryList()
				|| ((HotelSearchOptionActivity)mContext).isClearKeyword()) {
			return;
		}
		HotelQuery hotelQuery;
		for(LocationItem location : locationList){
			hotelQuery = new HotelQuery(location);
			hotelQuery.setMTitle(location.getName());
			mHotelQueries.add(mBrandIndex, hotelQuery);
			mBrandIndex++;
		}
		notifyDataSetChanged();
	}


	/**
	 * Replaces the whole list with the given locations; on null or empty input the earlier clear
	 * has already notified the view.
	 */
	public void setLocationOptions(List<LocationItem> locationList){
		clear();
		if(null == locationList || locationList.isEmpty()) {
			return ;
		}

		HotelQuery hotelQuery;
		for(LocationItem location : locationList){
			hotelQuery = new HotelQuery(location);
			mHotelQueries.add(hotelQuery);
		}
		notifyDataSetChanged();
	}

	public void clear(){
		mHotelQueries.clear();
		notifyDataSetChanged();
	}

	private void generateQueryList(String query){
		//去掉底部加载栏
		((HotelSearchOptionActivity)mContext).getListView().removeFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());

		ArrayList<String> brands;
		try {
			//匹配品牌
			brands = getHotelBrands(query);
			// Reset before brands are inserted so the front block starts at position 0.
			mBrandIndex = 0;
			if(brands.size() > 0) {
				// This return leaves the whole method, so when brands match on a history or
				// cleared list, neither the location search nor the hotel search is started.
				if(isHistoryList()
						|| ((HotelSearchOptionActivity)mContext).isClearKeyword()) {
					return;
				}
				for(String brand : brands){
					HotelQuery hotelQuery = new HotelQuery(brand, HotelQuery.QueryType.HOTEL_BRAND);
					hotelQuery.setMTitle(brand.split(":")[1]);
					mHotelQueries.add(mBrandIndex, hotelQuery);
					mBrandIndex++;
				}
			}
		} catch (XmlPullParserException e) {
			// Parse errors are only printed; the location and hotel searches below still run.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//匹配地点
		getMapLocation(query);

		//匹配酒店
		getHotel(query);
	}

	/**
	 * 查询与用户所输入的关键词相一致的品牌名称
	 */
	private ArrayList<String> getHotelBrands(String query)
			throws XmlPullParserException, IOException{
		// Walks the brand XML and stops at the first HotelBrand whose ShortName starts with the
		// query, so the list holds at most one "BrandId:ShortName" entry; for example, "As"
		// matches "Asa".
		ArrayList<String> hotelBrands = new ArrayList<String>(0);

		XmlResourceParser parser = mContext.getResources().getXml(R.xml.hotel_brand);
		try {
		while(parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
			if(parser.getEventType() == XmlResourceParser.START_TAG
					&& parser.getName().equals("HotelBrand")) {

				String brandName = parser.getAttributeValue(null, "ShortName");
				String brandId = parser.getAttributeValue(null, "BrandId");
				if(brandName.equals(query) || (brandName.startsWith(query))) {

					hotelBrands.add(brandId + ":" + brandName);
					break;
				}
			}
			parser.next();
		}
		} finally {
			// The parser is closed in the finally block even when parsing throws.
			parser.close();
		}

		return hotelBrands;
	}

	/**
	 * 根据输入值到高德上搜索位置
	 */
	private void getMapLocation(String query) {
		//构造一个搜索条件
		mLandmarkPoiQuery = new PoiSearch.Query(query, AMAP_SEARCH_TYPE, SmeCache.getSelectHotelCity().getName());
		//构造poi检索执行类
		PoiSearch poiSearch = new PoiSearch(mContext, mLandmarkPoiQuery);
		//检索监听
		GetHotelLocationListener listener = new GetHotelLocationListener(query);
		// The listener keeps this keyword so its results are added only if the user has not typed
		// something else meanwhile.
		poiSearch.setOnPoiSearchListener(listener);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 根据用户输入值，模糊查询酒店
	 */
	private void getHotel(String query) {
		// Searches page 1 around the selected location, with no loading dialog.
		mCurrentHotelName = query;

		LatLonPoint origin = SmeCache.getSelectLocationPoint();

		requestGetHotelList(1, query, origin, false);
	}

	/**
	 * 根据分页搜索酒店信息
	 * @param pageNo 第几页
	 * @param keyword 搜索关键词
	 * @param origin 搜索中心点
	 */
	public void requestGetHotelList(int pageNo, String keyword, LatLonPoint origin, boolean isShowLoadingDialog) {
		// The public overload stores the origin and hands off to the private overload, which takes
		// the same values in another order.
		mTargetPoint = origin;

		requestGetHotelList(pageNo, mTargetPoint, isShowLoadingDialog, keyword);
	}

	/**
	 * 搜索并显示酒店信息
	 */
	private void requestGetHotelList(int pageNo, LatLonPoint origin, boolean isShowLoadingDialog, String keyword) {
		// A null origin sends no target coordinates, and nothing is logged.
		if (origin != null) {
			Logger.e("requestGetHotelList() -- targetPoint.lat is " + origin.getLatitude());
			Logger.e("requestGetHotelList() -- targetPoint.lon is " + origin.getLongitude());
		}
		if (isShowLoadingDialog) {
			((HotelSearchOptionActivity)mContext).showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
		GetHotelListParam param = new GetHotelListParam();
		HotelCity city = SmeCache.getSelectHotelCity();
		// City and dates come from the shared cache, and each is set only when present.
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
		// Requests 20 hotels per page, priced 0 to 10000, sorted by distance, as a simple search
		// for the logged-in employee.
		param.setPageSize(20);
		param.setPageIndex(pageNo);
		if (origin != null) {
			param.setTargetLatitude(origin.getLatitude());
			param.setTargetLongitude(origin.getLongitude());
		}
		param.setFromPrice(0);
		param.setToPrice(10000);
		param.setKeyword(keyword);
		param.setSort(HotelListActivity.SortType.DISTANCE.getCode());
		param.setSimpleSearch(true);
		param.setEmployeeId(SmeCache.getLoginUser().id);
		Logger.e("requestGetHotelList() -- param is " + param);
		GetHotelListener listener = new GetHotelListener(keyword);
		HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, listener, param);
	}

	/**
	 * mCurrentPage is changed only through the setter; the hotel callback compares it with the
	 * total page count to add or remove the footer.
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public String getCurrentHotelName() {
		return mCurrentHotelName;
	}

	public void setCurrentHotelName(String mCurrentHotelName) {
		this.mCurrentHotelName = mCurrentHotelName;
	}

	public List<HotelQuery> getHotelQueries() {
		return mHotelQueries;
	}

	/**
	 * A last entry whose query equals the clear-history string marks the list as showing search
	 * history; an empty list counts as not history.
	 */
	private boolean isHistoryList() {
		boolean isHistoryUsed = false;
		if (mHotelQueries == null || mHotelQueries.size() == 0) { return isHistoryUsed; }
		HotelQuery lastHotelQuery = mHotelQueries.get(mHotelQueries.size() - 1);
		if ( (lastHotelQuery.getMQuery() != null)
				&& (lastHotelQuery.getMQuery().equals(mContext.getResources().getString(R.string.hotel_search_clear_history)))) {
			isHistoryUsed = true;
		}

		return isHistoryUsed;
	}

	private class GetHotelLocationListener implements PoiSearch.OnPoiSearchListener {
		private String searchKeyword;
		// 高德酒店地址搜索回调接口
		GetHotelLocationListener (String searchKeyword) {
			this.searchKeyword = searchKeyword;
		}
		@Override
		public void onPoiItemSearched(PoiItem poiItem, int rCode) {
		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			if(rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getQuery() != null) {
				// Failed searches, empty results and responses to a superseded query are ignored.
				if(result.getQuery().equals(mLandmarkPoiQuery)) {
					ArrayList<PoiItem> poiItems = result.getPois();

					if(poiItems != null && poiItems.size() > 0) {
						if(isHistoryList()
								|| ((HotelSearchOptionActivity)mContext).isClearKeyword()) {
							return;
						}
						for(PoiItem poiItem : poiItems) {
							double longitude = poiItem.getLatLonPoint().getLongitude();
							double latitude = poiItem.getLatLonPoint().getLatitude();
							// The third ";"-separated segment of the type description is the
							// subtype; for "a;b;c" it is "c", and it is kept only if it occurs as
							// text inside AMAP_SEARCH_TYPE.
							String type = poiItem.getTypeDes().split(";")[2];
							if((type != null) && AMAP_SEARCH_TYPE.contains(type)) {
								LocationItem location = new LocationItem();
								location.setName(poiItem.getTitle());
								location.setLongitude(longitude);
								location.setLatitude(latitude);
								location.setType(type);
								HotelQuery hotelQuery = new HotelQuery(location);
								hotelQuery.setMTitle(poiItem.getTitle());
								// 如果已经切换了搜索关键字，不进行搜索结果返回
								if (mCurrentKeywords.equals(searchKeyword)) {
									// Accepted POIs are appended after the brand and hot-zone
									// entries.
									mHotelQueries.add(hotelQuery);
								}
							}
						}

						// The view is notified even if no POI passed the filters.
						notifyDataSetChanged();
					}
				}
			}
		}

	}
	/**
	 * 获取酒店信息回调接口
	 */
	private class GetHotelListener implements ControllerListener<GetHotelListResponse>{

		/**
		 * Keyword this request was made for, compared with mCurrentKeywords when the response
		 * arrives.
		 */
		private String searchKeyword;
		public GetHotelListener(String searchKeyword) {
			this.searchKeyword = searchKeyword;
		}

		@Override // 请求成功操作
		public void succeed(GetHotelListResponse response) {
			//返回分页参数
			int totalPageNum = response.getHotelListEntity().getTotalPages();
			//返回酒店信息
			List<HotelInfo> hotelList = response.getHotelListEntity().getRows();
			// Page data is read first, so a response without a hotel list entity fails here,
			// before the history check.
			if(isHistoryList()
					|| ((HotelSearchOptionActivity)mContext).isClearKeyword()) {
				return;
			}
			// Each hotel is appended only if the keyword has not changed since the request.
			for(HotelInfo hotel : hotelList){
				HotelQuery hotelQuery = new HotelQuery(hotel,HotelQuery.QueryType.HOTEL_NAME);
				// 如果已经切换了搜索关键字，不进行搜索结果返回
				if (mCurrentKeywords.equals(searchKeyword)) {
					mHotelQueries.add(hotelQuery);
				}
			}
			notifyDataSetChanged();
			// 再次验证如果已经切换了搜索关键字，不显示加载更多
			if (mCurrentKeywords.equals(searchKeyword) && (totalPageNum > 0)) {
				//根据分页数决定是否显示下拉提示文字
				if(totalPageNum > 1) { //超过一页
					// The footer is added only on page 1 and only if absent; for example, with 3
					// total pages and mCurrentPage 1, load-more is enabled and the footer appears.
					if((mCurrentPage == 1)	&& (((HotelSearchOptionActivity)mContext).getListView().getFooterViewsCount() == 0)){
						((HotelSearchOptionActivity)mContext).setIsCanLoadMore(true);
						((HotelSearchOptionActivity)mContext).getListView().addFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());
					}
				}
				// On the last page the footer is removed and load-more is disabled; for example,
				// at page 3 of 3 with the footer shown.
				if((totalPageNum >= 1) && (mCurrentPage == totalPageNum)
						&& (((HotelSearchOptionActivity)mContext).getListView().getFooterViewsCount() > 0)) {
					((HotelSearchOptionActivity)mContext).setIsCanLoadMore(false);
					((HotelSearchOptionActivity)mContext).getListView().removeFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());
				}
			}
		}

		/**
		 * A failed request leaves the list and footer as they were.
		 */
		@Override
		public void fail(int errorCode, String errorMessage, GetHotelListResponse response) {
		}

		/**
		 * Exceptions are likewise ignored, and no message is shown.
		 */
		@Override
		public void occurException(Exception e) {
		}

	}
}
