/*
 * Lets the user pick passengers (or hotel guests) from the list the server returns, then hands the
 * selection back to the calling screen when the confirm button is pressed. onCreate seeds the
 * selection from the intent. Each onResume refetches the passengers and turns every extra
 * certificate into its own entry. It also pulls the login user, if not chosen before, into a
 * header row and feeds the rest to the indexed list. The header checkbox, the row checkboxes and
 * the search screen's result all change the shared selectedPassengers vector under the same
 * per-travel-type limits, while SmeCache carries data between this screen and others.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class ChoosePassengerActivity extends BaseActivity {

    /**
     * Intent key under which the search screen's result carries the single passenger picked there;
     * read in onActivityResult.
     */
    public static final String EXTRA_PASSENGERS_QUERY_RESULT = "EXTRA_PASSENGERS_QUERY_RESULT";

    /**
     * Key under which the confirm button puts the final selectedPassengers vector into the result
     * intent.
     */
    public static final String EXTRA_SELECTED_PASSENGER = "EXTRA_SELECTED_PASSENGER";

    /**
     * Key for the passengers chosen before this screen opened; read in onCreate and passed on
     * unchanged to the add-passenger screen.
     */
    public static final String EXTRA_SELECTED_PASSENGER_BEFORE = "EXTRA_SELECTED_PASSENGER_BEFORE";

    /**
     * Read in onCreate as an int with default 0.
     */
    public static final String AVAILABLE_TICKET_NUM = "available_ticket_num";

    /**
     * 乘机人最大数
     */
    public static final int FLIGHT_MAX_PASSENGER = 9;

    /**
     * Upper bound on the selection for flight trips, starting at FLIGHT_MAX_PASSENGER (9); train
     * trips use Constant.TRAIN_MAX_PASSENGER instead and other travel types have no bound.
     */
    protected int maxPassengerCount = FLIGHT_MAX_PASSENGER;

    /**
     * Travel type from the intent (default 0); it picks the selection limits and whether
     * passengers without certificates are dropped.
     */
    private int travelType;

    private DiaoListView mPassengerListView;

    private PassengerListAdapter mPassengerListAdapter;

    /**
     * 乘机人查询框
     */
    private EditText mPassengerQueryEdit;

    private LinkedHashMap<String, List<? extends DiaoListItem>> mPassengerItemMap;

    /**
     * Current selection, returned on confirm. It starts as a copy of the incoming list and is
     * changed by the header checkbox, the row checkboxes and the search result.
     */
    protected Vector<Passenger> selectedPassengers = new Vector<Passenger>();

    /**
     * Passengers selected before the screen opened. They decide whether the login user gets the
     * header row and which updated passengers go into mUpdateSelectedPassengers.
     */
    private Vector<Passenger> mSelectedPassengersBefore = new Vector<Passenger>();

    /**
     * 乘机人查询数据
     */
    private List<Passenger> mPassengersForQuery;

    /**
     * Request code that lets onActivityResult tell the search screen's result apart.
     */
    private static final int QUERY_PASSENGER = 1;

    /**
     * Login user's entry when it was found in the fetched list and not selected before; null keeps
     * the header row hidden.
     */
    private Passenger mLoginPassenger;

    /**
     * 已选择的乘机人数量
     */
    private TextView mSelectedPassengerNumberText;

    /**
     * Shared by reference with SmeCache in onCreate and again after each update, so other screens
     * see the same set this screen fills.
     */
    private Set<Passenger> mUpdateSelectedPassengers = new HashSet<Passenger>();

    //更新乘机人
    private boolean isNeedUpdate;

    /**
     * Filled by getActionBarTitle from the "is_hotel" extra and forwarded to the add-passenger
     * screen from the menu.
     */
    private boolean mIsHotel;

    private final ArrayList<Passenger> mAllPassengers = new ArrayList<Passenger>();

    /**
     * 是否为国际机票选择乘机人。
     */
    protected boolean isInterFlight = false;

    /**
     * 乘机人证件类型：身份证
     */
    public static final String CERTIFICATE_TYPE_IDENTITY_CARD = "IDENTITY_CARD";

    /**
     * 乘机人证件类型：护照
     */
    public static final String CERTIFICATE_TYPE_PASSPORT = "PASSPORT";

    /**
     * 乘机人无证件信息
     */
    public static final String CERTIFICATE_TYPE_NO_CARD = "NONE";

    /**
     * 乘机人证件类型：台胞证
     */
    public static final String CERTIFICATE_TYPE_MTPS = "MTPs";

    /**
     * 乘机人证件类型：回乡证
     */
    public static final String CERTIFICATE_TYPE_HOME_RETURN_PERMIT = "HOME_RETURN_PERMIT";

    /**
     * 乘机人证件类型：其他
     */
    public static final String CERTIFICATE_TYPE_OTHERS = "OTHERS";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pre-selection is copied into both vectors, so a row for an earlier passenger starts
        // checked and counts toward the limits.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_passenger);
        travelType = getIntent().getIntExtra(Constant.EXTRA_TRAVEL_TYPE, 0);
        int available_ticket_num = getIntent().getIntExtra(AVAILABLE_TICKET_NUM, 0);
        // 已经选择的乘机人。
        List<Passenger> passengers = (List<Passenger>) getIntent().getSerializableExtra(EXTRA_SELECTED_PASSENGER_BEFORE);

        if (passengers != null && !passengers.isEmpty()) {
            mSelectedPassengersBefore.addAll(passengers);
            selectedPassengers.addAll(passengers);
        }

        // Hands this activity's empty set to SmeCache and clears any leftover updated passenger,
        // so an update from an earlier visit is not applied here.
        SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
        SmeCache.setUpdatedPassenger(null);

        // Must exist before initView, since the search button's listener reads it even if no fetch
        // has succeeded yet.
        mPassengersForQuery = new ArrayList<Passenger>(0);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        // mIsHotel is only set here, so the menu's "is_hotel" extra depends on this method having
        // run first.
        mIsHotel = getIntent().getBooleanExtra("is_hotel", false);
        return mIsHotel ? "添加房客" : getString(R.string.Bartitle_addmore_passage);
    }

    private void updateSelectedPassengerCountText() {
        // Shows the current size of selectedPassengers, passed as a string into the format
        // resource.
        String countDesc = getString(R.string.selected_passenger_number_desc, selectedPassengers.size() + "");
        mSelectedPassengerNumberText.setText(countDesc);
    }

    private void initView() {
        mPassengerListView = (DiaoListView) findViewById(R.id.passenger_list_view);
        LinearLayout addView = (LinearLayout) getLayoutInflater().inflate(R.layout.passenger_listview_header, null);
        // The header row for the login user lives inside the list header and stays hidden until
        // onResume finds a login user to show there.
        mPassengerListView.addHeaderView(addView);
        findViewById(R.id.passenger_header_container).setVisibility(View.GONE);

        mPassengerListAdapter = new PassengerListAdapter();
        mPassengerListView.setAdapter(mPassengerListAdapter);

        mSelectedPassengerNumberText = (TextView) findViewById(R.id.selected_passenger_number);
        String countDesc = getString(R.string.selected_passenger_number_desc, 0 + "");
        // Placeholder text of zero; updateSelectedPassengerCountText at the end of initView
        // replaces it with the real count, for example 2 when two passengers came in from the
        // intent.
        mSelectedPassengerNumberText.setText(countDesc);

        View button = findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the live selection vector under EXTRA_SELECTED_PASSENGER on the same
                // intent that started this screen, then closes.
                getIntent().putExtra(EXTRA_SELECTED_PASSENGER, selectedPassengers);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        final TextView queryBarButton = (TextView) findViewById(R.id.query_bar_button);
        queryBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before searching, removes from the search list every entry whose id and
                // certificate type match a selected passenger, so the search screen only offers
                // unselected entries; the removal changes mPassengersForQuery itself.
                if (selectedPassengers != null && selectedPassengers.size() > 0) {
                    for (Iterator<Passenger> it = mPassengersForQuery.iterator(); it.hasNext(); ) {
                        Passenger pQuery = it.next();
                        for (Passenger pSelect : selectedPassengers) {
                            if (pQuery.id.equals(pSelect.id) && pQuery.certificateType.equals(pSelect.certificateType)) {
                                it.remove();
                            }
                        }
                    }
                }
                Intent intent = new Intent(ChoosePassengerActivity.this, QueryPassengerActivity.class);
                // The search list goes through SmeCache rather than the intent, and the pick comes
                // back in onActivityResult under QUERY_PASSENGER.
                SmeCache.setPassengersForQuery(mPassengersForQuery);
                startActivityForResult(intent, QUERY_PASSENGER);
            }
        });
        updateSelectedPassengerCountText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An updated passenger left in SmeCache by another screen marks that the fetched list must
        // be matched against it below.
        Passenger updatedPassenger = SmeCache.getUpdatedPassenger();
        if (updatedPassenger != null) {
            isNeedUpdate = true;
        }
        showLoadingDialog(getString(R.string.data_loading));
        // Passengers are refetched on every resume, so entries added or edited on other screens
        // show up when the user returns.
        FlightController.call(false, ClientService.SmeService.GET_PASSENGER, new ControllerListener<GetPassengerResponse>() {
            @Override
            public void succeed(GetPassengerResponse response) {
                List<Passenger> oldPassengers = response.data;
                List<Passenger> passengers = new ArrayList<Passenger>();
                // Builds the display list: each passenger keeps its primary certificate entry, and
                // each extra certificate of a different type adds a copy. For example, a primary
                // IDENTITY_CARD with certificates IDENTITY_CARD and PASSPORT gives two entries,
                // one per type.
                for (Passenger passenger : oldPassengers) {
                    // travelType 为 2、3 时跳过无证件的乘客
                    if ((travelType == Constant.TRAVEL_TYPE_TRAIN || travelType == Constant.TRAVEL_TYPE_HOTEL) && CERTIFICATE_TYPE_NO_CARD.equals(passenger.certificateType)) {
                        continue;
                    }
                    passengers.add(passenger);
                    List<Passenger.Certificate> certificates = passenger.certificates;
                    for (Passenger.Certificate certificate : certificates) {
                        if (!certificate.type.equals(passenger.certificateType)) {
                            Passenger newPassenger = new Passenger();
                            newPassenger.id = passenger.id;
                            newPassenger.birthday = passenger.birthday;
                            newPassenger.canOrderFor = passenger.canOrderFor;
                            newPassenger.certificateCode = certificate.code;
                            newPassenger.certificateType = certificate.type;
                            newPassenger.name = passenger.name;
                            newPassenger.mobile = passenger.mobile;
                            newPassenger.gender = passenger.gender;
                            newPassenger.needInsurance = passenger.needInsurance;
                            newPassenger.passengerBirthday = passenger.passengerBirthday;
                            newPassenger.passengerNeedAddToContacts = passenger.passengerNeedAddToContacts;
                            newPassenger.namePinyin = passenger.namePinyin;
                            newPassenger.sourceType = passenger.sourceType;
                            newPassenger.type = passenger.type;
                            passengers.add(newPassenger);
                        }
                    }
                }
                // Copy taken before the login user is removed, so the update lookup below still
                // sees every entry.
                List<Passenger> allPassengers = new ArrayList<Passenger>(passengers);
                if (!passengers.isEmpty()) {
                    // Only the first entry that matches the login user and was not selected before
                    // moves to the header. The loop breaks straight after remove so the list is
                    // not iterated after it changes.
                    for (Passenger passenger : passengers) {

                        // 未选过的登录用户单独显示在列表头部，并从列表中去除
                        if (passenger.isSamePassenger(SmeCache.getLoginUser())
                                && !mSelectedPassengersBefore.contains(passenger)) {
                            mLoginPassenger = passenger;
                            passengers.remove(passenger);
                            break;
                        }

                    }
                    // The search list gets the same entries as the main list, without the header
                    // login user.
                    mPassengersForQuery.clear();
                    mPassengersForQuery.addAll(passengers);

                    if (mLoginPassenger == null) {
                        findViewById(R.id.passenger_header_container).setVisibility(View.GONE);
                    } else {
                        displayLoginUser();
                    }

                }
                // An empty result leaves the list view showing whatever data it had before.
                if (!passengers.isEmpty()) {
                    mPassengerListView.setData(prepareData(passengers));
                }

                //乘机人更新
                if (SmeCache.getUpdatedPassenger() != null) {
                    Passenger updatedPassenger = SmeCache.getUpdatedPassenger();
                    int index = 0;
                    // Finds the first entry whose id equals the updated passenger's id. When
                    // nothing matches, index ends at allPassengers.size(), and the bounds check
                    // below skips the update.
                    for (Passenger passenger : allPassengers) {
                        if (updatedPassenger.id.equals(passenger.id)) {
                            break;
                        }
                        index++;
                    }
                    // 更新的乘机人可能不在列表中
                    if (index < allPassengers.size()) {
                        Passenger newPassenger = allPassengers.get(index);
                        // Only a passenger that was selected before is recorded. Removing an equal
                        // element first and then adding makes the set hold the newly fetched
                        // instance, because HashSet.add keeps the old element when an equal one is
                        // present.
                        if (mSelectedPassengersBefore.contains(newPassenger)) {
                            if (mUpdateSelectedPassengers.contains(newPassenger)) {
                                mUpdateSelectedPassengers.remove(newPassenger);
                            }
                            mUpdateSelectedPassengers.add(newPassenger);
                        }
                    }
                    SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
                    // Clearing the cached passenger makes this update apply only once, not again
                    // on the next resume.
                    SmeCache.setUpdatedPassenger(null);
                }
                dismissLoadingDialog();
            }

            @Override
            public void fail(int code, String message, GetPassengerResponse response) {
                // On failure the dialog is closed and the list keeps its previous contents.
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
            }
        }, SmeCache.isBusiness());
    }

    /**
     * Fills and wires the header row for the login user; without a login entry it does nothing.
     */
    private void displayLoginUser() {
        if (mLoginPassenger != null) {
            findViewById(R.id.passenger_header_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.loginer_name)).setText(mLoginPassenger.name);
            // ID cards and other certificates use different masking helpers for the shown number.
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
                ((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectIdNo(mLoginPassenger.certificateCode));
            } else {
                ((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectOtherCode(mLoginPassenger.certificateCode));
            }
            TextView certificateType = (TextView) findViewById(R.id.loginer_id_type_name);
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
                certificateType.setText(R.string.identity_card);
            } else if (CERTIFICATE_TYPE_PASSPORT.equals(mLoginPassenger.certificateType)) {
                certificateType.setText(R.string.passport);
            } else if (CERTIFICATE_TYPE_MTPS.equals(mLoginPassenger.certificateType)) {
                certificateType.setText("台胞证");
            } else if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(mLoginPassenger.certificateType)) {
                certificateType.setText("回乡证");
            } else if (CERTIFICATE_TYPE_OTHERS.equals(mLoginPassenger.certificateType)) {
                certificateType.setText(R.string.identity_other);
            }
            final CheckBox checkBox = (CheckBox) findViewById(R.id.loginer_checkbox);
            // The old listener is removed before setChecked so that syncing the box with the
            // selection does not add or remove anything.
            checkBox.setOnCheckedChangeListener(null);
            boolean selected = false;
            // Checked when any selected entry matches under the isInterFlight rule, for example
            // when the login user came in through the intent's pre-selection.
            for (Passenger passenger : selectedPassengers) {
                if (!isInterFlight) {
                    if (passenger.isSamePassenger(mLoginPassenger)){
                        selected = true;
                        break;
                    }
                } else {
                    if (passenger.id.equals(mLoginPassenger.id) && passenger.certificateType.equals(mLoginPassenger.certificateType)) {
                        selected = true;
                        break;
                    }
                }
            }
            checkBox.setChecked(selected);
            // Tapping anywhere on the header toggles the checkbox, which then runs the listener
            // below.
            findViewById(R.id.login_passenger_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int i = mSelectedPassengersBefore.size() + selectedPassengers.size();
                        if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
                            int passengerNum = selectedPassengers.size();
                            // Flight limit counts only the current selection. With the default of
                            // 9 and 9 already chosen, the tenth is refused, the box is unchecked
                            // again and a toast is shown.
                            if (passengerNum >= maxPassengerCount) {
                                // Unchecking from inside the listener calls it again with
                                // isChecked false. That finds nothing to remove and only refreshes
                                // the count text.
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, maxPassengerCount));
                                return;
                            }
                        } else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
                            if (selectedPassengers.size() >= Constant.TRAIN_MAX_PASSENGER) {
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, Constant.TRAIN_MAX_PASSENGER));
                                return;
                            }
                            // 仅支持护照和身份证
                            if (!CERTIFICATE_TYPE_PASSPORT.equals(mLoginPassenger.certificateType)
                                    && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
                                checkBox.setChecked(false);
                                showToast(R.string.choose_passenger_certificate_unsupport);
                                return;
                            }
                        }
                        // Inserted at the front.
                        selectedPassengers.add(0, mLoginPassenger);
                    } else {
                        // Unchecking removes the entry matching the login passenger, using the
                        // same matching as the checked state above.
                        for (Passenger passenger : selectedPassengers) {
                            if (isInterFlight ? passenger.id.equals(mLoginPassenger.id) && passenger.certificateType.equals(mLoginPassenger.certificateType) : passenger.isSamePassenger(mLoginPassenger)) {
                                selectedPassengers.remove(passenger);
                                break;
                            }
                        }
                    }
                    updateSelectedPassengerCountText();
                }
            });
        }

    }

    /**
     * List entry that wraps one Passenger for DiaoListView, giving the name as text and namePinyin
     * as pinyin, with no short pinyin.
     */
    class PassengerListItem extends DiaoListItem {

        private Passenger passenger;

        public PassengerListItem(Passenger passenger) {
            this.passenger = passenger;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        @Override
        public String getText() {
            return passenger.name;
        }

        @Override
        public String getPinyin() {
            return passenger.namePinyin;
        }

        @Override
        public String getShortPinyin() {
            return null;
        }

    }

    /**
     * Puts all items under the single group key "全部". If there is no login user or it has no role
     * list, the map stays empty. A business account with ROLE_ONLY_ORDER_FOR_SELF gets only the
     * first entry matching the login user, or an empty group when none matches.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends Passenger> passengers) {
        LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<String, List<? extends DiaoListItem>>();
        List<DiaoListItem> items = new ArrayList<DiaoListItem>();
        Employee employee = SmeCache.getLoginUser();
        if (employee != null) {
            List<String> roles = employee.getRoles();
            if (roles != null) {
                // 只能订自己权限不能订他人的商务客户，只显示本人
                if (SmeCache.isBusiness() && roles.contains("ROLE_ONLY_ORDER_FOR_SELF")) {
                    for (Passenger passenger : passengers) {
                        if (employee.isSamePassenger(passenger)) {
                            items.add(new PassengerListItem(passenger));
                            break;
                        }
                    }
                    data.put("全部", items);
                    return data;
                }
                for (Passenger passenger : passengers) {
                    items.add(new PassengerListItem(passenger));
                }
                data.put("全部", items);
            }
        }
        return data;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the add-passenger action, shown in the action bar when there is room.
        MenuItem menuItem = menu.add("Add").setIcon(R.drawable.add_passenger_icon_blue);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the add-passenger screen without waiting for a result; the new passenger
                // appears through the refetch in onResume.
                Intent intent = new Intent(ChoosePassengerActivity.this, AddPassengerActivity.class);
                intent.putExtra("is_hotel", mIsHotel);
                intent.putExtra(Constant.EXTRA_TRAVEL_TYPE, travelType);
                intent.putExtra(EXTRA_SELECTED_PASSENGER_BEFORE, mSelectedPassengersBefore);
                startActivity(intent);
                return true;
            }
        });
        Employee employee = SmeCache.getLoginUser();
        if (employee != null) {
            List<String> roles = employee.getRoles();
            // Visible only with a role list and either a non-business account or the
            // ROLE_TRAVELLER_MANAGE role; the method returns true in both branches, so the menu is
            // still created when the item is hidden.
            if (roles != null && (!SmeCache.isBusiness() || roles.contains("ROLE_TRAVELLER_MANAGE"))) {
                menuItem.setVisible(true);
                return true;
            }
        }
        menuItem.setVisible(false);
        return true;
    }

    /**
     * Adapter that draws index headers and passenger rows, and filters rows by name or pinyin
     * prefix.
     */
    class PassengerListAdapter extends DiaoListAdapter implements Filterable {

        @Override
        public View getIndexView(String indexLabel, View convertView) {
            // Recycled views are reused, so each call must reset every field it sets.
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
                convertView = getLayoutInflater().inflate(R.layout.common_passenger_list_item, null);
            }
            final Passenger passenger = ((PassengerListItem) listItem).getPassenger();
            TextView name = (TextView) convertView.findViewById(R.id.passenger_name);
            name.setText(passenger.name);

            TextView textView = (TextView) convertView.findViewById(R.id.passenger_id_type_name);
            // Certificate label for the row. Any type not listed here, NONE included, shows "生日".
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                textView.setText(R.string.identity_card);
            } else if (CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType)) {
                textView.setText(R.string.passport);
            } else if (CERTIFICATE_TYPE_MTPS.equals(passenger.certificateType)) {
                textView.setText("台胞证");
            } else if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(passenger.certificateType)) {
                textView.setText("回乡证");
            } else if (CERTIFICATE_TYPE_OTHERS.equals(passenger.certificateType)) {
                textView.setText(R.string.identity_other);
            } else {
                textView.setText("生日");
            }
            textView = (TextView) convertView.findViewById(R.id.passenger_id_no);
            if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                textView.setText(Util.privacyProctectIdNo(passenger.certificateCode));
            } else {
                textView.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
            }

            // 无证件时显示生日
            if (CERTIFICATE_TYPE_NO_CARD.equals(passenger.certificateType)) {
                textView.setText(passenger.birthday);
            }

            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.passenger_checkbox);
            // Rows are recycled, so the listener of the passenger this view showed before is
            // removed first; otherwise setChecked would add or remove that other passenger.
            checkBox.setOnCheckedChangeListener(null);
            boolean selected = false;
            for (Passenger selectedPassenger : selectedPassengers) {
                if (!isInterFlight) {
                    if (selectedPassenger.isSamePassenger(passenger)){
                        selected = true;
                        break;
                    }
                } else {
                    if (selectedPassenger.id.equals(passenger.id) && selectedPassenger.certificateType.equals(passenger.certificateType)) {
                        selected = true;
                        break;
                    }
                }
            }
            boolean exist = false;
            for (Passenger selectedPassenger : mSelectedPassengersBefore) {
                if (!isInterFlight) {
                    if (selectedPassenger.isSamePassenger(passenger)){
                        exist = true;
                        break;
                    }
                } else {
                    if (selectedPassenger.id.equals(passenger.id) && selectedPassenger.certificateType.equals(passenger.certificateType)) {
                        exist = true;
                        break;
                    }
                }
            }
            // A row shows as checked when the passenger is in the current selection, which
            // already holds the passengers selected before this screen opened.
            checkBox.setChecked(selected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking removes the first matching entry, with a break because the vector
                    // changed during iteration.
                    if (!isChecked) {
                        for (Passenger selectedPassenger : selectedPassengers) {
                            if (isInterFlight ? selectedPassenger.id.equals(passenger.id) && selectedPassenger.certificateType.equals(passenger.certificateType) : selectedPassenger.isSamePassenger(passenger)) {
                                selectedPassengers.remove(selectedPassenger);
                                break;
                            }
                        }
                    } else {
                        int i = mSelectedPassengersBefore.size() + selectedPassengers.size();
                        if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
                            int passengerNum = selectedPassengers.size();
                            // Same limits as the header row: flights stop at maxPassengerCount,
                            // trains at TRAIN_MAX_PASSENGER and accept only passport or ID card.
                            // Each refusal unchecks the box again, which calls this listener again
                            // harmlessly.
                            if (passengerNum >= maxPassengerCount) {
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, maxPassengerCount));
                                return;
                            }
                        } else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
                            if (selectedPassengers.size() >= Constant.TRAIN_MAX_PASSENGER) {
                                checkBox.setChecked(false);
                                showToast(getString(R.string.choose_passenger_max_num, Constant.TRAIN_MAX_PASSENGER));
                                return;
                            }
                            // 仅支持护照和身份证
                            if (!CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType)
                                    && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
                                checkBox.setChecked(false);
                                showToast(R.string.choose_passenger_certificate_unsupport);
                                return;
                            }
                        }
                        // New picks from the list go to the end of the selection; only the login
                        // user is put at the front.
                        selectedPassengers.add(passenger);
                    }
                    updateSelectedPassengerCountText();
                }
            });
            // Tapping the whole row toggles its checkbox, which runs the listener above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults result = new FilterResults();
                    // A null or empty query returns the adapter's current items unfiltered.
                    if (constraint == null || StringUtils.isEmpty(constraint.toString())) {
                        result.values = items;
                        result.count = items.size();
                        return result;
                    }
                    // The query is lowercased, but name and pinyin are compared as they are, with
                    // spaces taken out of the pinyin. For example, "zha" matches the pinyin "zhang
                    // san" through "zhangsan", but not "Zhang San".
                    String query = constraint.toString().toLowerCase();
                    List<DiaoListItem> tempListItems = new ArrayList<DiaoListItem>();
                    for (Object item : items) {
                        if (item instanceof DiaoListItem) {
                            PassengerListItem listItem = (PassengerListItem) item;
                            Passenger passenger = listItem.getPassenger();
                            if (passenger.name.startsWith(query) || passenger.namePinyin.replace(" ", "").startsWith(query)) {
                                tempListItems.add(listItem);
                            }
                        }
                    }
                    result.values = tempListItems;
                    result.count = tempListItems.size();
                    return result;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The filter result becomes the adapter's items, and the adapter is set on the
                    // list again so the list redraws from it; an empty result also invalidates the
                    // adapter's data.
                    items = (List) results.values;
                    if (results != null && results.count > 0) {
                        mPassengerListView.setAdapter(PassengerListAdapter.this);
                    } else {
                        mPassengerListView.setAdapter(PassengerListAdapter.this);
                        PassengerListAdapter.this.notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the passenger picked on the search screen and applies the same flight and train
        // limits as the checkboxes. There is no checkbox to revert here, so a refused pick is only
        // reported with a toast.
        if (requestCode == QUERY_PASSENGER && resultCode == RESULT_OK) {
            final Passenger selectedPassenger = (Passenger) data.getSerializableExtra(EXTRA_PASSENGERS_QUERY_RESULT);

            // Check Max Count
            int i = mSelectedPassengersBefore.size() + selectedPassengers.size();
            if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
                int passengerNum = selectedPassengers.size();
                if (passengerNum >= maxPassengerCount) {
                    showToast(getString(R.string.choose_passenger_max_num, maxPassengerCount));
                    return;
                }
            } else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
                if (selectedPassengers.size() >= Constant.TRAIN_MAX_PASSENGER) {
                    showToast(getString(R.string.choose_passenger_max_num, Constant.TRAIN_MAX_PASSENGER));
                    return;
                }
                // 仅支持护照和身份证
                if (!CERTIFICATE_TYPE_PASSPORT.equals(selectedPassenger.certificateType)
                        && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(selectedPassenger.certificateType)) {
                    showToast(R.string.choose_passenger_certificate_unsupport);
                    return;
                }
            }
            // Appended to the selection. notifyDataSetChanged makes visible rows recheck their
            // boxes against the new selection, and the count text is refreshed.
            selectedPassengers.add(selectedPassenger);
            mPassengerListAdapter.notifyDataSetChanged();
            updateSelectedPassengerCountText();
        }
    }
}
