/*
 * Approval screen variant that always books: submit stores the chosen reason in the
 * NationFlightCreateOrderParam from the intent, asks for a password, then books. Reasons are
 * requested the same way as in AskForApprovalActivity. Cheaper flights come from the intent's
 * selected-flights list rather than the cache, and each flight is compared against its own chosen
 * cabin.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;

import java.util.ArrayList;
import java.util.List;

public class AskForApprovalNationActivity extends AskForApprovalActivityBase {


    @Override
    protected void getTravelExcessReasons() {
        FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS, new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
    }

    @Override
    protected void submit(final String reason) {
        // No type check is made here; the cast relies on the intent carrying this param.
        final NationFlightCreateOrderParam param = (NationFlightCreateOrderParam) getIntent().getSerializableExtra("extra.book-nation-param");
        param.setRequestReason(reason);
        PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
			@Override
			public void call(String pwd) {
				param.setPwd(pwd);
				PlaceOrder.bookNationFlight(AskForApprovalNationActivity.this, param, true);
				
			}
		});
    }

    @Override
    protected List<Flight> getLowerFlights() {

        ArrayList<Flight> flights = (ArrayList<Flight>) getIntent().getSerializableExtra("extra.selected-flights");
        List<Flight> lowerFlights = new ArrayList<Flight>();
        for (Flight flight : flights) {
            NationCabinsGroup cabins = NationFlightUtil.getListByGroup(this, flight.getCabins());
            // The threshold is per flight: par price minus refund of the flight's chosen cabin.
            // For example, par 1000 and refund 200 give 800, and the flight is listed if its first
            // economy, business or first cabin costs under 800.
            double price = flight.cabin.getAdultCabinPrice().getTicketParPrice() - flight.cabin.getAdultCabinPrice().getRefund();
            if (cabins.mEconomyCabinList.size() > 0 && cabins.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price || cabins.mBusinessCabinList.size() > 0 && cabins.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price || cabins.mFirstCabinList.size() > 0 && cabins.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price) {
                lowerFlights.add(flight);
            }
        }
        return lowerFlights;
    }

}
