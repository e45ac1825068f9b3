/*
 * Builds the cabin list. The base flight is the cached entity, replaced by the search result entry
 * whose mark equals the index extra. Its segments are shown, then every result entry that has
 * prices and the same route key is collected, with the base flight alone as fallback, and the list
 * is sorted by the price each row displays. Booking writes the fare into SmeCache and opens either
 * the resign screen or the order form, passing both endorse flags on.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The cabins of one international flight: every fare of the last search that flies the same
 * segments at the same times, cheapest first. Booking a fare puts it in SmeCache, which is all
 * I18nFillFlightOrderActivity reads.
 */
public class I18nFlightSeatOptionActivity extends BaseActivity {

    private String mFlightsId;
    private FlightDataEntity mFlight;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_seat_option);

        // The flights id of the search, which is saved to SmeCache on booking.
        mFlightsId = getIntent().getStringExtra(InterFlightListActivity.EXTRA_FLIGHT_ID);
        String mark = getIntent().getStringExtra(InterFlightListActivity.EXTRA_FLIGHT_INDEX);
        mFlight = SmeCache.getInterFlightDataEntity();
        SearchFlightEntity result = SmeCache.getInterFlightResult();
        // A null result or null data gives an empty list, so the cached entity stays the base.
        List<FlightDataEntity> all = result != null && result.getData() != null
                ? result.getData() : new ArrayList<FlightDataEntity>();
        // There is no break, so if several entries share the mark the last one wins; a null mark
        // keeps the cached entity.
        for (FlightDataEntity entity : all) {
            if (mark != null && mark.equals(entity.getMark())) {
                mFlight = entity;
            }
        }
        // Neither the cache nor the results gave a flight, so there is nothing to show.
        if (mFlight == null) {
            finish();
            return;
        }

        new I18nFillFlightOrderActivity.SegmentsController((LinearLayout) findViewById(R.id.flight_segments_info))
                .bind(mFlight.getFlightSegments(), false);

        List<FlightDataEntity> fares = new ArrayList<FlightDataEntity>();
        String route = routeOf(mFlight);
        for (FlightDataEntity entity : all) {
            // Entries without prices are skipped, because sorting and rows read a price entry from
            // every fare.
            if (entity.getPrices() != null && !entity.getPrices().isEmpty() && route.equals(routeOf(entity))) {
                fares.add(entity);
            }
        }
        // Used only when no result entry matched the route, and only if the base flight has
        // prices.
        if (fares.isEmpty() && mFlight.getPrices() != null && !mFlight.getPrices().isEmpty()) {
            fares.add(mFlight);
        }
        // Collections.sort is stable, so fares with equal prices keep their search order.
        Collections.sort(fares, new Comparator<FlightDataEntity>() {
            @Override
            public int compare(FlightDataEntity lhs, FlightDataEntity rhs) {
                return Double.compare(priceOf(lhs), priceOf(rhs));
            }
        });

        SeatOptionListAdapter adapter = new SeatOptionListAdapter(this);
        ((ListView) findViewById(R.id.seat_option_list)).setAdapter(adapter);
        adapter.setData(fares);
    }

    /**
     * Flight codes and departure times of every segment; fares with the same route fly the same
     * flights and differ only in cabin.
     */
    private static String routeOf(FlightDataEntity entity) {
        // For segments CA1 at T1 and CA2 at T2 the key is "CA1@T1,CA2@T2,". Every entry without
        // segments gets "".
        StringBuilder sb = new StringBuilder();
        if (entity.getFlightSegments() != null) {
            for (FlightSegmentEntity segment : entity.getFlightSegments()) {
                sb.append(segment.getFlightCode()).append('@').append(segment.getDepDateTime()).append(',');
            }
        }
        return sb.toString();
    }

    /**
     * The fare's price entry as the list shows it: the first one whose cabin is the first
     * segment's cabin or "多舱位", else the first one.
     */
    private static FlightPriceEntity priceEntityOf(FlightDataEntity entity) {
        // Needs at least one segment and a non-empty price list.
        String cabinName = entity.getFlightSegments().get(0).getCabinName();
        for (FlightPriceEntity price : entity.getPrices()) {
            if (price.getCabinName() != null && (price.getCabinName().equals(cabinName) || price.getCabinName().equals("多舱位"))) {
                return price;
            }
        }
        // No cabin matched, so the first entry is used.
        return entity.getPrices().get(0);
    }

    private static double priceOf(FlightDataEntity entity) {
        return priceEntityOf(entity).getTicketParPrice();
    }

    private void book(FlightDataEntity fare) {
        // Booking caches the fare's first price entry; FlightResignOrderActivity reads that entry
        // from SmeCache.
        SmeCache.setFlightIndex(fare.getMark());
        SmeCache.setFlightsId(mFlightsId);
        SmeCache.setInterFlightDataEntity(fare);
        SmeCache.setInterFlightPriceEntity(fare.getPrices().get(0));

        // A resign goes on to the change of the tickets, not to a new booking.
        Intent intent = new Intent(this, getIntent().getBooleanExtra(InterFlightListActivity.EXTRA_ENDORSE, false)
                ? FlightResignOrderActivity.class : I18nFillFlightOrderActivity.class);
        // Both flags are forwarded unchanged, so the next screen runs in the same mode.
        intent.putExtra(InterFlightListActivity.EXTRA_FROM_ENDORSE,
                getIntent().getBooleanExtra(InterFlightListActivity.EXTRA_FROM_ENDORSE, false));
        intent.putExtra(InterFlightListActivity.EXTRA_ENDORSE,
                getIntent().getBooleanExtra(InterFlightListActivity.EXTRA_ENDORSE, false));
        startActivity(intent);
    }

    private class SeatOptionListAdapter extends BaseListAdapter<FlightDataEntity> {

        SeatOptionListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_i18n_flight_seat_option, parent, false);
            }
            final FlightDataEntity fare = getItem(position);
            FlightPriceEntity price = priceEntityOf(fare);
            // Line breaks in the cabin name become "/" to keep it on one line; with no segment
            // cabin name, the price entry's name is shown.
            String cabinName = fare.getFlightSegments().get(0).getCabinName();
            ((TextView) convertView.findViewById(R.id.seat_type_name))
                    .setText(cabinName == null ? price.getCabinName() : cabinName.replace("\n", "/"));
            ((TextView) convertView.findViewById(R.id.price)).setText(
                    getString(R.string.text_price_desc, PriceDiscountFormat.getPrice(price.getTicketParPrice())));
            ((TextView) convertView.findViewById(R.id.discount)).setText("税费:"
                    + getString(R.string.text_price_desc, PriceDiscountFormat.getPrice(price.getTotalTax())));
            // Set again on every bind, so a recycled row books the fare now at its position.
            convertView.findViewById(R.id.place_order_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    book(fare);
                }
            });
            return convertView;
        }
    }
}
