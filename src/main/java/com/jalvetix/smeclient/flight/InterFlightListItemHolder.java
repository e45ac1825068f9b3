/*
 * Fills one list row from an international flight's segments and prices. bind hides the row when
 * either list is null or empty. Otherwise the first segment supplies the departure data and the
 * last supplies the arrival data. From these it sets the times, total duration, airports with
 * terminals, airline, flight number, fare, tax and a routing label.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class InterFlightListItemHolder extends ViewHolder<FlightDataEntity> {

    private TextView departTime;
    private TextView arriveTime;
    private TextView departAirport;
    private TextView arriveAirport;
    private TextView airline;
    private TextView flightNo;
    private TextView price;
    private TextView disount;
    private TextView planeType;
    private TextView duration;

    /**
     * All child views are looked up once here, so bind only has to set text and visibility.
     */
    public InterFlightListItemHolder(View convertView) {
        super(convertView);
        departTime = (TextView) convertView.findViewById(R.id.flight_depart_time);
        arriveTime = (TextView) convertView.findViewById(R.id.flight_arrive_time);
        departAirport = (TextView) convertView.findViewById(R.id.flight_from);
        arriveAirport = (TextView) convertView.findViewById(R.id.flight_to);
        airline = (TextView) convertView.findViewById(R.id.flight_airline);
        flightNo = (TextView) convertView.findViewById(R.id.flight_no);
        price = (TextView) convertView.findViewById(R.id.flight_price);
        disount = (TextView) convertView.findViewById(R.id.flight_discount);

        planeType = (TextView) convertView.findViewById(R.id.plane_type);
        duration = (TextView) convertView.findViewById(R.id.flight_duration);
    }

    @Override
    public void bind(FlightDataEntity flight) {
        List<FlightSegmentEntity> segments = flight.getFlightSegments();
        List<FlightPriceEntity> prices = flight.getPrices();

        if (segments == null || segments.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            if (prices == null || prices.size() == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                // For a single segment flight the same segment supplies both departure and
                // arrival.
                FlightSegmentEntity departSegment = segments.get(0);
                FlightSegmentEntity arriveSegment = segments.get(segments.size() - 1);

                try {
                    // Times are parsed as ISO style local timestamps and shown as HH:mm; on a
                    // parse failure the stack trace is printed and the time views keep their
                    // previous text.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date date = df.parse(departSegment.getDepDateTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    departTime.setText(DateFormatUtils.format(calendar, "HH:mm"));
                    date = df.parse(arriveSegment.getArrDateTime());
                    calendar.setTime(date);
                    arriveTime.setText(DateFormatUtils.format(calendar, "HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // t holds the total journey length in milliseconds, built from flight times and
                // layover gaps.
                long t = 0;
                String time = "";
                int hours;
                int minutes;
                long hours_long;
                long minutes_long;

                // Direct flight: the duration is the segment's flight time in minutes, with an
                // empty string taken as 0. E.g. "135" gives 2 hours 15 minutes, t = 8,100,000 ms,
                // which converts back to 2 and 15.
                if (segments.size() == 1) {
                    String transs = segments.get(0).getFlightTime();
                    // flight time is given in minutes
                    hours = (transs.equals("") ? 0 : Integer.parseInt(transs)) / 60;
                    minutes = (transs.equals("") ? 0 : Integer.parseInt(transs)) % 60;
                    t = t + hours * 60L * 60 * 1000 + minutes * 60L * 1000;
                    hours_long = t / (1000) / (3600);
                    minutes_long = (t % (3600 * 1000)) / (1000) / (60);
                    // When both parts are zero, time stays empty and the duration view is blank;
                    // with zero hours only the minutes form is used.
                    if (hours_long == 0 && minutes_long != 0) {
                        time = minutes_long
                                + "\u5206\u949f";
                    } else if (hours_long != 0) {
                        time = hours_long
                                + "\u5c0f\u65f6" + minutes_long + "\u5206\u949f";
                    }
                } else {
                    // Several segments: the total is the sum of each leg's flight time plus the
                    // gap from each arrival to the next departure. E.g. legs of 60 and 90 minutes
                    // with a 30 minute gap give 180 minutes, shown as 3 hours and 0 minutes.
                    long wait_time = 0;
                    for (int i = 0; i < segments.size(); i++) {
                        String transs = segments.get(i).getFlightTime();
                        // flight time is given in minutes
                        hours = (transs.equals("") ? 0 : Integer.parseInt(transs)) / 60;
                        minutes = (transs.equals("") ? 0 : Integer.parseInt(transs)) % 60;
                        t = t + hours * 60L * 60 * 1000 + minutes * 60L * 1000;
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date dt1 = df.parse(segments.get(i).getArrDateTime());
                            // Only legs that have a following leg contribute a gap; a parse
                            // failure skips that gap, but the leg's flight time has already been
                            // added.
                            if (i <= (segments.size() - 2)) {
                                Date dt2 = df.parse(segments.get(i + 1).getDepDateTime());
                                wait_time = (dt2.getTime() - dt1.getTime());
                                t = t + wait_time;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    hours_long = t / (1000) / (3600);
                    minutes_long = (t % (3600 * 1000)) / (1000) / (60);
                    if (hours_long == 0 && minutes_long != 0) {
                        time = minutes_long
                                + "\u5206\u949f";
                    } else if (hours_long != 0) {
                        time = hours_long
                                + "\u5c0f\u65f6" + minutes_long + "\u5206\u949f";
                    }
                }
                duration.setText(time);
                // The short airport name and the terminal are joined with no separator.
                departAirport.setText(departSegment.getDepAirportShortName() + departSegment.getDepTerminal());
                arriveAirport.setText(arriveSegment.getArrAirportShortName() + arriveSegment.getArrTerminal());

                // Shows the first segment's airline when every segment matches it, otherwise a
                // fixed label; the flight code below follows the same rule.
                String airlineC = departSegment.getAirlineCompanyName();
                for (FlightSegmentEntity s : segments) {
                    if (!s.getAirlineCompanyName().equals(airlineC)) {
                        airlineC = "\u591a\u822a\u53f8";
                        break;
                    }
                }
                airline.setText(airlineC);

                String FlightCode = departSegment.getFlightCode();
                for (FlightSegmentEntity s : segments) {
                    if (!s.getFlightCode().equals(FlightCode)) {
                        FlightCode = "\u591a\u822a\u73ed";
                        break;
                    }
                }
                flightNo.setText(FlightCode);

                //Find price
                String temp = departSegment.getCabinName();
                // Takes the first price whose cabin name equals the first segment's cabin name or
                // the fixed label, whichever comes earlier in the list; with no match, fare and
                // tax show as 0.
                FlightPriceEntity p = null;
                for (int i = 0; i < prices.size(); i++) {
                    if (prices.get(i).getCabinName().equals(temp)) {
                        p = prices.get(i);
                        break;
                    } else if (prices.get(i).getCabinName().equals("\u591a\u8231\u4f4d")) {
                        p = prices.get(i);
                        break;
                    }
                }
                double ticketPrice = 0.0;
                double totalTax = 0.0;
                if (p != null) {
                    ticketPrice = p.getTicketParPrice();
                    totalTax = p.getTotalTax();
                }

                price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc),
                        PriceDiscountFormat.getPrice(ticketPrice)));
                disount.setText("\u7a0e\u8d39" + ":" + String.format(disount.getContext().getResources()
                        .getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(totalTax)));

                // With several segments, the departure cities of the second through last segments
                // are joined with commas, and the trailing comma is deleted.
                if (segments.size() == 1) {
                    planeType.setText("|\u76f4\u98de");
                } else if (segments.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    int size;
                    int jingTingCity;
                    size = segments.size() - 1;
                    for (int i = 1; i < segments.size(); i++) {
                        sb.append(segments.get(i).getDepCityName() + ",");
                    }
                    sb.delete(sb.length() - 1, sb.length());
                    // jingTingCity is the segment count minus 2. Two segments give 0, so only the
                    // city list is shown. Three segments with cities B and C give "B,C" plus a
                    // count of size, which is 2.
                    jingTingCity = size - 1;
                    if (jingTingCity == 0) {
                        planeType.setText("|\u4e2d\u8f6c: " + sb.toString());
                    } else {
                        planeType.setText("|\u4e2d\u8f6c: " + sb.toString() + " \u7ecf\u505c: " + size + "\u6b21");
                    }
                }
            }
        }
    }

}
