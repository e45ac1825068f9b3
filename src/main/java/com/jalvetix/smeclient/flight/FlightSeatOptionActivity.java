/*
 * Shows one flight's details and a list of its cabins, then sends the booking tap to the next
 * step. onCreate reads the flight, an optional earlier leg, the flights id and flags from the
 * launching intent, then initView fills the header. The list starts with the cheapest cabin of
 * each group from FlightUtil.getListByGroup, and a link expands it to every cabin. Each row's
 * order button branches on FlightCache state. One-way or endorse trips open an order form. Round
 * trips either pass this leg on to the return-leg list or, when an earlier leg is present, send
 * both legs to the round-trip order form.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightSeatOptionActivity extends BaseActivity {

    /**
     * Intent key for a boolean read into mIsSecond, which stays false when the key is absent.
     */
    public static final String EXTRA_IS_SECOND = "is_second";
    /**
     * The flight whose cabins are listed; in round-trip flows its cabin field is overwritten with
     * the chosen cabin before it is passed on.
     */
    private Flight mFlight;
    /**
     * Leg chosen on an earlier pass, set only when the intent carries EXTRA_flight1; null selects
     * the branch that forwards this leg to the return-leg list.
     */
    private Flight mFlight1;
    private SeatOptionListAdapter mSeatOptionListAdapter;
    private ListView mSeatOptionListView;
    /**
     * Search id for this flight, forwarded to the next screen or, when this leg is passed on,
     * stored in FlightCache.
     */
    private String mFlightsID;
    /**
     * Arrival minus departure time in milliseconds, formatted for the duration label.
     */
    private long mDurationInMilliSeconds;
    private double mHourDuration;
    private boolean mIsSecond = false;
    /**
     * mIsEndorse is read once from FlightCache at creation; it picks the resign order screen and
     * hides the vendor poundage.
     */
    private boolean mIsEndorse, mIsCivilServants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_cabin_option);

        mFlight = (Flight) getIntent().getSerializableExtra("flight");
        // The earlier leg is optional, so it is read only when the key exists and mFlight1 stays
        // null otherwise.
        if(getIntent().hasExtra("EXTRA_flight1")){
            mFlight1 = (Flight) getIntent().getSerializableExtra("EXTRA_flight1");
        }
        mDurationInMilliSeconds = mFlight.arrDateTime.getTime() - mFlight.depDateTime.getTime();
        // Hours rounded to one decimal: 8,100,000 ms is 2.25 h, times 10 gives 22.5, Math.round
        // gives 23, so the result is 2.3.
        mHourDuration = Math.round(mDurationInMilliSeconds / (1000 * 60 * 60.0) * 10.0) / 10.0;
        mFlightsID = getIntent().getStringExtra("flights_id");
        mIsSecond = getIntent().getBooleanExtra(EXTRA_IS_SECOND, false);

        mIsEndorse = FlightCache.isEndorse();
        mIsCivilServants = getIntent().getBooleanExtra("EXTRA_CIVIL_SERVANTS", false);
        // initView runs last because it reads every field set above.
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills the header from mFlight and seeds the list with one cabin per class. When no flight
     * was supplied it logs and returns early, leaving the list unbound.
     */
    private void initView() {
        if(mFlight == null){
            Logger.e("mFlight is null");
            return;
        }
        mSeatOptionListAdapter = new SeatOptionListAdapter(this);
        mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
        mSeatOptionListView.setAdapter(mSeatOptionListAdapter);

        TextView flightNumText = (TextView) findViewById(R.id.flight_num);
        StringBuilder str1 = new StringBuilder();
        // Airline name and flight code are joined by a space; the label is empty when no airline
        // company is set.
        flightNumText.setText(mFlight.airlineCompany == null ? "" : str1
                .append(mFlight.airlineCompany.getName()).append(" ")
                .append(mFlight.code).toString());

        TextView airlineTypeText = (TextView) findViewById(R.id.airline_type);
        airlineTypeText.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
        fromTimeText.setText(DateFormatUtils.format(mFlight.depDateTime, "HH:mm"));

        TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
        toTimeText.setText(DateFormatUtils.format(mFlight.arrDateTime, "HH:mm"));

        TextView stationText = (TextView) findViewById(R.id.from_station_text);
        // Each station label appends the terminal to the airport short name only when a terminal
        // is given.
        if (TextUtils.isEmpty(mFlight.depTerminal)) {
            stationText.setText(mFlight.depAirport.getShortName());
        } else {
            stationText.setText(mFlight.depAirport.getShortName() + mFlight.depTerminal);
        }
        stationText = (TextView) findViewById(R.id.to_station_text);
        if (TextUtils.isEmpty(mFlight.arrTerminal)) {
            stationText.setText(mFlight.arrAirport.getShortName());
        } else {
            stationText.setText(mFlight.arrAirport.getShortName() + mFlight.arrTerminal);
        }

        TextView startDateText = (TextView) findViewById(R.id.start_date);
        startDateText.setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd"));

        TextView airlineTypeText2 = (TextView) findViewById(R.id.airline_type);
        airlineTypeText2.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        TextView durationText = (TextView) findViewById(R.id.duration_text);
        durationText.setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));

        // Each group arrives sorted by ascending ticket price, so index 0 is its cheapest cabin.
        // The initial list therefore holds at most three rows, in economy, first, business order.
        CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, mFlight.cabins);
        List<FlightCabin> cabins = new ArrayList<FlightCabin>();

        if (cabinsGroup.mEconomyCabinList.size() > 0) {
            cabins.add(cabinsGroup.mEconomyCabinList.get(0));
        }
        if (cabinsGroup.mFirstCabinList.size() > 0) {
            cabins.add(cabinsGroup.mFirstCabinList.get(0));
        }
        if (cabinsGroup.mBusinessCabinList.size() > 0) {
            cabins.add(cabinsGroup.mBusinessCabinList.get(0));
        }
        // The expand link is hidden when the initial rows already cover every cabin. One economy
        // and one first cabin give two of two rows, so the link is hidden. Five economy and one
        // first give two of six, so the link stays.
        stationText = (TextView) findViewById(R.id.show_other_cabin);
        if (mFlight.cabins.size() == cabins.size()) {
            stationText.setVisibility(View.GONE);
        }
        stationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Regroups on click so the full list keeps the same class order and per-class
                // price sorting as the initial rows.
                CabinsGroup cabinsGroup = FlightUtil.getListByGroup(
                        FlightSeatOptionActivity.this, mFlight.cabins);
                List<FlightCabin> cabins = new ArrayList<FlightCabin>();
                cabins.addAll(cabinsGroup.mEconomyCabinList);
                cabins.addAll(cabinsGroup.mFirstCabinList);
                cabins.addAll(cabinsGroup.mBusinessCabinList);

                // Hides the link once the full list is shown.
                findViewById(R.id.show_other_cabin).setVisibility(View.GONE);
                mSeatOptionListAdapter.setData(cabins);
            }
        });
        mSeatOptionListAdapter.setData(cabins);
    }

    /**
     * Binds FlightCabin rows, each showing price, discount, remaining seats and vendor poundage,
     * with a button that carries on the booking flow.
     */
    private class SeatOptionListAdapter extends BaseListAdapter<FlightCabin> {

        public SeatOptionListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to recycle; with a null root, the list's
            // layout params are not applied during inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(FlightSeatOptionActivity.this).inflate(
                        R.layout.flight_cabin_option_item, null);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Builds a holder and looks up the row's child views when the view carries no holder
            // as its tag.
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mCabinCheap = (TextView) convertView.findViewById(R.id.seat_cheap_ticket);
                viewHolder.mCabinName = (TextView) convertView.findViewById(R.id.seat_type_name);
                viewHolder.mCabinDiscount = (TextView) convertView.findViewById(R.id.discount);
                viewHolder.mCabinDiscount.setVisibility(View.VISIBLE);
                viewHolder.mOrderButton = (Button) convertView.findViewById(R.id.place_order_button);
                viewHolder.mCabinPrice = (TextView) convertView.findViewById(R.id.price);
                viewHolder.mCabinCount = (TextView) convertView.findViewById(R.id.cabin_count);
                viewHolder.mTieHangPoundageView = (TieHangPoundageView) convertView.findViewById(R.id.poundage_layout);
            }

            final FlightCabin cabin = (FlightCabin) getItem(position);

            if (cabin != null) {

                // An endorse detail order in the intent switches the shown price from the ticket
                // price to the par price.
                FlightOrderSmeDetail detailOrder = (FlightOrderSmeDetail) getIntent()
                        .getSerializableExtra("ENDORSE_DETAIL_ORDER");

                // The cheap tag shows only for cabins whose id contains the literal __gw.
                viewHolder.mCabinCheap.setVisibility((cabin.getCabinId().contains("__gw") ? View.VISIBLE : View.GONE));
                viewHolder.mCabinName.setText(cabin.getName() + cabin.getCode());
                viewHolder.mCabinPrice.setText("￥" + PriceDiscountFormat.getPrice(detailOrder == null ?
                        cabin.getAdultCabinPrice().getTicketPrice() : cabin.getAdultCabinPrice().getTicketParPrice()));
                // The discount always comes from the par price discount; flagged cabins get a
                // fixed label in front of it.
                if (cabin.getIsTriple()) {
                    viewHolder.mCabinDiscount.setText("协议价"
                            + PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
                } else {
                    viewHolder.mCabinDiscount
                            .setText((PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount())));
                }

                // A count appears only when 1 to 4 seats remain. Zero, and 5 or more, clear the
                // text: 3 shows the count, 7 shows nothing.
                if (cabin.getAvaiTicketNum() == 0) {
                    viewHolder.mCabinCount.setText(null);
                } else if (cabin.getAvaiTicketNum() < 5) {
                    viewHolder.mCabinCount.setText("仅" + cabin.getAvaiTicketNum() + "张");
                } else {
                    viewHolder.mCabinCount.setText(null);
                }

                // The listener is set on every bind so that a recycled row books the cabin it now
                // shows, captured as the final cabin.
                viewHolder.mOrderButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent;
                        // Single-leg flows; mIsEndorse then picks the resign order screen over the
                        // normal order form.
                        if(FlightCache.isOneWay() || FlightCache.isEndorse()) {
                            // 单程机票或改签页面打开填写订单页
                            if(mIsEndorse) {
                                intent = new Intent(FlightSeatOptionActivity.this, FlightResignOrderActivity.class);
                            } else {
                                intent = new Intent(FlightSeatOptionActivity.this, FillFlightOrderActivity.class);
                            }
                            intent.putExtra("flight", mFlight);
                            intent.putExtra("cabin", cabin);
                            intent.putExtra("flights_id", mFlightsID);
                            startActivity(intent);
                        }else {
                            // 国内机票往返页面
                            if(mFlight1 == null){
                                // 完成去程的选择，跳到回程选择页面
                                intent = new Intent(FlightSeatOptionActivity.this, FlightList2Activity.class);
                                // The cabin is stored on the flight itself, so the next screen
                                // receives the chosen cabin together with the leg.
                                mFlight.cabin = cabin;
                                intent.putExtra("EXTRA_flight1", mFlight);
                                // This leg's flights id is cached because the next screen receives
                                // only the flight; the two-leg branch below reads it back from
                                // FlightCache.
                                FlightCache.setFlightsId(mFlightsID);
                                startActivity(intent);
                            }else{
                                // 完成回程的选择，跳到填写订单页
                                intent = new Intent(FlightSeatOptionActivity.this, FillNationFlightOrderActivity.class);

                                // Legs and ids are sent in matching order: the earlier leg with
                                // the cached id first, then this leg with mFlightsID.
                                ArrayList<Flight> flights = new ArrayList<Flight>();
                                flights.add(mFlight1);
                                mFlight.cabin = cabin;
                                flights.add(mFlight);
                                intent.putExtra("extra.selected-flights", flights);

                                ArrayList<String> flightsIDs = new ArrayList<String>();
                                flightsIDs.add(FlightCache.getFlightsId());
                                flightsIDs.add(mFlightsID);
                                intent.putExtra("flights_ids", flightsIDs);
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Vendor poundage is shown only outside endorse flows and only when it is
                // positive. The click listener is set either way and opens the description for
                // this amount.
                final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
                if(!mIsEndorse && tieHangPoundage > 0){
                    viewHolder.mTieHangPoundageView.setVisibility(View.VISIBLE);
                    viewHolder.mTieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
                } else {
                    viewHolder.mTieHangPoundageView.setVisibility(View.GONE);
                }
                viewHolder.mTieHangPoundageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlightPoundageDescriptionActivity.launch(FlightSeatOptionActivity.this,tieHangPoundage);
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {

            private TextView mCabinPrice;
            private TextView mCabinName;
            private TextView mCabinDiscount;
            private TextView mCabinCheap;
            private Button mOrderButton;
            private TextView mCabinCount;
            private TieHangPoundageView mTieHangPoundageView;
        }
    }
}
