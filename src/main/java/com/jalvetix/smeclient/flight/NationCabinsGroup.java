/*
 * Holds one flight's cabins split into economy, first and business lists, filled and sorted by
 * NationFlightUtil.getListByGroup.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.FlightCabin;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 按经济舱、头等舱、商务舱分组的舱位列表
 *
 */
public class NationCabinsGroup {
    List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>();
    List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>();
    List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>();
}
