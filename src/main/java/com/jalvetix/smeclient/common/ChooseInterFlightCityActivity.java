/*
 * Loads the international flight city list from the server, groups it into hot and area sections
 * for InterFlightCityListView, and returns the tapped city to the caller. onCreate reads the
 * choose type once into mChooseType, and two later steps depend on it: buildSections uses it to
 * order the sections, and chooseCity uses it to pick which SmeCache slot to write. The search box
 * switches the list view between a server search and the restored section list.
 */
package com.jalvetix.smeclient.common;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.InterFlightCityListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks one city of an international flight search. EXTR_CITY_CHOOSE_TYPE 3 picks the departure
 * and 4 the arrival. The pick goes back as a Place (name, code, type; type "1" is domestic) under
 * EXTRA_CITY_CHOSEN1, and its city entity is kept in SmeCache for the passenger check.
 */
public class ChooseInterFlightCityActivity extends BaseActivity {

    /**
     * When the extra is absent, every reader falls back to 3, the departure pick.
     */
    public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";

    private static final String HOT_DOMESTIC = "国内热门";
    private static final String HOT_INTERNATIONAL = "国际热门";
    /** Area sections in the order of the type bar's tabs. */
    private static final String[] AREAS = {"亚/大洋洲", "欧洲", "美洲", "非洲"};

    private InterFlightCityListView mCityListView;
    private int mChooseType;

    @Override
    protected String getActionBarTitle() {
        // Reads the extra itself instead of using mChooseType, so the title does not depend on
        // onCreate having run. Only an exact 3 gives the departure title.
        return getIntent().getIntExtra(EXTR_CITY_CHOOSE_TYPE, 3) == 3
                ? ChooseCity2Activity.TITLE_FROM : ChooseCity2Activity.TITLE_TO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_inter_flight_city);
        // Must be set before requestCityData, because its success callback builds the sections
        // from this value.
        mChooseType = getIntent().getIntExtra(EXTR_CITY_CHOOSE_TYPE, 3);

        mCityListView = (InterFlightCityListView) findViewById(R.id.inter_city_list_view);
        mCityListView.setActivity(this);
        // The type bar gets the same type that buildSections uses to order the sections, so the
        // tabs and the sections line up.
        mCityListView.initCityTypeBar(mChooseType);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the adapter for the row's item. Any row that is not a FlightCityListItem
                // fails the instanceof check and the tap is ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof FlightCityListItem) {
                    chooseCity(((FlightCityListItem) item).getCity());
                }
            }
        });

        SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting is consumed and does nothing more, since each text change already
                // searches.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query brings back the sectioned list; any text asks the server.
                if (newText == null || newText.length() == 0) {
                    mCityListView.restore();
                } else {
                    mCityListView.searchItemAsync(newText);
                }
                return true;
            }
        });

        requestCityData();
    }

    private void requestCityData() {
        // Each of the three callbacks dismisses this dialog before doing anything else, so no
        // outcome leaves it open.
        showLoadingDialog();
        I18nFlightController.call(false, I18nClientService.SmeService.GET_FLIGHT_CITY,
                new ControllerListener<GetI18nFlightCityListResponse>() {
                    @Override
                    public void succeed(GetI18nFlightCityListResponse response) {
                        dismissLoadingDialog();
                        // A response without data leaves the list empty and shows no message.
                        if (response.getData() != null && response.getData().getData() != null) {
                            mCityListView.setData(buildSections(response.getData().getData()));
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetI18nFlightCityListResponse response) {
                        dismissLoadingDialog();
                        Toast.makeText(ChooseInterFlightCityActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        Toast.makeText(ChooseInterFlightCityActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sections follow the type bar: type 3 puts the domestic hot cities first, type 4 last. Hot
     * cities are ordered by hot index; every city with an area is also listed under its area.
     */
    private LinkedHashMap<String, List<? extends FlightCityListItem>> buildSections(List<FlightCityEntity> cities) {
        // Sorts a copy so that `cities` keeps its server order. The area loop below lists cities
        // in that order.
        List<FlightCityEntity> hotCities = new ArrayList<FlightCityEntity>(cities);
        Collections.sort(hotCities, new Comparator<FlightCityEntity>() {
            @Override
            public int compare(FlightCityEntity lhs, FlightCityEntity rhs) {
                // Sorts by ascending hot index; for example, index 2 comes before 5.
                return lhs.getHotIndex() - rhs.getHotIndex();
            }
        });
        List<FlightCityListItem> hotDomestic = new ArrayList<FlightCityListItem>();
        List<FlightCityListItem> hotInternational = new ArrayList<FlightCityListItem>();
        for (FlightCityEntity city : hotCities) {
            // A hot city of type "1" goes to the domestic section. Every other hot city, including
            // one with a null type, goes to the international section. A city that is not hot goes
            // to neither.
            if (city.isHot() && "1".equals(city.getType())) {
                hotDomestic.add(new FlightCityListItem(city));
            } else if (city.isHot()) {
                hotInternational.add(new FlightCityListItem(city));
            }
        }

        // LinkedHashMap keeps insertion order. For type 3 the order is domestic hot, international
        // hot, then the four areas. For type 4 it is international hot, the four areas, then
        // domestic hot.
        LinkedHashMap<String, List<FlightCityListItem>> sections = new LinkedHashMap<String, List<FlightCityListItem>>();
        if (mChooseType != 4) {
            sections.put(HOT_DOMESTIC, hotDomestic);
        }
        sections.put(HOT_INTERNATIONAL, hotInternational);
        // The four area keys are created up front, so they keep this fixed order and exist even
        // when no city has that area.
        for (String area : AREAS) {
            sections.put(area, new ArrayList<FlightCityListItem>());
        }
        if (mChooseType == 4) {
            sections.put(HOT_DOMESTIC, hotDomestic);
        }
        for (FlightCityEntity city : cities) {
            if (city.getArea() != null) {
                List<FlightCityListItem> items = sections.get(city.getArea());
                // An area outside AREAS gets its own section, appended after all sections already
                // present.
                if (items == null) {
                    items = new ArrayList<FlightCityListItem>();
                    sections.put(city.getArea(), items);
                }
                items.add(new FlightCityListItem(city));
            }
        }
        // Copied into a map with a wildcard value type, because Map<String,
        // List<FlightCityListItem>> cannot be assigned to Map<String, List<? extends
        // FlightCityListItem>>.
        return new LinkedHashMap<String, List<? extends FlightCityListItem>>(sections);
    }

    private void chooseCity(FlightCityEntity city) {
        // Any type other than 4 writes the departure slot.
        if (mChooseType == 4) {
            SmeCache.setInterFlightToCityEntity(city);
        } else {
            SmeCache.setInterFlightFromCityEntity(city);
        }
        Place place = new Place();
        place.setName(city.getName());
        place.setCode(city.getCode());
        place.setType(city.getType());
        // The Place goes into the activity's own starting intent, so the caller also gets back the
        // extras it sent, EXTR_CITY_CHOOSE_TYPE among them.
        getIntent().putExtra("EXTRA_CITY_CHOSEN1", place);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
