/*
 * Shows a sectioned, searchable list of flight cities, train stations or hotel cities, loads it
 * from the local database, and returns the user's pick to the calling screen as a result. The
 * launching intent's EXTRA_CITY_TYPE picks which dataset is loaded and how a click is turned into
 * a result. Each onStart starts a background thread that builds three ordered sections (history,
 * hot, all) and hands them to the list view on the UI thread. Two inner item classes adapt
 * database rows to the list's item type, and the search box filters or restores the list in place.
 */
package com.jalvetix.smeclient.common;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseCityActivity extends AppCompatActivity {
    public static final int CITY_TYPE_FLIGHT = 1; // 选择机场
    public static final int CITY_TYPE_TRAIN = 2;  // 选择火车站
    public static final int CITY_TYPE_HOTEL = 3;  // 选择酒店

    public static final String EXTRA_CITY_TYPE = "EXTRA_CITY_TYPE"; // 选择航班/列车/酒店

    /**
     * Read from the intent in onCreate and defaulting to 0; the click handler and loader test only
     * for train or flight, so 0 or any other unknown value takes the hotel path.
     */
    private int cityType;
    private DiaoListView cityListView;
    /**
     * Intent key read only by getActionBarTitle, where the value 1 selects the departure title and
     * any other value selects the destination title.
     */
    public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";

    public static final String EXTRA_SHOW_HISTORY = "EXTRA_SHOW_HISTORY";  // 是否显示历史行程

    public static final String FOREIGN_HOTEL = "http://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=android";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_city);

        initActionBar();

        // Must be set before the list can be clicked or loaded, since both the click listener and
        // requestCityData branch on this field.
        cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);

        cityListView = (DiaoListView) findViewById(R.id.city_list_view);
        // The adapter renders two kinds of rows: section index headers and city rows, each from
        // its own layout.
        cityListView.setAdapter(new DiaoListAdapter() {

            @Override
            public View getIndexView(String indexLabel, View convertView) {
                // A recycled row is reused as is, and a layout is inflated only when none is
                // passed in.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item_index, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.index_label);
                textView.setText(indexLabel);
                return convertView;
            }

            @Override
            public View getContentView(DiaoListItem listItem, View convertView) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.city_name);
                textView.setText(listItem.getText());

                return convertView;
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT) { // 选择机场/火车站
                    // Train and flight lists hold only PlaceListItem rows, so the cast holds for
                    // both history and normal entries.
                    PlaceListItem itemChosen = (PlaceListItem) parent.getAdapter().getItem(position);
                    Place[] places = itemChosen.getPlace();

                    Class clazz = null; // 当前选择的查询类(火车站/机场)
                    if (cityType == CITY_TYPE_TRAIN) {
                        clazz = TrainStation.class;
                    } else if (cityType == CITY_TYPE_FLIGHT) {
                        clazz = FlightCity.class;
                    }

                    // 用查询得到的结果补全Place对象
                    if (places[0] != null && places[0].getCode() == null) {
                        DatabaseHelper.instance().fillPlace(places[0], clazz);
                    }
                    // The second place exists only for history rows, where both ends of a past
                    // trip are filled from the table matching the current city type.
                    if (places[1] != null) {
                        DatabaseHelper.instance().fillPlace(places[1], clazz);
                    }

                    // The launching intent is reused as the result, so its original extras travel
                    // back along with the chosen places; the second extra is null for a normal
                    // row.
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", places[0]);
                    getIntent().putExtra("EXTRA_CITY_CHOSEN2", places[1]);

                    setResult(RESULT_OK, getIntent());
                    finish();
                } else { // 选择酒店

                    // In the hotel branch every row is a HotelCityListItem, whether it came from
                    // history or the full list.
                    HotelCityListItem selectListItem = (HotelCityListItem) parent.getAdapter().getItem(position);
                    HotelCity hotelCity = selectListItem.getHotelCity();
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }

    private void initActionBar() {
    }

    /**
     * 根据城市类型和选择方向返回ActionBar的标题
     */
    protected String getActionBarTitle() {

        // With no choose-type extra the default CITY_TYPE_FLIGHT equals 1, so for example a train
        // request without it yields the departure-station title.
        int chooseType = getIntent().getIntExtra(EXTR_CITY_CHOOSE_TYPE, CITY_TYPE_FLIGHT);
        cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);
        // Returns null when the city type is not one of the three known constants.
        return (cityType == CITY_TYPE_FLIGHT) ? (chooseType == 1 ? getString(R.string.Bartitle_choosefrom_city) :
                getString(R.string.Bartitle_chooseto_city)) :
                (cityType == CITY_TYPE_TRAIN) ? (chooseType == 1 ? getString(R.string.Bartitle_choosefrom_station) :
                        getString(R.string.Bartitle_chooseto_station)) : (cityType == CITY_TYPE_HOTEL) ? "请选择入住城市" : null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads all sections from the database.
        requestCityData();
    }

    private void requestCityData() {
        // Database queries run off the UI thread; only the final hand-off to the list view goes
        // back to it.
        new Thread() {
            @Override
            public void run() {
                // Insertion order is kept, so sections appear as history, hot, then all.
                final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<>();
                try {
                    List<DiaoListItem> historyItems = new ArrayList<>(); // 历史数据
                    Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                    List<RecentTravel> history = null;
                    String supportFieldName = null;
                    if (cityType == CITY_TYPE_FLIGHT || cityType == CITY_TYPE_TRAIN) {
                        if (cityType == CITY_TYPE_TRAIN) {
                            supportFieldName = "support_train";
                        } else if (cityType == CITY_TYPE_FLIGHT) {
                            supportFieldName = "support_flight";
                        }
                        // Takes at most five recent trips, newest first by last use time, limited
                        // to those flagged as supporting the current transport mode.
                        history = recentTravelDao.queryBuilder().limit(5L).orderBy("last_use_time", false)
                                .where().eq(supportFieldName, true).query();
                        for (RecentTravel recentTravel : history) {
                            historyItems.add(new PlaceListItem(recentTravel));
                        }
                        data.put("历史", historyItems);

                        Dao<? extends Place, Integer> placeDao = null;
                        if (cityType == CITY_TYPE_TRAIN) {
                            placeDao = DatabaseHelper.instance().getTrainStationDao();
                        } else if (cityType == CITY_TYPE_FLIGHT) {
                            placeDao = DatabaseHelper.instance().getFlightCityDao();
                        }
                        // The full list is ordered by pinyin, then by name, so index sections
                        // follow the alphabet.
                        List<? extends Place> allPlaces = placeDao.queryBuilder().orderByRaw("pinyin,name").query();
                        Logger.e("requestGetCityData() -- allPlaces is " + allPlaces);
                        List<PlaceListItem> placeItems = new ArrayList<>();
                        List<Place> hotPlaces = new ArrayList<>();
                        for (Place place : allPlaces) {
                            placeItems.add(new PlaceListItem(place));
                            // A place with a positive hot index appears both in the hot section
                            // and in the full list.
                            if (place.getHotIndex() > 0) {
                                hotPlaces.add(place);
                            }
                        }
                        // Ascending by hot index, so a place with index 1 comes before one with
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
                        data.put("热门", hotItems);

                        data.put("全部", placeItems);
                    } else {
                        // The hotel branch takes the five most recently used hotel cities with no
                        // mode filter, then all hotel cities ordered by pinyin and name.
                        Dao<HistoryHotelCity, String> historyHotelCityDao = DatabaseHelper.instance().getDao(HistoryHotelCity.class);
                        List<HistoryHotelCity> historyCities =  historyHotelCityDao.queryBuilder().limit(5L).orderBy
                                ("last_use_time", false).query();
                        if (historyCities != null) {
                            for (HistoryHotelCity hotelCity : historyCities) {
                                Logger.e("requestCityData() -- hotelCity is " + hotelCity);
                                historyItems.add(new HotelCityListItem(hotelCity));
                            }
                        }
                        data.put("历史", historyItems);

                        List<HotelCity> allHotelCities = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder()
                                    .orderByRaw("namePinyin,name").query();
                        Logger.e("requestGetCitydATA()-- allHotelCities is " + allHotelCities);
                        List<HotelCity> hotCities = new ArrayList<>();
                        List<HotelCityListItem> allItems = new ArrayList<>();
                        List<HotelCityListItem> hotItems = new ArrayList<>();

                        for (HotelCity hotelCity : allHotelCities) {
                            allItems.add(new HotelCityListItem(hotelCity));
                            // A positive hot-city value marks a city for the hot section; it stays
                            // in the full list as well.
                            if (hotelCity.getHotCity() > 0) {
                                hotCities.add(hotelCity);
                            }
                        }

                        // Hot hotel cities are ordered by pinyin rather than by their hot value.
                        Collections.sort(hotCities, new Comparator<HotelCity>() {
                            @Override
                            public int compare(HotelCity lhs, HotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });

                        for (HotelCity hotCity : hotCities) {
                            hotItems.add(new HotelCityListItem(hotCity));
                        }
                        data.put("热门", hotItems);

                        data.put("全部", allItems);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // 返回UI线程进行数据显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cityListView.setData(data);
                    }
                });
            }
        }.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search view uses the action bar's themed context so it matches the bar's styling.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("简拼/全拼/汉字");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text restores the full sectioned list; any other text starts an
                // asynchronous search of the loaded items.
                if (newText == null || newText.length() == 0) {
                    cityListView.restore();
                } else {
                    cityListView.searchItemAsync(newText); // 异步搜索
                }
                return true;
            }
        });
        // The item shows as an icon when there is room and expands into the search view when
        // tapped.
        MenuItem menuItem = menu.add("Search")
                .setIcon(R.drawable.common_search_city)
                .setActionView(searchView);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Collapsing the search field restores the full list so a leftover filter is not kept.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restore data when collapsed
                cityListView.restore();
                return true;
            }
        });

        return true;
    }

    /**
     * Wraps either one place from the full list or a pair of places from a recent trip; the pair
     * form is marked by a non-null second place.
     */
    class PlaceListItem extends DiaoListItem {

        private Place place;
        private Place place2;

        public PlaceListItem(Place place) {
            this.place = place;
        }

        /**
         * Only the trip's from and to names are copied, so the click handler must complete these
         * places with a database lookup.
         */
        public PlaceListItem(RecentTravel travel) {
            place = new Place();
            place.setName(travel.getFromName()); // Place对象的其它域都设置为null
            place2 = new Place();
            place2.setName(travel.getToName());
        }

        /**
         * A new two-element array is built on each call; the second slot is null for single-place
         * rows.
         */
        public Place[] getPlace() {
            return new Place[]{place, place2};
        }

        @Override
        public String getText() {
            // A history row reads like "A - B" with both names; a single place shows its name
            // alone.
            return place2 != null ? place.getName() + " - " + place2.getName() : place.getName();
        }

        @Override
        public String getPinyin() {
            // Search matching uses only the first place's pinyin, even for history rows with two
            // places.
            return place.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return place.getShortpinyin();
        }
    }

    /**
     * Adapts one hotel city row, used for both the history and full sections.
     */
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
            // Hotel cities supply no short pinyin, unlike place rows.
            return null;
        }
    }
}
