/*
 * Integration tests that call HotelClientService against a live staging host and check response
 * codes and non-empty payloads. Most tests log in first through a separate ClientService, so they
 * rely on session state that the two clients share. Assertion failures are Errors and propagate
 * past the catch blocks, while I/O and other exceptions are only printed.
 */
package com.jalvetix.product.sme;

import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.domain.HotelCity;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.domain.RoomPrice;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.response.GetCityVersionResponse;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

public class HotelClientServiceTest extends TestCase {

    /**
     * Both clients point at the same host, so a login through clientService is expected to carry
     * over to calls made through hotelClientService.
     */
    private HotelClientService hotelClientService = new HotelClientService(
            new Host("http://staging.api.example"));
    private ClientService clientService = new ClientService(new Host("http://staging.api.example"));

    public void testGetCityList() {
        try {
            GetHotelCityListResponse response = hotelClientService.getCityList();
            assertNotNull(response);

            // A code of 0 is the value treated as success in all these tests.
            assertEquals(0, response.getCode());
            GetHotelCityListResponse.Data data = response.getData();
            assertNotNull(data);
            // The cities are read through getHotelCityEntity rather than through the data checked
            // just above.
            List<HotelCity> entities = response.getHotelCityEntity().getCities();
            assertNotNull(entities);
            assertTrue(entities.size() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void testGetCityVersion() {
        try {
            GetCityVersionResponse response = hotelClientService.getCityVersion();
            assertNotNull(response);

            assertEquals(0, response.getCode());
            GetCityVersionResponse.Data data = response.getData();
            assertNotNull(data);
            assertTrue(data.getValue() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches city "1" for a one-night stay starting ten days from now, with prices from 2800 to
     * 10000 and up to 49 results per page.
     */
    public void testGetHotelList() {
        try {
            GetHotelListParam param = new GetHotelListParam();
            param.setPageSize(49);
            param.setCityId("1");

            // Each date is a fresh Calendar moved forward from now, 10 and 11 days, giving
            // check-out exactly one day after check-in.
            Calendar checkInDate = Calendar.getInstance(Locale.CHINA);
            checkInDate.add(Calendar.DAY_OF_YEAR, 10);
            param.setCheckInDate(checkInDate);
            Calendar checkOutDate = Calendar.getInstance(Locale.CHINA);
            checkOutDate.add(Calendar.DAY_OF_YEAR, 11);
            param.setCheckOutDate(checkOutDate);

            param.setFromPrice(2800);
            param.setToPrice(10000);

            // The login runs after the parameters are built but before the search, so the search
            // is sent with an authenticated session.
            clientService.login("13800000000", "PASSWORD_PLACEHOLDER");

            GetHotelListResponse response = hotelClientService.getHotelList(param);
            assertEquals(0, response.getCode());
            GetHotelListResponse.Data data = response.getData();
            assertNotNull(data);
            List<HotelInfo> hotels = response.getHotelListEntity().getRows();
            assertNotNull(hotels);
            Logger.e("testGetHotelList() -- hotels.size is " + hotels.size());
            assertTrue(hotels.size() > 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for rooms at one fixed hotel id for the same one-night window, ten days from now, and
     * expects at least one room price.
     */
    public void testGetRoomInfo() {
        try {
            clientService.login("13800000000", "PASSWORD_PLACEHOLDER");

            GetRoomInfoParam param = new GetRoomInfoParam();
            param.setHotelId("124283");
            Calendar checkInDate = Calendar.getInstance(Locale.CHINA);
            checkInDate.add(Calendar.DAY_OF_YEAR, 10);
            param.setCheckInDate(checkInDate);
            Calendar checkOutDate = Calendar.getInstance(Locale.CHINA);
            checkOutDate.add(Calendar.DAY_OF_YEAR, 11);
            param.setCheckOutDate(checkOutDate);

            GetRoomInfoResponse response = hotelClientService.getRoomInfo(param);
            assertEquals(0, response.getCode());
            List<RoomPrice> data = response.getData();
            assertNotNull(data);
            assertTrue(data.size() > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the hot zones of one fixed city id and checks only that some data came back.
     */
    public void testGetHotZones() {
        try {
            clientService.login("13800000000", "PASSWORD_PLACEHOLDER");

            GetHotelHotZoneResponse response = hotelClientService.getHotZones("609");
            assertEquals(0, response.getCode());
            Logger.e("response.getData() is " + response.getData());
            assertNotNull(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
