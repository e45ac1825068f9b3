/*
 * Checks ClientService's and HotelClientService's order calls against the backend AppRun starts
 * for the class: trip lists, order searches by orderer and status, hotel approval and rejection,
 * flight order detail, payment and settlement by period. Each test logs in first. It then asserts
 * either on the response code or on the ids of the returned page, in the order the backend sorts
 * them. Changes made by approval, payment or confirmation stay in the backend for the rest of the
 * class.
 */
package com.jalvetix.product.sme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.jalvetix.common.domain.OldTrip;
import com.jalvetix.common.domain.Order;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.train.param.SmeOrderParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The order calls of ClientService and HotelClientService that no screen makes, against the
 * stand-in backend started in-process. Each test changes only orders no other test reads.
 */
public class DeskOrderTest extends AppRun {
    private final ClientService clientService = new ClientService(new Host("http://api.example"));
    /**
     * Built the same way as clientService. The tests log in only through clientService and then
     * use this client too.
     */
    private final HotelClientService hotelClientService = new HotelClientService(new Host("http://api.example"));

    @Test
    public void tripsByDepartureWithoutCancelledOrders() throws Exception {
        clientService.login("zhangwei", "123456");
        List<String> ids = new ArrayList<String>();
        // getTrip for employee 20001 returns its trips in departure order, with cancelled orders
        // left out. That is why f1003, which the flight-order list below does show, is missing
        // here.
        for (OldTrip trip : clientService.getTrip("20001").getData().getData()) {
            ids.add(trip.getId());
        }
        assertEquals(Arrays.asList("f1001", "h1003", "t1001", "f1005", "f1002"), ids);
    }

    @Test
    public void ordersOfAnOrdererAndByStatus() throws Exception {
        clientService.login("zhangwei", "123456");
        // ids() reduces each page to its order ids, so the membership and order of orderer 20005's
        // orders are checked in one comparison.
        assertEquals(Arrays.asList("h1002", "f1004", "h1001"), ids(clientService.getOrder("20005").getData().getResult().pageContent));
        SmeOrderParam param = new SmeOrderParam();
        // This matches orders that 20001 either placed or assesses, keeping only those in status
        // 5.
        param.setOrdererOrAssessorId("20001");
        param.setIncludeStatusList(Arrays.asList("5"));
        assertEquals(Arrays.asList("h1003", "t1001", "f1001"), ids(clientService.getSmeOrder(param).getData().getResult().pageContent));
        // The param object is reused, so the orderer-or-assessor filter stays set. The include
        // list is cleared so it is not combined with the new exclude list, which leaves out
        // statuses 2 to 5 and keeps only f1003.
        param.setIncludeStatusList(null);
        param.setOrdererId("20001");
        param.setExcludeStatusList(Arrays.asList("2", "3", "4", "5"));
        assertEquals(Arrays.asList("f1003"), ids(clientService.getSmeOrder(param).getData().getResult().pageContent));
    }

    @Test
    public void assessorPassesAndRejectsHotelOrders() throws Exception {
        clientService.login("zhaolei", "PASSWORD_PLACEHOLDER");
        // This approval is made under another login and with 20005 as the assessor, and it is
        // refused.
        assertNotEquals(0, clientService.approveHotelOrder("h1001", "20005").getCode());
        clientService.login("zhangwei", "123456");
        // Listing status 14 for assessor 20001 shows h1001 as the only order waiting.
        List<HotelOrder> pending = hotelClientService.getPendingHotelOrderList("1", "20001", true, "14").getData().getResult().getPageContent();
        assertEquals(1, pending.size());
        assertEquals("h1001", pending.get(0).getId());
        // Approval moves h1001 out of status 14. The same listing then comes back empty, and a
        // second approval is refused.
        assertEquals(0, clientService.approveHotelOrder("h1001", "20001").getCode());
        assertEquals(0, hotelClientService.getPendingHotelOrderList("1", "20001", true, "14").getData().getResult().getPageContent().size());
        assertNotEquals(0, clientService.approveHotelOrder("h1001", "20001").getCode());
        // Rejecting h1002 with a reason puts it in status 15, which is read back through a listing
        // filtered by 15.
        assertEquals(0, clientService.rejectHotelOrder("h1002", "20001", "超出差旅标准").getCode());
        assertEquals("15", hotelClientService.getPendingHotelOrderList("1", "20001", false, "15").getData().getResult().getPageContent().get(0).getStatusCode());
    }

    @Test
    public void flightOrdersOfTheOrdererNewestFirst() throws Exception {
        clientService.login("zhangwei", "123456");
        List<String> ids = new ArrayList<String>();
        // The orderer's flight orders come newest first. This list includes f1003, which the trip
        // list above leaves out.
        for (FlightSmeOrder order : clientService.getFlightSmeOrders("1", "20001", "", true).getData().getResult().pageContent) {
            ids.add(order.getId());
        }
        assertEquals(Arrays.asList("f1005", "f1002", "f1003", "f1001"), ids);
    }

    @Test
    public void flightOrderDetailOnlyInTheCompany() throws Exception {
        clientService.login("zhangwei", "123456");
        // Detail is given only for an order of the logged-in company. f2001 is refused, and so is
        // a hotel order id passed to the flight detail call.
        assertEquals(0, clientService.getFlightOrderDetail("f1001", true).getCode());
        assertNotNull(clientService.getFlightOrderDetail("f1001", true).getData());
        assertNotEquals(0, clientService.getFlightOrderDetail("f2001", true).getCode());
        assertNotEquals(0, clientService.getFlightOrderDetail("h1003", true).getCode());
    }

    @Test
    public void paidFlightOrderWaitsForItsTickets() throws Exception {
        clientService.login("zhangwei", "123456");
        // The order of steps matters. Confirming before payment is refused; paying succeeds once
        // and a repeat payment is refused; only then does confirmation succeed and leave the order
        // in status 4.
        assertNotEquals(0, clientService.confirmPayment("f1002").getCode());
        assertEquals(0, clientService.getOrderPay("f1002", "ALIPAY", true).getCode());
        assertNotEquals(0, clientService.getOrderPay("f1002", "ALIPAY", true).getCode());
        assertEquals(0, clientService.confirmPayment("f1002").getCode());
        assertEquals("4", clientService.getFlightOrderSmeDetail("f1002", true).getData().getStatusCode());
    }

    @Test
    public void issueConfirmedWithoutPayingOnlyWhenSettledByPeriod() throws Exception {
        clientService.login("wangfang", "wf888888");
        // Another company's order f2001 is refused under that company's login.
        assertNotEquals(0, clientService.confirmFlightOrder("f2001", "月结", "王芳").getCode());
        clientService.login("zhangwei", "123456");
        // f1005, settled by period, is confirmed without payment and moves straight to status 4. A
        // repeat confirmation is then refused.
        assertEquals(0, clientService.confirmFlightOrder("f1005", "月结", "张伟").getCode());
        assertEquals("4", clientService.getFlightOrderSmeDetail("f1005", true).getData().getStatusCode());
        assertNotEquals(0, clientService.confirmFlightOrder("f1005", "月结", "张伟").getCode());
    }

    /**
     * Collects the id of each order in page order so that assertions compare ids and their order
     * together. An empty page gives an empty list.
     */
    private static List<String> ids(List<Order> orders) {
        List<String> ids = new ArrayList<String>();
        for (Order order : orders) {
            ids.add(order.id);
        }
        return ids;
    }
}
