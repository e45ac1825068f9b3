/*
 * Supplies the hotel parts of a paged order list for BaseOrderFragment. requestPage asks
 * HotelController for one page of the login user's hotel orders and, unlike the flight tab, sends
 * no business flag. Its PageListener pulls the page content and decides whether another page
 * exists. describe builds five row texts, and openDetail opens HotelOrderDetailActivity with the
 * order id. The login user must already be cached in SmeCache, since its id is read without a
 * check.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;

import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The hotel tab of the order list: the login user's hotel orders; a row opens
 * HotelOrderDetailActivity.
 */
public class HotelOrderFragment extends BaseOrderFragment<HotelOrder> {

    @Override
    protected void requestPage(String pageIndex) {
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_LIST,
                new PageListener<GetHotelOrderListResponse>() {
                    @Override
                    protected List<HotelOrder> orders(GetHotelOrderListResponse response) {
                        // A missing data or result returns null rather than an empty list.
                        return response.getData() == null || response.getData().getResult() == null ? null
                                : response.getData().getResult().getPageContent();
                    }

                    @Override
                    protected boolean hasMore(GetHotelOrderListResponse response) {
                        // Another page is requested only while mRequestedPage is below
                        // getTotalPageNum(); at page 3 of 3 it stops. A missing data or result
                        // means there are no more pages.
                        return response.getData() != null && response.getData().getResult() != null
                                && mRequestedPage < response.getData().getResult().getTotalPageNum();
                    }
                }, pageIndex, SmeCache.getLoginUser().getId());
    }

    @Override
    protected String[] describe(HotelOrder order) {
        String time = "";
        // The stay period is shown only when both check-in and check-out exist, as two
        // day-precision dates joined by "至". Otherwise the text stays empty.
        if (order.getBeginDateTime() != null && order.getEndDateTime() != null) {
            time = DateFormatUtils.format(order.getBeginDateTime(), "yyyy-MM-dd") + " 至 "
                    + DateFormatUtils.format(order.getEndDateTime(), "yyyy-MM-dd");
        }
        // The third text joins the hotel name from getVehicleName with the room type. The price is
        // the deal total rather than a paid total.
        return new String[]{order.getCode(), order.getStatusName(),
                order.getVehicleName() + "  " + order.getRoomTypeName(), time,
                "￥" + PriceDiscountFormat.getPrice(order.getTotalDealPrice())};
    }

    @Override
    protected void openDetail(HotelOrder order) {
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        // The key is OrderListActivity.EXTRA_ORDER_ID, which the detail screen must read back.
        intent.putExtra(OrderListActivity.EXTRA_ORDER_ID, order.getId());
        startActivity(intent);
    }
}
