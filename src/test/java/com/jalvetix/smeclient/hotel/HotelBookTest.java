/*
 * Hotel tests over one search route. detail searches Beijing from day(1) to day(3) and opens a
 * list row's detail, rooms renders the room rows as text, and book opens a room's rates and
 * returns the order form. guestAndTag fills the guest and the first tag, and password answers the
 * password dialog and returns the next real dialog. lastOrder reads the newest stored order. The
 * tests cover dates, booking within and over the travel rule, card guarantee, history, a room sold
 * out and an order detail opened by intent. Two tests change the backend, one by a replaced
 * handler and one by a room's stock, and each restores it in finally for the tests after it.
 */
package com.jalvetix.smeclient.hotel;

import static com.jalvetix.smeclient.hotel.HotelSearchTest.openSearch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.param.SubmitOrderParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.order.HotelOrderFragment;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.widget.FloatLabelLayout;

import backend.Backend;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A hotel's rooms, pictures, map and dates; booking a room, over the travel rule or paid at once;
 * the card guarantee; the hotels stayed at before.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookTest extends AppRun {

    /** From home: Beijing hotels from tomorrow for two nights; the detail of the list's row. */
    static RoomInfoActivity detail(Main2Activity home, int row) throws Exception {
        // Opens the search screen from the home screen with the city set, using HotelSearchTest's
        // helper.
        SearchHotelActivity search = openSearch(home, "北京");
        search.findViewById(R.id.from_date).performClick();
        pickDate(day(1));
        search.findViewById(R.id.leave_date).performClick();
        pickDate(day(3));
        search.findViewById(R.id.search_button).performClick();
        HotelListActivity list = loaded(open(nextStarted(), HotelListActivity.class));
        ((ListView) list.findViewById(R.id.hotel_list_view)).performItemClick(null, row, 0);
        return loaded(open(nextStarted(), RoomInfoActivity.class));
    }

    /** The rooms the detail shows, as "name price". */
    static String rooms(RoomInfoActivity detail) {
        ViewGroup rooms = detail.findViewById(R.id.room_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rooms.getChildCount(); i++) {
            // A comma goes before every room except the first, so two rooms give "name price,name
            // price".
            text.append(i == 0 ? "" : ",").append(((TextView) rooms.getChildAt(i).findViewById(R.id.room_type_text)).getText())
                    .append(" ").append(((TextView) rooms.getChildAt(i).findViewById(R.id.room_price_text)).getText());
        }
        return text.toString();
    }

    /** Opens the room's rates and books its first one: the order form. */
    static FillHotelOrderActivity book(RoomInfoActivity detail, int room) throws Exception {
        View row = ((ViewGroup) detail.findViewById(R.id.room_list)).getChildAt(room);
        // Expanding the row fills its own nested room_list with rates, and the first rate's button
        // opens the order form.
        row.findViewById(R.id.show_room_detail).performClick();
        ((ViewGroup) row.findViewById(R.id.room_list)).getChildAt(0).findViewById(R.id.place_order_button).performClick();
        return loaded(open(nextStarted(), FillHotelOrderActivity.class));
    }

    @Test
    public void detailShowsRoomsPicturesMapAndNewDatesAndARateOpensTheForm() throws Exception {
        RoomInfoActivity detail = detail(AppRun.startAndLogin("13800000001", "123456"), 0);
        assertEquals("北京国贸商务酒店", text(detail, R.id.hotel_name_text));
        assertEquals("标准间 ¥698起,大床房 ¥798起", rooms(detail));

        detail.findViewById(R.id.hotel_image).performClick();
        assertEquals("外观", text(open(nextStarted(), DisplayHotelIconActivity.class), R.id.desc));
        detail.findViewById(R.id.hotel_map).performClick();
        open(nextStarted(), HotelLocationMapActivity.class);

        detail.findViewById(R.id.hotel_live_duration_layout).performClick();
        HotelDateChooser dates = open(nextStarted(), HotelDateChooser.class);
        ((ListView) dates.findViewById(R.id.w_bottom_list)).performItemClick(null, 1, 0);
        pickDate(day(4));
        dates.findViewById(R.id.w_bottom_confirm).performClick();
        // The chooser's result is relayed to the detail, and loaded waits for the detail to reload
        // the rooms with the new dates.
        returnResult(detail, dates);
        loaded(detail);
        assertEquals(true, text(detail, R.id.hotel_live_duration).endsWith("共3晚"));
        // Changing the dates leaves the rooms and their starting prices the same.
        assertEquals("标准间 ¥698起,大床房 ¥798起", rooms(detail));

        FillHotelOrderActivity fill = book(detail, 0);
        assertEquals("标准间", text(fill, R.id.room_type_text));
    }

    /** Adds the login user as the guest and chooses the second value of the first order tag. */
    static void guestAndTag(FillHotelOrderActivity fill) throws Exception {
        fill.findViewById(R.id.choose_passenger_layout).performClick();
        ChoosePassengerActivity passengers = loaded(open(nextStarted(), ChoosePassengerActivity.class));
        passengers.findViewById(R.id.login_passenger_header).performClick();
        passengers.findViewById(R.id.confirm_button).performClick();
        // The chooser's result carries the login user back to the form as the guest.
        returnResult(fill, passengers);
        ((OrderTagListView) fill.findViewById(R.id.tag_list)).getChildAt(0).performClick();
        // Item 1 of the dialog that the first tag opens is the tag's second value.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
    }

    /** Gives the password to the dialog showing; returns the dialog shown next (not a loading one). */
    static AlertDialog password(String password) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait skips both the password dialog and any progress dialog, so the caller gets the
        // result dialog, e.g. payment, success or refusal.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static JsonNode lastOrder() {
        // Orders are appended to the store, so the last entry is the newest.
        ArrayNode orders = backend.getStore().list("orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void bookingARoomPaidAtTheHotelWithALateArrivalGoesToPaymentAndTheOrderList() throws Exception {
        Main2Activity home = AppRun.startAndLogin("13900000003", "wf888888");
        // This user books room 0 of list row 1.
        FillHotelOrderActivity fill = book(detail(home, 1), 0);
        assertEquals("豪华客房", text(fill, R.id.room_type_text));
        assertEquals("18:00", text(fill, R.id.arrive_time_text));
        fill.findViewById(R.id.arrive_time_layout).performClick();
        // Item 1 moves the latest arrival from 18:00 to 02:00 the next day. The order stores this
        // as 26:00, i.e. 24 + 2 hours.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        assertEquals("次日02:00", text(fill, R.id.arrive_time_text));
        guestAndTag(fill);
        assertEquals("¥30", text(fill, R.id.service_charge_text));
        assertEquals("¥6020", text(fill, R.id.total_price));

        fill.findViewById(R.id.hotel_place_order).performClick();
        // The order is already stored when the payment dialog appears, before anything is paid.
        AlertDialog pay = password("wf888888");
        JsonNode order = lastOrder();
        assertEquals("2 王芳 26:00 销售", order.path("statusCode").asText() + " " + order.path("passengerNames").path(0).asText()
                + " " + order.path("arrivalLatestTime").asText() + " " + order.path("tags").path(0).path("value").asText());
        assertEquals(6020, order.path("totalPayPrice").asDouble(), 0.001);
        // Paying with item 0 fails against this backend, which shows the failure toast.
        pay.getListView().performItemClick(null, 0, 0);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.mine).performClick();
        open(nextStarted(), MineActivity.class).findViewById(R.id.my_orders).performClick();
        OrderListActivity orders = open(nextStarted(), OrderListActivity.class);
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        ListView rows = null;
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            // The last HotelOrderFragment among the fragments supplies the list view.
            rows = page instanceof HotelOrderFragment ? (ListView) page.getView().findViewById(R.id.list_view) : rows;
        }
        ListView hotelOrders = rows;
        // Position 0 is not a HotelOrder, so the first order sits at position 1 and the count must
        // exceed one.
        until(() -> hotelOrders.getCount() > 1 && hotelOrders.getItemAtPosition(1) instanceof HotelOrder);
        assertEquals(order.path("code").asText(), ((HotelOrder) hotelOrders.getItemAtPosition(1)).getCode());
    }

    @Test
    public void aStayOverTheTravelRuleAsksForTheReasonAndWaitsForApproval() throws Exception {
        // For this user, room 0 of row 1 is over the travel rule, so the form shows the
        // need-access notice.
        FillHotelOrderActivity fill = book(detail(AppRun.startAndLogin("13800000001", "123456"), 1), 0);
        assertEquals(View.VISIBLE, fill.findViewById(R.id.need_access).getVisibility());
        guestAndTag(fill);
        fill.findViewById(R.id.hotel_place_order).performClick();
        // btn1 of the over-rule prompt opens the approval form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AskForApprovalActivity ask = loaded(open(nextStarted(), AskForApprovalActivity.class));
        ((ListView) ask.findViewById(R.id.reason_list_view)).performItemClick(null, 0, 0);
        Menu menu = ((Toolbar) ask.findViewById(R.id.toolbar)).getMenu();
        // Item 0 of the toolbar menu submits the first reason, and the approval result is then
        // relayed to the form.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        returnResult(fill, ask);

        AlertDialog done = password("123456");
        assertEquals("提交成功", shadowOf(done).getTitle().toString());
        JsonNode order = lastOrder();
        // Status 14, the approver's id and the chosen reason are stored together on the waiting
        // order.
        assertEquals("14 20001 会议时间紧急", order.path("statusCode").asText() + " " + order.path("assessorId").asText()
                + " " + order.path("requestReason").asText());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog's OK button opens the order list with order type 2.
        assertEquals(2, nextStarted().getIntExtra(OrderListActivity.EXTRA_ORDER_TYPE, 0));
    }

    @Test
    public void aFailedTravelRuleCheckStillAsksForTheReason() throws Exception {
        // Makes the travel-rule check answer with an error code for the rest of this test. The
        // expected approval screen must still open after it.
        backend.on("/detail/travelRuleChecking.json", call -> Backend.reply(5, "差标检查失败"));
        try {
            FillHotelOrderActivity fill = book(detail(AppRun.startAndLogin("13800000001", "123456"), 1), 0);
            guestAndTag(fill);
            fill.findViewById(R.id.hotel_place_order).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
            assertEquals(AskForApprovalActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // The backend is restarted whatever the outcome, so the replaced handler is left
            // behind for no other test.
            stopBackend();
            startBackend();
        }
    }

    /**
     * Types into the edit text wrapped by the FloatLabelLayout with that id.
     */
    static void type(CreditCardGuaranteeActivity card, int field, String text) {
        ((FloatLabelLayout) card.findViewById(field)).getEditText().setText(text);
    }

    @Test
    public void cardGuaranteeChecksTheCardAndSendsTheOrderItHolds() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        // Its host leaves the guarantee and the order in the cache: a private night paid at the hotel, arriving late.
        GetHotelDetailResponse.GuaranteeInfo guarantee = new GetHotelDetailResponse.GuaranteeInfo();
        guarantee.setDescription("18:00后到店需信用卡担保首晚房费");
        SmeCache.setGuaranteeInfo(guarantee);
        Passenger guest = new Passenger();
        guest.id = "20001";
        guest.sourceType = "EMPLOYEE";
        SubmitOrderParam param = new SubmitOrderParam();
        param.setGuests(Collections.singletonList(guest));
        param.setHotelId("124283");
        param.setRoomId("DLX");
        param.setPriceId("DLX");
        param.setCheckInDate(day(1));
        param.setCheckOutDate(day(2));
        param.setNumOfRooms(1);
        param.setTotalAmount("3000.0");
        param.setOrdererId("20001");
        param.setContactName("张伟");
        param.setContacPhone("13800000001");
        // 26:00 means 02:00 on the day after check-in, past 18:00, which the guarantee text is
        // about.
        param.setArrivalLateTime("26:00");
        SmeCache.setSubmitHotelOrderParam(param);

        CreditCardGuaranteeActivity card = Robolectric.buildActivity(CreditCardGuaranteeActivity.class).setup().get();
        assertEquals("18:00后到店需信用卡担保首晚房费", text(card, R.id.guarantee_desc_text));
        // A 20-digit number is cut to its first 16 digits.
        type(card, R.id.credit_number_edit, "62220202001122334455");
        assertEquals("6222020200112233", ((FloatLabelLayout) card.findViewById(R.id.credit_number_edit)).getEditText().getText().toString());
        // Twelve digits are refused only at submit, with a toast.
        type(card, R.id.credit_number_edit, "622202020011");
        card.findViewById(R.id.hotel_place_order).performClick();
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        type(card, R.id.credit_number_edit, "6222020200112233");
        card.findViewById(R.id.expire_date_edit_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(card, R.id.owner_name_edit, "张伟");
        card.findViewById(R.id.id_type_edit_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The refused and the accepted identity numbers differ only in their last digit.
        type(card, R.id.id_card_number_edit, "310115198503120031");
        card.findViewById(R.id.hotel_place_order).performClick();
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(card, R.id.id_card_number_edit, "310115198503120039");
        card.findViewById(R.id.hotel_place_order).performClick();

        // Waits past the progress dialog for the alert titled as a success.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        JsonNode order = lastOrder();
        // The stored order has status 2, the hotel's name and the late arrival as given in the
        // cache.
        assertEquals("2 北京金鱼胡同酒店 26:00", order.path("statusCode").asText() + " " + order.path("vehicleName").asText()
                + " " + order.path("arrivalLatestTime").asText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent orders = nextStarted();
        assertEquals(HybridActivity.class.getName(), orders.getComponent().getClassName());
        // The OK button opens the hybrid order list filtered to hotels.
        assertEquals(true, orders.getStringExtra(Constant.EXTRA_HYBRID_URL).endsWith("/h5/order/list.html?type=hotel"));
    }

    @Test
    public void earlierHotelsOpenTheirDetail() throws Exception {
        SearchHotelActivity search = openSearch(AppRun.startAndLogin("13800000001", "123456"), "北京");
        search.findViewById(R.id.history_hotel_list).performClick();
        HistoryHotelListActivity history = loaded(open(nextStarted(), HistoryHotelListActivity.class));
        ListView rows = history.findViewById(R.id.hotel_list_view);
        // The first earlier hotel in the history list is the one whose detail opens below.
        assertEquals("北京金鱼胡同酒店", ((HotelInfo) rows.getItemAtPosition(0)).getHotelName());
        rows.performItemClick(null, 0, 0);
        RoomInfoActivity detail = loaded(open(nextStarted(), RoomInfoActivity.class));
        assertEquals("北京金鱼胡同酒店", text(detail, R.id.hotel_name_text));
        assertEquals("豪华客房 ¥2980起,行政套房 ¥5680起", rooms(detail));
    }

    @Test
    public void aRoomSoldOutMeanwhileIsRefusedWithTheServicePhone() throws Exception {
        FillHotelOrderActivity fill = book(detail(AppRun.startAndLogin("13900000003", "wf888888"), 0), 0);
        guestAndTag(fill);
        // Room 0 of this hotel is the one that row 0 and room 0 of detail book for this user. Its
        // stock is saved so that finally can restore it.
        ObjectNode room = (ObjectNode) backend.getStore().find("hotels", "hotelId", "124301").path("rooms").path(0);
        int avail = room.path("avail").asInt();
        // The order count before submitting shows that no order is added when the room is refused.
        int orders = backend.getStore().list("orders").size();
        room.put("avail", 0);
        try {
            fill.findViewById(R.id.hotel_place_order).performClick();
            AlertDialog refused = password("wf888888");
            assertEquals("提交失败", shadowOf(refused).getTitle().toString());
            assertEquals(true, shadowOf(refused).getMessage().toString().startsWith("标准间已满房,如有疑问请拨打客服电话"));
            assertEquals(orders, backend.getStore().list("orders").size());
        } finally {
            room.put("avail", avail);
        }
    }

    @Test
    public void theOlderOrderDetailOpenedByIntentShowsTheOrderAndItsGuest() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        // Opened directly with only the order id extra, with no list before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrderDetailActivity.class).putExtra("order_id", "h1001");
        HotelOrderDetailActivity detail = loaded(open(intent, HotelOrderDetailActivity.class));
        assertEquals(true, text(detail, R.id.order_id).contains("SH240606001"));
        ViewGroup guests = detail.findViewById(R.id.hotel_comsumer_list);
        assertEquals("赵磊", ((TextView) guests.getChildAt(0).findViewById(R.id.consumer_name)).getText().toString());
    }
}
