/*
 * Lets the user pick a flight city, train station or hotel city and returns the choice to the
 * caller through setResult. Callers start it with launchFor, which passes a title and a city type.
 * Each onStart then loads history, hot and full lists from the local database on a worker thread
 * and hands them to the UI thread. The history and hot sections fill a three-column grid shown as
 * the list header, and the full list feeds the indexed DiaoListView that the search box filters. A
 * tap in either view finishes the activity, returning either the chosen place pair or the hotel
 * city as extras on the launching intent.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择城市页面
 */

public class ChooseCity2Activity extends BaseActivity {
    /**
     * Intent extra keys: TITLE carries the action bar title and CITY_TYPE the int type read in
     * onCreate.
     */
    public static final String TITLE = "choose_title";
    public static final String CITY_TYPE  = "CITY_TYPE";
    /**
     * City type values. onCreate defaults a missing extra to 0, and any value other than TRAIN or
     * FLIGHT takes the hotel path in requestCityData.
     */
    public static final int  CITY_TYPE_FLIGHT = 1;
    public static final int CITY_TYPE_TRAIN = 2;
    public static final int CITY_TYPE_HOTEL = 3;

    /**
     * Ready-made titles a caller can pass as titleStr to launchFor.
     */
    public static final String TITLE_FROM = "出发城市";
    public static final String TITLE_TO = "到达城市";
    public static final String TITLE_HOTEL = "酒店城市";

    /**
     * Indexed full list; its header view is the grid driven by mCityRvAdapter.
     */
    private DiaoListView mCityLv;
    /**
     * Set once in onCreate, then read by the loader thread and by chooseCity to pick tables and
     * the class handed to fillPlace.
     */
    private int cityType;
    private MyCityRvAdapter mCityRvAdapter;

    /**
     * The context must be an Activity, because the cast is needed to call startActivityForResult;
     * any other Context throws ClassCastException. The pick arrives in the caller's
     * onActivityResult under requestCode.
     */
    public static void launchFor(Context context, String titleStr, int requestCode, int cityType) {
        Intent i = new Intent(context, ChooseCity2Activity.class);
        i.putExtra(TITLE, titleStr);
        i.putExtra(CITY_TYPE, cityType);
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    @Override
    protected String getActionBarTitle() {
        // getStringExtra gives null when the intent has no TITLE extra, so the bar is untitled
        // unless launchFor or an equivalent intent set it.
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city2);
        cityType = getIntent().getIntExtra(CITY_TYPE, 0);

        SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
        if (searchView != null){
            // 修改搜索框的背景色
            try {
                Class<?> aClass = searchView.getClass();
                // mSearchPlate is a private field of the support SearchView, read by reflection to
                // make its plate transparent. If the field is missing or inaccessible, the
                // exception is printed and the default background stays.
                Field findField = aClass.getDeclaredField("mSearchPlate");
                findField.setAccessible(true);
                View view = (View) findField.get(searchView);
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true consumes the submit action; filtering happens only through text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty or null query restores the full list; any other text starts an
                // asynchronous filter inside DiaoListView.
                if (newText == null || newText.length() == 0) {
                    mCityLv.restore();
                } else {
                    mCityLv.searchItemAsync(newText);
                }
                return true;
            }
        });

        // 添加header里面的数据
        RecyclerView cityRv = (RecyclerView) getLayoutInflater().inflate(R.layout.choose_city_head_layout, null);
        // The layout manager is set before the adapter so that onAttachedToRecyclerView finds the
        // GridLayoutManager and installs the span lookup.
        cityRv.setLayoutManager(new GridLayoutManager(this, 3));
        mCityRvAdapter = new MyCityRvAdapter();
        cityRv.setAdapter(mCityRvAdapter);

        mCityLv = (DiaoListView) findViewById(R.id.city_list_view);
        mCityLv.addHeaderView(cityRv);

        mCityLv.setAdapter(new DiaoListAdapter() {
            @Override
            public View getIndexView(String text, View convertView) {
                // Rows are recycled: a layout is inflated only when no convertView is offered, and
                // the label is rebound on every call.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item_index, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.index_label);
                textView.setText(text);
                return convertView;
            }

            @Override
            public View getContentView(DiaoListItem sectionListItem, View convertView) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.city_name);
                textView.setText(sectionListItem.getText());
                return convertView;
            }
        });
        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Full-list rows are PlaceListItem for train and flight and HotelCityListItem for
                // hotels. Items that match neither check, such as index rows, are ignored.
                if (parent.getAdapter().getItem(position) instanceof PlaceListItem) {
                    PlaceListItem itemChosen;
                    itemChosen = (PlaceListItem) parent.getAdapter().getItem(position);
                    chooseCity(itemChosen.getPlace());
                } else if (parent.getAdapter().getItem(position) instanceof HotelCityListItem) {
                    HotelCityListItem selectListItem = (HotelCityListItem) parent.getAdapter().getItem(position);
                    HotelCity hotelCity = selectListItem.getHotelCity();
                    // A hotel pick returns only EXTRA_CITY_CHOSEN1. The launching intent is reused
                    // as the result, so its TITLE and CITY_TYPE extras go back with it.
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }

    /**
     * Receives a two-element array: a single city has place[1] null, while a history trip carries
     * both ends with only their names set. Each place is passed to DatabaseHelper.fillPlace with
     * the class for the current type before being returned.
     */
    private void chooseCity(Place[] place) {

        // cls stays null for the hotel type, but chooseCity is only reached from PlaceListItem,
        // which only the train and flight lists build.
        Class cls = null;
        if (cityType == CITY_TYPE_TRAIN) {
            cls = TrainStation.class;
        } else if (cityType == CITY_TYPE_FLIGHT) {
            cls = FlightCity.class;
        }
        // place[0] is filled only when it has no code yet, so a city loaded from the table is
        // returned as is; place[1], when present, is always filled.
        if (place[0] != null && place[0].getCode() == null) {
            DatabaseHelper.instance().fillPlace(place[0], cls);
        }
        if (place[1] != null) {
            DatabaseHelper.instance().fillPlace(place[1], cls);
        }

        getIntent().putExtra("EXTRA_CITY_CHOSEN1", place[0]);
        getIntent().putExtra("EXTRA_CITY_CHOSEN2", place[1]);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Data is reloaded on every start, so coming back to this screen rereads history and
        // tables on a fresh thread.
        requestCityData();
    }

    private void requestCityData() {
        new Thread() {
            @Override
            public void run() {
                // LinkedHashMap keeps insertion order, so the grid shows 历史 before 热门. data holds
                // the single 全部 section for the indexed list.
                final LinkedHashMap<String, List<? extends DiaoListItem>> headData = new LinkedHashMap<String, List<? extends DiaoListItem>>();
                final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<String, List<? extends DiaoListItem>>();

                try {
                    List<DiaoListItem> historyItems = new ArrayList<DiaoListItem>();
                    Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                    //  查找最近行程表，按使用时间倒序排序，然后for循环给item添加数据
                    if (cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT) {
                        String supportFieldName;
                        if (cityType == CITY_TYPE_TRAIN) {
                            supportFieldName = "support_train";
                        } else {
                            supportFieldName = "support_flight";
                        }
                        // Takes at most five recent trips, newest last_use_time first, limited to
                        // rows whose support flag for the current type is true.
                        List<RecentTravel> history = recentTravelDao.queryBuilder().limit(5L).orderBy("last_use_time",
                                false).where().eq(supportFieldName, true).query();

                        for (RecentTravel recentTravel : history) {
                            historyItems.add(new PlaceListItem(recentTravel));
                        }
                        headData.put("历史", historyItems);

                        Dao<? extends Place, Integer> placeDao = null;
                        if (cityType == CITY_TYPE_TRAIN) {
                            placeDao = DatabaseHelper.instance().getTrainStationDao();
                        } else if (cityType == CITY_TYPE_FLIGHT) {
                            placeDao = DatabaseHelper.instance().getFlightCityDao();
                        }
                        // Ordered by pinyin, then name, so the full list follows pinyin order.
                        List<? extends Place> allPlaces = placeDao.queryBuilder().orderByRaw("pinyin,name").query();
                        List<PlaceListItem> placeItems = new ArrayList<>();
                        List<Place> hotPlaces = new ArrayList<>();
                        for (Place place : allPlaces) {
                            placeItems.add(new PlaceListItem(place));
                            // Only a hotIndex above zero puts a place in the hot section; zero or
                            // below leaves it out.
                            if (place.getHotIndex() > 0) {
                                hotPlaces.add(place);
                            }
                        }
                        // Ascending by hotIndex, so a place with index 1 appears before one with
                        // index 3.
                        Collections.sort(hotPlaces, new Comparator<Place>() {
                            @Override
                            public int compare(Place lhs, Place rhs) {
                                return lhs.getHotIndex() - rhs.getHotIndex();
                            }
                        });
                        List<PlaceListItem> hotItems = new ArrayList<>();
                        for (Place place : hotPlaces) {
                            hotItems.add(new PlaceListItem(place));
                        }
                        headData.put("热门", hotItems);
                        data.put("全部", placeItems);
                    } else {
                        // Hotel history takes the five rows with the latest last_use_time, with no
                        // support filter.
                        List<HistoryHotelCity> historyCities = DatabaseHelper.instance().getDao(HistoryHotelCity.class).
                                queryBuilder().limit(5L).orderBy("last_use_time", false).query();
                        if(historyCities != null) {
                            for (HistoryHotelCity hotelCity : historyCities) {
                                Logger.e("requestCityData() -- hotelCity is " + hotelCity);
                                historyItems.add(new HotelCityListItem(hotelCity));
                            }
                        }
                        headData.put("历史", historyItems);

                        List<HotelCity> allHotelCities = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder().orderByRaw("namePinyin,name").query();
                        Logger.e("requestGetCitydATA()-- allHotelCities is " + allHotelCities);
                        List<HotelCity> hotCities = new ArrayList<>();
                        List<HotelCityListItem> allItems = new ArrayList<>();
                        List<HotelCityListItem> hotItems = new ArrayList<>();
                        for (HotelCity hotelCity : allHotelCities) {
                            allItems.add(new HotelCityListItem(hotelCity));
                            if (hotelCity.getHotCity() > 0) {
                                hotCities.add(hotelCity);
                            }
                        }

                        // Hot hotel cities are ordered by namePinyin, not by their hot value as in
                        // the place branch.
                        Collections.sort(hotCities, new Comparator<HotelCity>() {
                            @Override
                            public int compare(HotelCity lhs, HotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });
                        for (HotelCity hotelCity : hotCities) {
                            hotItems.add(new HotelCityListItem(hotelCity));
                        }
                        headData.put("热门", hotItems);
                        data.put("全部", allItems);
                    }
                } catch (SQLException e) {
                    // On a database error, the maps keep whatever sections were added before the
                    // failure and are still delivered below, so the screen can show partial or
                    // empty lists.
                    e.printStackTrace();
                }

                // Views may only be changed on the UI thread, so both adapters receive their data
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityRvAdapter.setDatas(headData);
                        mCityLv.setData(data);
                    }
                });
            }
        }.start();
    }

    /**
     * Holds the label of one city cell in the header grid.
     */
    class MyCityHolder extends RecyclerView.ViewHolder {
        TextView mCityTxv;
        public MyCityHolder(View itemView) {
            super(itemView);
            mCityTxv = (TextView) itemView.findViewById(R.id.city_grid_item_txv);
        }
    }

    /**
     * Holds the label of a section title row in the header grid.
     */
    class MyTitleHolder extends RecyclerView.ViewHolder {

        TextView mtitleTxv;

        public MyTitleHolder(View itemView) {
            super(itemView);
            mtitleTxv = (TextView) itemView.findViewById(R.id.index_label);
        }
    }

    /**
     * Drives the header grid from a flat list of title and city entries built by setDatas. Its
     * span lookup makes each title fill a whole row.
     */
    class MyCityRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<CityRvItem> mItems = new ArrayList<>();

        /**
         * Flattens the map in key order, putting a title entry before each section's items. For
         * example, {历史: [a, b], 热门: [c]} becomes title 历史, a, b, title 热门, c, with view types 1,
         * 2, 2, 1, 2.
         */
        public void setDatas(LinkedHashMap<String, List<? extends DiaoListItem>> datas) {
            mItems.clear();
            for (String key : datas.keySet()) {
                mItems.add(new CityRvItem(key));
                List<? extends DiaoListItem> placeListItems = datas.get(key);
                for (DiaoListItem item : placeListItems) {
                    mItems.add(new CityRvItem(item));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 1 gets a section title view; every other type gets a city cell.
            if (i == 1) {
                return new MyTitleHolder(getLayoutInflater().inflate(R.layout.common_city_list_item_index, null));
            }
            return new MyCityHolder(getLayoutInflater().inflate(R.layout.city_grid_item_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (getItemViewType(i) == 1) {
                ((MyTitleHolder) viewHolder).mtitleTxv.setText(mItems.get(i).mTitleStr);
            } else {
                ((MyCityHolder) viewHolder).mCityTxv.setText(mItems.get(i).mPlaceListItem.getText());

                // The listener is set again on each bind and reads the holder's current position
                // at click time, not the index it was bound at.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItems.get(viewHolder.getLayoutPosition()).mPlaceListItem instanceof PlaceListItem) {
                            chooseCity(((PlaceListItem) mItems.get(viewHolder.getLayoutPosition()).mPlaceListItem).getPlace());
                        } else if (mItems.get(viewHolder.getAdapterPosition()).mPlaceListItem instanceof HotelCityListItem) {
                            HotelCityListItem selectListItem = (HotelCityListItem) mItems.get(viewHolder.getAdapterPosition()).mPlaceListItem;
                            HotelCity hotelCity = selectListItem.getHotelCity();
                            getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                // Titles, type 1, span all 3 columns and every other entry spans 1. In the example
                // above, 历史 fills a row, a and b share the next row, and 热门 starts a new row.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int spanCount = 1;
                        int type = getItemViewType(position);
                        switch (type) {
                            case 1:
                                spanCount = 3;
                                break;
                        }

                        return spanCount;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the CityRvItem constructor: 1 for a title and 2 for an item.
            return mItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * One grid entry: either a title with mTitleStr, or an item with mPlaceListItem. The other
     * field stays null.
     */
    class CityRvItem {

        CityRvItem(DiaoListItem item) {
            this.mPlaceListItem = item;
            this.type = 2;
        }

        CityRvItem(String mTitle) {
            this.type = 1;
            this.mTitleStr = mTitle;
        }

        private int type;
        private String mTitleStr;

        private DiaoListItem mPlaceListItem;
    }

    /**
     * Wraps one place or, when built from a RecentTravel, a from and to pair. place2 is set only
     * in the trip case.
     */
    class PlaceListItem extends DiaoListItem {
        private Place place;
        private Place place2;

        public PlaceListItem(Place place) {
            this.place = place;
        }

        public PlaceListItem(RecentTravel travel) {
            // Trip ends are new Place objects with only their names set, which is why chooseCity
            // passes them to fillPlace.
            place = new Place();
            place.setName(travel.getFromName());
            place2 = new Place();
            place2.setName(travel.getToName());
        }

        /**
         * Returns a new two-element array each call; the second slot is null for a single place.
         */
        public Place[] getPlace() {
            return new Place[]{place, place2};
        }

        @Override
        public String getText() {
            // A trip shows as "from - to", for example "A - B", while a single place shows just
            // its name.
            if (place2 != null) {
                return place.getName() + " - " + place2.getName();
            }
            return place.getName();
        }

        @Override
        public String getPinyin() {
            // Pinyin comes from the first place only, so for a trip it is whatever a name-only
            // Place reports.
            return place.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return place.getShortpinyin();
        }
    }

    class HotelCityListItem extends DiaoListItem {
        private HotelCity hotelCity;

        public HotelCityListItem(HotelCity hotelCity) {
            this.hotelCity = hotelCity;
        }

        @Override
        public String getText() {
            return hotelCity.getName();
        }

        @Override
        public String getPinyin() {
            return hotelCity.getNamePinyin();
        }

        public HotelCity getHotelCity() {
            return hotelCity;
        }

        @Override
        public String getShortPinyin() {
            // Hotel cities supply no short pinyin.
            return null;
        }
    }
}
