/*
 * Tests ClientService, TrainClientService and I18nClientService calls against the backend AppRun
 * starts for the class: flight search, cabin pricing and booking, train stations, order
 * preparation and captchas, and international ticket changes. Days are built relative to today
 * with daysAhead, so no test carries a fixed calendar day, and a past day is expected to be
 * refused. Bookings and ticket changes stay in the backend for the rest of the class, so the
 * resign test leaves ticket tk10061 unchangeable afterwards.
 */
package com.jalvetix.product.sme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.train.response.GetVerifycodeResponse;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The flight and train calls of ClientService and TrainClientService that no screen makes,
 * against the stand-in backend started in-process.
 */
public class DeskTravelTest extends AppRun {
    /**
     * The tests log in only through clientService and then call the other two clients. After
     * clientService logs out, trainClientService gets no captcha data, so the three share one
     * session.
     */
    private final ClientService clientService = new ClientService(new Host("http://api.example"));
    private final TrainClientService trainClientService = new TrainClientService(new Host("http://api.example"));
    private final I18nClientService i18nClientService = new I18nClientService(new Host("http://api.example"));

    /**
     * Returns a Calendar moved by the given number of days from now in the default time zone,
     * keeping the time of day. A negative count gives a past day.
     */
    private static Calendar daysAhead(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return date;
    }

    @Test
    public void flightsOfTheDayByDepartureTime() throws Exception {
        Calendar date = daysAhead(3);
        // The flights of the day come back ordered by departure time.
        List<Flight> flights = clientService.getFlights("SHA", "BJS", date, null, true, false).getData().flights;
        List<String> codes = new ArrayList<String>();
        for (Flight flight : flights) {
            codes.add(flight.code);
        }
        assertEquals(Arrays.asList("CA1858", "MU5101", "HO1251"), codes);
        // The day asked for (as the request writes it) is a Beijing day on the server.
        String asked = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
        // The request day is formatted in the device's zone, while flight times are instants.
        // Formatting those instants in Asia/Shanghai must give the same day, and HO1251 must
        // arrive on the next Beijing day.
        SimpleDateFormat beijingDay = new SimpleDateFormat("yyyy-MM-dd");
        beijingDay.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(asked, beijingDay.format(flights.get(1).depDateTime));
        // LocalDate handles month and year ends, so for a 31st the expected arrival day rolls into
        // the next month.
        assertEquals(LocalDate.parse(asked).plusDays(1).toString(), beijingDay.format(flights.get(2).arrDateTime));
        // The cheapest cabin of MU5101 is sold out, so its lowest price is the economy full fare.
        assertEquals(1240 + 50 + 60, flights.get(1).lowestAdultCabinPrice.getTotalPrice(), 0.001);
        // A day in the past is refused with a non-zero code.
        assertNotEquals(0, clientService.getFlights("SHA", "BJS", daysAhead(-1), null, true, false).getCode());
    }

    @Test
    public void cabinPriceForEachPassengerType() throws Exception {
        CheckCabinParam param = new CheckCabinParam();
        param.setFlightsId("SHA-BJS");
        param.setFlightId("CA1858");
        param.setCabinCode("K");
        CheckCabinPriceResponse.Data price = clientService.checkCabinPrice(param).getData();
        // Cabin K on CA1858 is priced per passenger type. The adult par price is 870 at discount
        // 0.7, and the refund of 174 is a fifth of 870; the child price is 620, and the baby fare
        // carries no airport construction fee.
        assertEquals(870, price.getAdult().getTicketParPrice(), 0.001);
        assertEquals(0.7, price.getAdult().getTicketParPriceDiscount(), 0.001);
        assertEquals(174, price.getAdult().getRefund(), 0.001);
        assertEquals(620, price.getChild().getTicketParPrice(), 0.001);
        assertEquals(0, price.getBaby().getAirportConstructionFee(), 0.001);
        // V on MU5101 is the sold-out cabin, so its price check is refused.
        param.setFlightId("MU5101");
        param.setCabinCode("V");
        assertNotEquals(0, clientService.checkCabinPrice(param).getCode());
    }

    @Test
    public void olderBookingOfASearchedFlightIsAnOrderOfTheOrderer() throws Exception {
        clientService.login("zhangwei", "123456");
        Passenger passenger = new Passenger();
        // The passenger is employee 20001, the logged-in orderer, given by id and source type.
        passenger.id = "20001";
        passenger.sourceType = "EMPLOYEE";
        BookFlightRequest.SmeRequestParameter params = new BookFlightRequest.SmeRequestParameter();
        params.passengers = Arrays.asList(passenger);
        params.tags = new ArrayList<OrderTag>();
        // The booking must name a search's flightsId, so it is taken from searchNationFlights for
        // the same route and day.
        params.flightsId = clientService.searchNationFlights("SHA", "BJS", daysAhead(3), "20001", true, false).getNationFlightEntity().getFlightsId();
        params.flightId = "MU5101";
        params.cabinCode = "V";
        params.pwd = "123456";
        params.isBusiness = true;
        // The cheapest cabin is sold out.
        assertEquals("MU5101该舱位余票不足", clientService.bookFlight(params).getMessage());
        // bookSmeFlight returns the order detail. The 980 total sent by the client comes back as
        // the total pay price, 110 above the 870 ticket price.
        params.flightId = "CA1858";
        params.cabinCode = "K";
        params.totalDealPrice = "980";
        FlightOrderSmeDetail order = clientService.bookSmeFlight(params).getData();
        assertEquals("CA1858", order.getSegment().getFlightCode());
        assertEquals(870, order.getAdultUnitPrice().getTicketPrice(), 0.001);
        assertEquals(980, order.getTotalPayPrice(), 0.001);
        // The new order is first in the orderer's flight order list, which is newest first. Its
        // detail reports the same status code.
        assertEquals(order.getId(), clientService.getFlightSmeOrders("1", "20001", "", true).getData().getResult().pageContent.get(0).getId());
        assertEquals(order.getStatusCode(), clientService.getFlightOrderSmeDetail(order.getId(), true).getData().getStatusCode());
    }

    @Test
    public void trainStationListHasEveryStation() throws Exception {
        // The station list arrives as one JSON string. Parsed with Backend.MAPPER, its element
        // count must equal the store's trainstations list, and it must contain the quoted code
        // ICW.
        String value = trainClientService.getStationList().getData().getValue();
        assertEquals(backend.getStore().list("trainstations").size(), Backend.MAPPER.readTree(value).size());
        assertTrue(value.contains("\"ICW\""));
    }

    @Test
    public void preparedOrderOffersTheSeatsLeft() throws Exception {
        clientService.login("sunli", "PASSWORD_PLACEHOLDER");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(daysAhead(5).getTime());
        // For train K818 five days ahead the prepared order offers three seats. Changing only the
        // train code to G89, with every other argument the same, is refused.
        assertEquals(3, trainClientService.prepareOrder(null, "K818", "76000K81800", date, "成都", "北京西", "CDW", "成都", "BXP", "北京西",
                "15:40", "19:52", "28:12", null).getData().seats.size());
        assertNotEquals(0, trainClientService.prepareOrder(null, "G89", "76000K81800", date, "成都", "北京西", "CDW", "成都", "BXP", "北京西",
                "15:40", "19:52", "28:12", null).getCode());
    }

    @Test
    public void refundCaptchaIsAnImage() throws Exception {
        clientService.login("sunli", "PASSWORD_PLACEHOLDER");
        String captcha = trainClientService.getRefundVerifycode("ST240610002").getData().getCaptcha();
        // The captcha is Base64 image data. ImageIO.read returns null for data it cannot read, so
        // an unreadable image fails here with an exception rather than a width. A different order
        // id, ST240602001, is refused.
        assertTrue(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(captcha))).getWidth() > 0);
        assertNotEquals(0, trainClientService.getRefundVerifycode("ST240602001").getCode());
    }

    @Test
    public void trainLoginRefusesAWrongCodeAndAUsedCaptcha() throws Exception {
        clientService.login("sunli", "PASSWORD_PLACEHOLDER");
        GetVerifycodeResponse.Data captcha = trainClientService.getVerifyCode().getData();
        assertTrue(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(captcha.getVerifyCode()))).getWidth() > 0);
        // A wrong code is refused, and checkLogin then reports no train login.
        assertNotEquals(0, trainClientService.login(captcha.getUtoken(), "x").getCode());
        assertNotEquals(0, trainClientService.checkLogin().getCode());
        // Reusing the same utoken is refused again, so each captcha counts only once.
        assertNotEquals(0, trainClientService.login(captcha.getUtoken(), "x").getCode());
        clientService.logout();
        // After clientService logs out, getVerifyCode returns no data.
        assertNull(trainClientService.getVerifyCode().getData());
    }

    @Test
    public void internationalTicketsChangeToAFlightOfTheSearch() throws Exception {
        clientService.login("lina", "lina2024");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(daysAhead(10).getTime());
        // This searches the flights that employee 20002's ticket tk10061 can change to on a day
        // ten days ahead.
        SearchFlightEntity search = i18nClientService.changeSearchFlight("20002", Arrays.asList("tk10061"), date).getData();
        assertEquals(2, search.getData().size());
        // Departure strings are the day, a T and a local time, so the first result leaves at 12:30
        // on the requested day.
        assertEquals(date + "T12:30:00", search.getData().get(0).getFlightSegments().get(0).getDepDateTime());
        // Index 1 of the first flight's prices is the business fare, at a par price of 21800.
        FlightPriceEntity business = search.getData().get(0).getPrices().get(1);
        assertEquals(21800, business.getTicketParPrice(), 0.001);
        // The cabin check passes with the search's flightsId and fails with chg0 for the same
        // flight, so the price is tied to that search.
        assertEquals(0, i18nClientService.checkCabinPrice(search.getFlightsId(), business.getFlightId(), "9").getCode());
        assertNotEquals(0, i18nClientService.checkCabinPrice("chg0", business.getFlightId(), "9").getCode());
        I18nFlightResignOrderParam param = new I18nFlightResignOrderParam();
        param.setEmployeeId("20002");
        param.setOrderId("f1006");
        param.setOperator("李娜");
        param.setTicketIds(new String[] {"tk10061"});
        param.setFlightsId(search.getFlightsId());
        param.setFlightId(business.getFlightId());
        // The resign names order f1006, the ticket and the chosen flight of the search. A second
        // identical resign is refused, and so is a new change search for the same ticket.
        assertEquals(0, i18nClientService.resignOrder(param).getCode());
        assertNotEquals(0, i18nClientService.resignOrder(param).getCode());
        assertNotEquals(0, i18nClientService.changeSearchFlight("20002", Arrays.asList("tk10061"), date).getCode());
    }
}
