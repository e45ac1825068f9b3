/*
 * Splits a flight's cabins into an economy list, a first list and a catch-all third list by
 * matching each cabin name against string resources. It then sorts each list by ascending adult
 * ticket price.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.sme.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightUtil {

    /**
     * Returns null, not an empty group, for a null or empty list. Every cabin needs a non-null
     * name, because equals is called on it.
     */
    public static CabinsGroup getListByGroup(Context context,List<FlightCabin> cabins) {

        CabinsGroup cabinsGroup = null;
        if (cabins == null || cabins.size() < 1) {
            return cabinsGroup;
        }
        cabinsGroup = new CabinsGroup();
        for (FlightCabin flightCabin : cabins) {
            if (flightCabin.getName().equals(context.getString(R.string.cabin_economy))) {
                cabinsGroup.mEconomyCabinList.add(flightCabin);
            } else if (flightCabin.getName().equals(context.getString(R.string.cabin_first))) {
                cabinsGroup.mFirstCabinList.add(flightCabin);
            } else {
                cabinsGroup.mBusinessCabinList.add(flightCabin);
            }
        }
        // 重新排一下序
        if (cabinsGroup.mEconomyCabinList.size() > 1) {
            Collections.sort(cabinsGroup.mEconomyCabinList, new Comparator<FlightCabin>() {
                @Override
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }

        if (cabinsGroup.mFirstCabinList.size() > 1) {
            Collections.sort(cabinsGroup.mFirstCabinList, new Comparator<FlightCabin>() {
                @Override
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        if (cabinsGroup.mBusinessCabinList.size() > 1) {
            Collections.sort(cabinsGroup.mBusinessCabinList, new Comparator<FlightCabin>() {
                @Override
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        return cabinsGroup;

    }
}
