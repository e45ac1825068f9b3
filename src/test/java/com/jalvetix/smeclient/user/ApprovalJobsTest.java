/*
 * These tests drive an approver through the app under Robolectric: log in, open the account tab,
 * open the approval-order list, then open a flight review or a train detail and approve or reject.
 * The assertions read the orders back from the backend's store, and several tests also edit that
 * store directly before or during a screen's work. `approvals` must run first, because `review`
 * and the train steps work on the list it returns. In these tests, status "14" is the waiting
 * state, approving gives "2" and rejecting gives "15".
 */
package com.jalvetix.smeclient.user;

import static com.jalvetix.smeclient.order.OrderJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.ApprovalTrainOrderDetailActivity;
import com.jalvetix.smeclient.order.ApprovalTrainOrderFragment;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The approver's orders from the account screen, against the stand-in backend: flight orders are
 * reviewed in ReviewOrderActivity, train orders in ApprovalTrainOrderDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest extends AppRun {

    /**
     * Each tap starts the next screen. So each `nextStarted` call must follow its own click, in
     * this order: account tab, then approval orders.
     */
    public static ApprovalOrderListActivity approvals() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13800000001", "123456");
        home.findViewById(R.id.mine).performClick();
        open(nextStarted(), MineActivity.class).findViewById(R.id.approval_orders).performClick();
        return open(nextStarted(), ApprovalOrderListActivity.class);
    }

    /** The flight order's review, once its detail has come. */
    public static ReviewOrderActivity review(ApprovalOrderListActivity list, String orderId) throws Exception {
        // The loop starts at position 1, so row 0 is never compared. It casts every later row to a
        // `FlightSmeOrder` and clicks the row whose id equals `orderId`.
        ListView flights = rows(list, ApprovalOrderListActivity.FlightApprovalFragment.class);
        for (int i = 1; i < flights.getCount(); i++) {
            if (orderId.equals(((FlightSmeOrder) flights.getItemAtPosition(i)).getId())) {
                flights.performItemClick(null, i, 0);
            }
        }
        ReviewOrderActivity review = open(nextStarted(), ReviewOrderActivity.class);
        // This waits until the review has finished loading, so callers read fields such as the
        // request reason already filled in.
        until(() -> !review.isLoading());
        return review;
    }

    /**
     * This is the stored order's `statusCode` as text. Jackson's `path` and `asText` give "" when
     * the field is absent.
     */
    static String status(String orderId) {
        return backend.getStore().find("orders", "id", orderId).path("statusCode").asText();
    }

    /**
     * Approving f1004 must move it from waiting to "2". Rejecting the train order t1002 must give
     * "15" and store the typed reason.
     */
    @Test
    public void approverPassesAFlightOrderAndRejectsATrainOrder() throws Exception {
        ApprovalOrderListActivity list = approvals();
        ReviewOrderActivity review = review(list, "f1004");
        assertEquals("申请理由：深圳技术交流", ((TextView) review.findViewById(R.id.request_reason)).getText().toString());
        review.findViewById(R.id.order_approve_button).performClick();
        until(review::isFinishing);
        assertEquals("2", status("f1004"));

        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView trains = rows(list, ApprovalTrainOrderFragment.class);
        // Position 1 opens the order whose number is asserted below as ST240612003.
        trains.performItemClick(null, 1, 0);
        ApprovalTrainOrderDetailActivity detail = open(nextStarted(), ApprovalTrainOrderDetailActivity.class);
        assertEquals("ST240612003", ((TextView) detail.findViewById(R.id.order_no)).getText().toString());
        ((EditText) detail.findViewById(R.id.reject_reason_edit)).setText("超出差旅标准");
        detail.findViewById(R.id.order_reject_button).performClick();
        until(detail::isFinishing);
        assertEquals("15", status("t1002"));
        assertEquals("超出差旅标准", backend.getStore().find("orders", "id", "t1002").path("rejectReason").asText());
    }

    @Test
    public void flightReviewRejectsWithoutAReasonAndOnlyAWaitingOrder() throws Exception {
        // A waiting copy under a new id leaves f1004 untouched. The copy object itself goes into
        // the store list, so the later `put` calls change the stored record while the review is
        // open.
        ObjectNode copy = ((ObjectNode) backend.getStore().find("orders", "id", "f1004").deepCopy()).put("id", "f1004r")
                .put("statusCode", "14");
        backend.getStore().list("orders").add(copy);
        ReviewOrderActivity review = review(approvals(), "f1004r");
        // Another approver has decided meanwhile.
        copy.put("statusCode", "2");
        // No reason is typed. The first reject meets status "2" and must be refused with a toast.
        review.findViewById(R.id.order_reject_button).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单不在待审批状态", ShadowToast.getTextOfLatestToast());

        // With the copy waiting again, the same reject without a reason succeeds and sets "15".
        copy.put("statusCode", "14");
        review.findViewById(R.id.order_reject_button).performClick();
        until(review::isFinishing);
        assertEquals("15", status("f1004r"));
    }

    @Test
    public void flightReviewIgnoresApproveWhenTheDetailFails() throws Exception {
        backend.getStore().list("orders").add(((ObjectNode) backend.getStore().find("orders", "id", "f1004").deepCopy()).put("id", "f1004n")
                .put("statusCode", "14"));
        // This exact path is checked before the `/sme/flight/order/{id}.json` pattern. So only
        // f1004n's detail fails, answering code 4.
        backend.on("/sme/flight/order/f1004n.json", call -> Backend.reply(4, "订单不存在"));
        ReviewOrderActivity review = review(approvals(), "f1004n");
        review.findViewById(R.id.order_approve_button).performClick();
        // This lets the tap's work run. The screen must stay open and the order stay at "14".
        idle();
        assertFalse(review.isFinishing());
        assertEquals("14", status("f1004n"));
    }

    @Test
    public void trainApprovalsKeepTheirOrdersWhenTheNextPageIsEmpty() throws Exception {
        List<ObjectNode> copies = new ArrayList<>();
        // The test makes 21 waiting copies of t1002, all in the store before the list loads.
        for (int i = 0; i < 21; i++) {
            copies.add(((ObjectNode) backend.getStore().find("orders", "id", "t1002").deepCopy()).put("id", "t1002p" + i).put("statusCode", "14"));
        }
        backend.getStore().list("orders").addAll(copies);
        ApprovalOrderListActivity list = approvals();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView trains = rows(list, ApprovalTrainOrderFragment.class);
        // After the first load, every copy leaves the waiting state, so the next page's request
        // finds no waiting copy.
        copies.forEach(copy -> copy.put("statusCode", "2"));
        // This clicks the view the adapter builds for its last position.
        trains.getAdapter().getView(trains.getAdapter().getCount() - 1, null, trains).performClick();
        loaded(list);
        // The empty text stays hidden and all 21 rows already shown remain.
        assertEquals(View.GONE, ((View) trains.getParent()).findViewById(R.id.empty_text).getVisibility());
        assertEquals(21, trains.getCount());
    }
}
