/*
 * Groups a flight's cabins by class into a NationCabinsGroup and sorts each group by adult ticket
 * price. The class comes from comparing the cabin name with localized string resources.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.sme.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NationFlightUtil {

    /**
     * 按舱位等级分组，每组按成人票价从低到高排序；列表为空时返回null
     */
    public static NationCabinsGroup getListByGroup(Context context, List<FlightCabin> cabins) {

        NationCabinsGroup flightMultiCabinGroup = null;
        if (cabins == null || cabins.size() < 1) {
            return flightMultiCabinGroup;
        }

        flightMultiCabinGroup = new NationCabinsGroup();

        // A name matching neither the economy nor the first class string goes to the business
        // list, including unrecognized names.
        for (FlightCabin cabin : cabins) {
            if (cabin.getName().equals(
                    context.getString(R.string.cabin_economy))) {
                flightMultiCabinGroup.mEconomyCabinList.add(cabin);
            } else if (cabin.getName().equals(
                    context.getString(R.string.cabin_first))) {
                flightMultiCabinGroup.mFirstCabinList.add(cabin);
            } else {
                flightMultiCabinGroup.mBusinessCabinList.add(cabin);
            }
        }

        // Groups of zero or one cabin are left unsorted. Larger groups are sorted in ascending
        // order with Double.compare; the sort is stable, so cabins with equal prices keep their
        // input order. E.g. 800, 500, 650 becomes 500, 650, 800.
        if (flightMultiCabinGroup.mEconomyCabinList.size() > 1) {
            Collections.sort(flightMultiCabinGroup.mEconomyCabinList,
                    new Comparator<FlightCabin>() {

                        @Override
                        public int compare(FlightCabin cabin1, FlightCabin cabin2) {
                            // getAdultCabinPrice is dereferenced, so every cabin in a group of two
                            // or more must carry an adult price.
                            return Double.compare(cabin1.getAdultCabinPrice()
                                    .getTicketPrice(), cabin2
                                    .getAdultCabinPrice().getTicketPrice());
                        }
                    });
        }
        if (flightMultiCabinGroup.mFirstCabinList.size() > 1) {
            Collections.sort(flightMultiCabinGroup.mFirstCabinList,
                    new Comparator<FlightCabin>() {
                        @Override
                        public int compare(FlightCabin cabin1, FlightCabin cabin2) {
                            return Double.compare(cabin1.getAdultCabinPrice()
                                    .getTicketPrice(), cabin2
                                    .getAdultCabinPrice().getTicketPrice());
                        }
                    });
        }
        if (flightMultiCabinGroup.mBusinessCabinList.size() > 1) {
            Collections.sort(flightMultiCabinGroup.mBusinessCabinList,
                    new Comparator<FlightCabin>() {
                        @Override
                        public int compare(FlightCabin cabin1, FlightCabin cabin2) {
                            return Double.compare(cabin1.getAdultCabinPrice()
                                    .getTicketPrice(), cabin2
                                    .getAdultCabinPrice().getTicketPrice());
                        }
                    });
        }

        return flightMultiCabinGroup;
    }

}
