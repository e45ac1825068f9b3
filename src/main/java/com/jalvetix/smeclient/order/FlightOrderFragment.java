/*
 * Supplies the flight parts of a paged order list for BaseOrderFragment. requestPage asks
 * FlightController for one page of the login user's flight orders and also passes
 * SmeCache.isBusiness(). The response goes to a PageListener whose orders pulls out the page
 * content and whose hasMore decides whether another page follows. describe turns each order into
 * five row texts, and openDetail starts the detail screen with the order id.
 * SmeCache.getLoginUser() is dereferenced without a check, so a login user must be cached before a
 * page is requested.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;

import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.flight.sme.domain.FlightOrderSegment;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The flight tab of the order list: the login user's flight orders; a row opens
 * FlightOrderDetailActivity.
 */
public class FlightOrderFragment extends BaseOrderFragment<FlightListOrder> {

    @Override
    protected void requestPage(String pageIndex) {
        FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_LIST,
                new PageListener<GetFlightListOrderResponse>() {
                    @Override
                    protected List<FlightListOrder> orders(GetFlightListOrderResponse response) {
                        // A missing data or result object yields null rather than an empty list,
                        // so the page is treated as having no orders.
                        return response.getData() == null || response.getData().getResult() == null ? null
                                : response.getData().getResult().pageContent;
                    }

                    @Override
                    protected boolean hasMore(GetFlightListOrderResponse response) {
                        // Compares the page already requested with the server's page count: with
                        // mRequestedPage 2 and totalPageNum 3 another page is loaded, while at 3
                        // of 3 it stops. A missing data or result also means no further page.
                        return response.getData() != null && response.getData().getResult() != null
                                && mRequestedPage < response.getData().getResult().totalPageNum;
                    }
                }, pageIndex, SmeCache.getLoginUser().getId(), SmeCache.isBusiness());
    }

    @Override
    protected String[] describe(FlightListOrder order) {
        FlightOrderSegment segment = order.getSegment();
        // Empty strings keep the route and time texts blank, rather than "null", when the order
        // has no segment or no departure time.
        String route = "";
        String time = "";
        if (segment != null) {
            route = segment.getDepCityName() + " - " + segment.getArrCityName() + "  "
                    + segment.getFlightCode();
            if (segment.getDepDateTime() != null) {
                time = DateFormatUtils.format(segment.getDepDateTime(), "yyyy-MM-dd HH:mm");
            }
        }
        // The texts are code, status, route, time and price, the same order the hotel and train
        // tabs use. The price is the paid total.
        return new String[]{order.getCode(), order.getStatusName(), route, time,
                "￥" + PriceDiscountFormat.getPrice(order.getTotalPayPrice())};
    }

    @Override
    protected void openDetail(FlightListOrder order) {
        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
        // The id goes under Constant.EXTRA_ORDER_ID, so FlightOrderDetailActivity has to read it
        // with that same key.
        intent.putExtra(Constant.EXTRA_ORDER_ID, order.getId());
        startActivity(intent);
    }
}
