/*
 * Two-tab pager of the orders waiting for the login user's approval. A FragmentPagerAdapter builds
 * the flight tab from FlightApprovalFragment and the train tab from ApprovalTrainOrderFragment,
 * and TabLayout takes its labels from the adapter's page titles. FlightApprovalFragment fills in
 * BaseOrderFragment's paging. requestPage sends GET_PENDING_ORDER for one page, and its
 * PageListener pulls out the page content and decides whether more pages remain. describe turns an
 * order into the five row texts, and openDetail passes the whole order to ReviewOrderActivity.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.user.ReviewOrderActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 待审批订单: the orders waiting for the login user's approval, flight orders in one tab (reviewed
 * in ReviewOrderActivity) and train orders in the other (ApprovalTrainOrderFragment).
 */
public class ApprovalOrderListActivity extends BaseActivity {
    /**
     * The tab count is the length of this array, and entry 0 must stay the flight title because
     * getItem maps position 0 to flights and every other position to trains.
     */
    private static final String[] TITLES = {"机票审批", "火车票审批"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_order_list);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment for the position is
                // already in the fragment manager, so a fragment is not built again on every
                // swipe.
                return position == 0 ? new FlightApprovalFragment() : new ApprovalTrainOrderFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    /**
     * The flight orders waiting for approval; a row opens ReviewOrderActivity.
     */
    public static class FlightApprovalFragment extends BaseOrderFragment<FlightSmeOrder> {
        @Override
        protected void requestPage(String pageIndex) {
            // After the listener come the page number, the login user's id, true and the
            // need-assess status; SmeCache.getLoginUser() must be non-null when this runs.
            FlightController.call(false, ClientService.SmeService.GET_PENDING_ORDER,
                    new PageListener<GetFlightOrdersSmeResponse>() {
                        @Override
                        protected List<FlightSmeOrder> orders(GetFlightOrdersSmeResponse response) {
                            // A missing data or result object yields null, which showPage treats
                            // as a page with no orders.
                            return response.getData() == null || response.getData().getResult() == null ? null
                                    : response.getData().getResult().pageContent;
                        }

                        @Override
                        protected boolean hasMore(GetFlightOrdersSmeResponse response) {
                            // mRequestedPage is the page just answered: with totalPageNum 3, pages
                            // 1 and 2 report more and page 3 does not. Missing data means no more
                            // pages.
                            return response.getData() != null && response.getData().getResult() != null
                                    && mRequestedPage < response.getData().getResult().totalPageNum;
                        }
                    }, pageIndex, SmeCache.getLoginUser().getId(), true, Constant.ORDER_STATUS_NEED_ASSESS);
        }

        @Override
        protected String[] describe(FlightSmeOrder order) {
            // The route starts with the orderer's name and gets the cities only when there is a
            // segment; the time stays empty when there is no segment or no departure time.
            String route = order.getOrdererName();
            String time = "";
            if (order.getSegment() != null) {
                route += "  " + order.getSegment().getDepCityName() + " - " + order.getSegment().getArrCityName();
                if (order.getSegment().getDepDateTime() != null) {
                    time = DateFormatUtils.format(order.getSegment().getDepDateTime(), "yyyy-MM-dd HH:mm");
                }
            }
            // The order of these texts must match the five view ids in OrderAdapter: code, status,
            // route, time, price.
            return new String[]{order.getCode(), order.getStatusName(), route, time,
                    "￥" + PriceDiscountFormat.getPrice(order.getTotalPayPrice())};
        }

        @Override
        protected void openDetail(FlightSmeOrder order) {
            Intent intent = new Intent(getActivity(), ReviewOrderActivity.class);
            // The whole order object goes into the intent, not just its id, so FlightSmeOrder has
            // to be a type that putExtra accepts.
            intent.putExtra(ReviewOrderActivity.EXTRA_ORDER, order);
            startActivity(intent);
        }
    }
}
