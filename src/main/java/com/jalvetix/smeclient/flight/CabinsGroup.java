/*
 * Holds one flight's cabins in economy, first and business lists, each starting empty; the
 * approval code reads element 0 of each.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.FlightCabin;

import java.util.ArrayList;
import java.util.List;

public class CabinsGroup {
	// 经济舱
	List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>();
	// 头等舱
	List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>();
	// 公务舱
	List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>();
}
