/*
 * Flight variant of the approval screen: it asks for the company's flight excess reasons and, on
 * submit, either returns the chosen reason to the caller or, when the intent carries a
 * NationFlightCreateOrderParam, asks for a password and books with that reason. It also builds the
 * cheaper-flight list from the cached flight search, using APPROVAL_PRICE as the threshold.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;

import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class AskForApprovalActivity extends AskForApprovalActivityBase {
	/**
	 * Intent extra key for the price being approved; the base class reads it too, and a missing or
	 * 0 value hides the cheaper-flight section.
	 */
	public static final String APPROVAL_PRICE = "APPROVAL_PRICE";

	@Override
	protected void getTravelExcessReasons() {
		// The "FLIGHT" type and the logged-in user's company id scope the request; the response
		// goes to the base class listener.
		FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS, new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
	}

	@Override
	protected void submit(final String reason) {
		// Hotel and train callers (no flight param) take the reason back and book themselves.
		if (!(getIntent().getSerializableExtra("extra.book-nation-param") instanceof NationFlightCreateOrderParam)) {
			setResult(RESULT_OK, new Intent().putExtra(Constant.EXTRA_ARRROVAL_REASON, reason));
			finish();
			return;
		}
		// The cast is known to succeed here because of the instanceof check above. The reason is
		// set on the param before the password dialog, so the booking carries it.
		final NationFlightCreateOrderParam param = (NationFlightCreateOrderParam) getIntent().getSerializableExtra("extra.book-nation-param");
		param.setRequestReason(reason);
		PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
			@Override
			public void call(String pwd) {
				// Runs only once the password dialog returns a value; the password is stored on
				// the same param before booking.
				param.setPwd(pwd);
				PlaceOrder.bookNationFlight(AskForApprovalActivity.this, param, true);
			}
		});
	}

	@Override
	protected List<Flight> getLowerFlights() {
		List<Flight> flightList = null;
		// With no cached search this returns null, which the base handles like an empty list by
		// showing the no-lower-price text.
		if (SmeCache.getFlightResult() == null) {
			flightList = null;
		} else {
			flightList = new ArrayList<Flight>();
			double price = getIntent().getDoubleExtra(APPROVAL_PRICE, 0);
			for (Flight flight : SmeCache.getFlightResult().flights) {
				CabinsGroup cabins = FlightUtil.getListByGroup(this, flight.cabins);
				// A flight is kept when the first cabin of any of its economy, business or first
				// groups costs less than the approval price; && binds tighter than ||, so each
				// size check guards its own get(0). For example, with price 800, a flight whose
				// first economy cabin costs 650 is kept even if its other cabins cost more; with
				// price 0 nothing is kept.
				if (cabins.mEconomyCabinList.size() > 0 && cabins.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price || cabins.mBusinessCabinList.size() > 0 && cabins.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price || cabins.mFirstCabinList.size() > 0 && cabins.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price) {
					flightList.add(flight);
				}
			}
		}
		return flightList;
	}

}
