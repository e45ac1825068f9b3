/*
 * Shared approval screen: the user picks a travel excess reason from a server list plus a local
 * "其他" entry, typing free text for that entry, then submits from the action bar menu. onCreate
 * reads the approval price, builds the views, shows a loading dialog and calls the subclass's
 * getTravelExcessReasons, whose result fills the list through GetTravelExcessReasonsListener or
 * i18ArrovalResult. The current choice lives in mSelectedReason, which the row click handler, the
 * adapter's radio buttons and the submit menu all read and write. Subclasses supply the reason
 * request, the submit action and the cheaper flights.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public abstract class AskForApprovalActivityBase extends BaseActivity {
    private ListView mReasonListView;
    /**
     * Server reasons plus the appended "其他" entry; null until the reasons are loaded, and rows
     * only exist once it is filled.
     */
    private List<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO> mTravelExcessReasons;
    /**
     * Text of the chosen reason, compared by string equality; null until reasons load, which
     * blocks submission.
     */
    private String mSelectedReason;
    private EditText mAskForApprovalReason;
    private ReasonListAdapter mReasonListAdapter;
    private FlightLowListAdapter mFlightListViewAdapter;
    /**
     * Approval price from the intent; 0, which is also the default when absent, hides the
     * cheaper-flight views.
     */
    private double mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_request_approval);
        mPrice = getIntent().getDoubleExtra(AskForApprovalActivity.APPROVAL_PRICE, 0);
        initView();
        // The loading dialog shown here is dismissed by each listener callback or by
        // i18ArrovalResult.
        showLoadingDialog();
        getTravelExcessReasons();
    }

    private void initView() {
        mReasonListView = (ListView) findViewById(R.id.reason_list_view);
        mReasonListAdapter = new ReasonListAdapter(this);
        mReasonListView.setAdapter(mReasonListAdapter);
        mReasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same logic as the radio button handler in ReasonListAdapter; the redraw makes
                // every row recheck its radio button against mSelectedReason.
                mSelectedReason = mTravelExcessReasons.get(position).getReason();
                mReasonListAdapter.notifyDataSetChanged();
                if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                    mAskForApprovalReason.setVisibility(View.VISIBLE);

                } else {
                    mAskForApprovalReason.setVisibility(View.GONE);
                }
            }

        });
        mAskForApprovalReason = (EditText) findViewById(R.id.ask_for_approval_reason);
        // Starts hidden; only selecting "其他" shows it.
        mAskForApprovalReason.setVisibility(View.GONE);

        TextView lowerPriceText = (TextView) findViewById(R.id.flight_lower_price);
        ListView flightLowListView = (ListView) findViewById(R.id.flight_lower_list);
        // With price 0 the views are hidden but still get an adapter, and getLowerFlights below
        // still runs.
        if (mPrice == 0) {
            lowerPriceText.setVisibility(View.GONE);
            flightLowListView.setVisibility(View.GONE);
        }
        mFlightListViewAdapter = new FlightLowListAdapter(this);
        flightLowListView.setAdapter(mFlightListViewAdapter);

        // getLowerFlights runs once here; the list is filled only when the price text is tapped,
        // which also hides the keyboard. A null or empty result instead replaces the text with the
        // no-lower-price string and adds no click handler.
        final List<Flight> lowerFlights = getLowerFlights();
        if (lowerFlights != null && lowerFlights.size() > 0) {
            lowerPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mFlightListViewAdapter.setData(lowerFlights);
                }
            });
        } else {
            lowerPriceText.setText(R.string.flight_no_lower_price);
        }


    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.bartitle_need_review);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The "菜单" title passed to add is replaced at once by the submit string resource.
        MenuItem userSettingMenuItem = menu.add("菜单").setTitle(R.string.submit_order_menu_item);
        userSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        userSettingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String reason = mAskForApprovalReason.getText().toString();
                // Returns false with no message while nothing is chosen, for example before the
                // reasons have loaded.
                if (mSelectedReason == null) {
                    return false;
                }
                // For "其他" the typed text must be non-blank and then pass isChinese; a preset
                // reason is submitted as its own text and the edit field is ignored.
                if (mSelectedReason.equals("其他") && TextUtils.isEmpty(reason.trim())) {
                    Toast.makeText(AskForApprovalActivityBase.this, R.string.flight_assess_write_reason, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (mSelectedReason.equals("其他") && !isChinese(reason.toString())) {
                    Toast.makeText(AskForApprovalActivityBase.this, "理由只能为1-15个汉字", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!mSelectedReason.equals("其他")) {
                	submit(mSelectedReason);
                } else {
                	submit(reason);
                }
                return true;
            }
        });
        return true;
    }

    /**
     * The whole string must be 1 to 15 characters in U+4E00..U+9FA5, since matches() requires a
     * full match. A 3-character Chinese reason passes, while one with a space, digit or Latin
     * letter fails, as does a 16-character one. The untrimmed text is checked, so surrounding
     * spaces fail.
     */
    public boolean isChinese(String content) {
        String pattern = "^[\\u4E00-\\u9FA5]{1,15}";
        Pattern inputPattern = Pattern.compile(pattern);
        Matcher matcher = inputPattern.matcher(content);
        return matcher.matches();
    }

    /**
     * Each row shows a reason's text and checks its radio button when that text equals
     * mSelectedReason, so rows with equal text are checked together.
     */
    class ReasonListAdapter extends BaseListAdapter<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO> {
        public ReasonListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the checked state is set explicitly in both branches below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.travel_excess_reason_list_item, null);
            }
            final GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO reason = (GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO) getItem(position);
            TextView reasonName = (TextView) convertView.findViewById(R.id.reason_name);
            reasonName.setText(reason.getReason());
            final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.reason_checkbox);
            if (mSelectedReason != null && mSelectedReason.equals(reason.getReason())) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // A radio tap selects this row's reason the same way a row click does;
            // notifyDataSetChanged then recomputes every row's checked state from mSelectedReason.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButton.setChecked(!radioButton.isChecked());
                    mSelectedReason = mTravelExcessReasons.get(position).getReason();
                    mReasonListAdapter.notifyDataSetChanged();
                    if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                        mAskForApprovalReason.setVisibility(View.VISIBLE);
                    } else {
                        mAskForApprovalReason.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Subclasses issue the reason request here; the dialog shown in onCreate is dismissed only via
     * GetTravelExcessReasonsListener or i18ArrovalResult.
     */
    protected abstract void getTravelExcessReasons();

    /**
     * Receives either the preset reason text or the typed "其他" text after validation.
     */
    protected abstract void submit(final String reason);

    public class GetTravelExcessReasonsListener implements ControllerListener<GetAllTravelExcessReasonsResponse> {
        @Override
        public void succeed(GetAllTravelExcessReasonsResponse resp) {
            dismissLoadingDialog();
            // A null list from the server becomes an empty one, so "其他" is always appended and
            // get(0) below always has an element.
            mTravelExcessReasons = resp.getData().getData();
            GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO otherReason = new GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO();
            otherReason.setReason("其他");
            if (mTravelExcessReasons == null) {
                mTravelExcessReasons = new ArrayList<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO>(0);
            }
            mTravelExcessReasons.add(otherReason);
            mReasonListAdapter.setData(mTravelExcessReasons);
            // Preselects the first entry: the first server reason, or "其他" when the server sent
            // none, which shows the text field at once.
            mSelectedReason = mTravelExcessReasons.get(0).getReason();
            mReasonListAdapter.notifyDataSetChanged();
            if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                mAskForApprovalReason.setVisibility(View.VISIBLE);
            } else {
                mAskForApprovalReason.setVisibility(View.GONE);
            }
        }

        @Override
        public void fail(int errorCode, String errorMessage, GetAllTravelExcessReasonsResponse resp) {
            dismissLoadingDialog();
            // Shows the message carried in the response data, not the errorMessage argument.
            Toast.makeText(AskForApprovalActivityBase.this, resp.getData().getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(AskForApprovalActivityBase.this,
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same setup as succeed but with no response: it appends "其他" to the list already held, or to
     * a new empty one, and preselects the first entry. Each call appends another "其他" row.
     */
    protected void i18ArrovalResult() {
        dismissLoadingDialog();
        GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO otherReason = new GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO();
        otherReason.setReason("其他");
        if (mTravelExcessReasons == null) {
            mTravelExcessReasons = new ArrayList<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO>(0);
        }
        mTravelExcessReasons.add(otherReason);
        mReasonListAdapter.setData(mTravelExcessReasons);
        mSelectedReason = mTravelExcessReasons.get(0).getReason();
        mReasonListAdapter.notifyDataSetChanged();
        if (mSelectedReason != null && mSelectedReason.equals("其他")) {
            mAskForApprovalReason.setVisibility(View.VISIBLE);
        } else {
            mAskForApprovalReason.setVisibility(View.GONE);
        }
    }

    /**
     * Flights cheaper than the approved one; null or empty leaves the price text showing the
     * no-lower-price string.
     */
    protected abstract List<Flight> getLowerFlights();

    class FlightLowListAdapter extends BaseListAdapter<Flight> {
        public FlightLowListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ask_for_approval_cheaper_flight_list_item, null);
            }
            Flight flight = (Flight) getItem(position);
            TextView airLine = (TextView) convertView.findViewById(R.id.flight_low_airline);
            // Airline short name and flight code are joined with no separator; the times below are
            // depDateTime and arrDateTime formatted as HH:mm.
            airLine.setText(flight.airlineCompany.getShortName() + flight.code);

            TextView departTime = (TextView) convertView.findViewById(R.id.flight_low_start_time);
            departTime.setText(DateFormatUtils.format(flight.depDateTime, "HH:mm") + "起飞");

            TextView arriveTime = (TextView) convertView.findViewById(R.id.flight_low_end_time);
            arriveTime.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm") + "到达");

            TextView price = (TextView) convertView.findViewById(R.id.flight_low_price);
            // Price and discount come from the flight's lowestAdultCabinPrice, not from the cabins
            // the subclass used to select the flight.
            String Sprice = String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(flight.lowestAdultCabinPrice.getTicketPrice()));
            price.setText(Sprice);

            TextView discount = (TextView) convertView.findViewById(R.id.flight_low_discount);
            discount.setText(PriceDiscountFormat.getDisount(flight.lowestAdultCabinPrice.getTicketParPriceDiscount()));
            return convertView;
        }
    }

}
