/*
 * Supplies the train parts of a paged order list for BaseOrderFragment. requestPage asks
 * TrainController for one page of the login user's train orders. Its PageListener extracts the
 * page content and decides from the page count whether another page follows. describe produces
 * five row texts, and openDetail opens TrainOrderDetailActivity with the order id under that
 * activity's key. SmeCache must already hold a login user, since its id is read without a check.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;

import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The train tab of the order list: the login user's train orders; a row opens
 * TrainOrderDetailActivity.
 */
public class TrainOrderFragment extends BaseOrderFragment<TrainOrder> {

    @Override
    protected void requestPage(String pageIndex) {
        TrainController.call(false, TrainClientService.TrainServiceType.GET_ORDER_LIST,
                new PageListener<GetTrainOrderListResponse>() {
                    @Override
                    protected List<TrainOrder> orders(GetTrainOrderListResponse response) {
                        // A missing data or result returns null in place of an empty list.
                        return response.getData() == null || response.getData().getResult() == null ? null
                                : response.getData().getResult().getPageContent();
                    }

                    @Override
                    protected boolean hasMore(GetTrainOrderListResponse response) {
                        // More pages exist only while mRequestedPage is below getTotalPageNum():
                        // page 1 of 2 loads more, page 2 of 2 stops. Missing data means none.
                        return response.getData() != null && response.getData().getResult() != null
                                && mRequestedPage < response.getData().getResult().getTotalPageNum();
                    }
                }, pageIndex, SmeCache.getLoginUser().getId());
    }

    @Override
    protected String[] describe(TrainOrder order) {
        TrainOrder.Segment segment = order.getSegment();
        String route = "";
        String time = "";
        if (segment != null) {
            // The route shows departure station, arrival station and train number; it stays empty
            // when the order has no segment.
            route = segment.getDepartStation() + " - " + segment.getArrStation() + "  " + segment.getTrainNum();
            if (segment.getDepartTime() != null) {
                time = DateFormatUtils.format(segment.getDepartTime(), "yyyy-MM-dd HH:mm");
            }
        }
        // The price comes from getMergeTotalPrice, unlike the paid total of flights and the deal
        // total of hotels.
        return new String[]{order.getCode(), order.getStatusName(), route, time,
                "￥" + PriceDiscountFormat.getPrice(order.getMergeTotalPrice())};
    }

    @Override
    protected void openDetail(TrainOrder order) {
        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
        // The id goes under TrainOrderDetailActivity's own EXTRA_ORDER_ID, which its onCreate
        // reads.
        intent.putExtra(TrainOrderDetailActivity.EXTRA_ORDER_ID, order.getId());
        startActivity(intent);
    }
}
