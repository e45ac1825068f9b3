/*
 * Wraps the hotel endpoints of a remote API in blocking client calls that each return a parsed
 * response object. Nearly every method follows the same path: a request class's static sme factory
 * builds a Request from the arguments, the inherited http sends it and returns the body as a
 * string, and the inherited mapper turns that string into the method's response type. I/O and
 * parse failures surface as IOException, and no method here catches them. getLatestCities is the
 * one method that combines calls: it asks for the server's city-list version first and downloads
 * the full list only when that version is newer.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.param.GetArrivalTimeParam;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.param.SubmitOrderParam;
import com.jalvetix.hotel.request.GetArrivalTimeRequest;
import com.jalvetix.hotel.request.GetHistoryHotelListRequest;
import com.jalvetix.hotel.request.GetHotZoneLocationsRequest;
import com.jalvetix.hotel.request.GetHotelCityListRequest;
import com.jalvetix.hotel.request.GetHotelCityVersionRequest;
import com.jalvetix.hotel.request.GetHotelDetailRequest;
import com.jalvetix.hotel.request.GetHotelImagesRequest;
import com.jalvetix.hotel.request.GetHotelListRequest;
import com.jalvetix.hotel.request.GetHotelOrderDetailRequest;
import com.jalvetix.hotel.request.GetHotelOrderListRequest;
import com.jalvetix.hotel.request.GetRoomInfoRequest;
import com.jalvetix.hotel.request.SubmitOrderRequest;
import com.jalvetix.hotel.response.GetArrivalTimeResponse;
import com.jalvetix.hotel.response.GetCityVersionResponse;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.hotel.response.GetHotelImagesResponse;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.hotel.response.GetHotelOrderDetailResponse;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.hotel.response.GetServiceChargeResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.train.request.GetServiceChargeRequest;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;

public class HotelClientService extends Service {

    /**
     * Each constant carries a method-name string, and for most constants that string spells a
     * public method of this class; getMethodName returns it unchanged.
     */
    public enum HotelServiceType {

        GET_CITY_LIST("getCityList"),
        GET_HOTEL_LIST("getHotelList"),
        GET_HOTEL_ORDER_LIST("getHotelOrderList"),
        GET_PENDING_HOTEL_ORDER_LIST("getPendingHotelOrderList"),
        GET_HOTEL_APPROVAL_ORDER_DETAIL("getHotelOrderApprovalDetail"),
        GET_HOTEL_ORDER_DETAIL("getHotelOrderDetail"),
        CANCEL_HOTEL_ORDER("cancelHotelOrder"),
        GET_ROOM_INFO("getRoomInfo"),
        SUBMIT_ORDER("submitOrder"),
        GET_HOTEL_DETAIL("getHotelDetail"),
        GET_HOT_ZONES("getHotZones"),
        GET_HISTORY_HOTEL_LIST("getHistoryHotelList"),
        GET_ARRIVAL_TIME("getArrivalTime"),
        GET_HOTEL_IMAGES("getHotelImages"),
        GET_SERVICE_CHARGE("getServiceCharge"),
        PAY_HOTEL("payHotel");

        private String methodName;

        HotelServiceType(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }
    }

    /**
     * The host is passed to the Service superclass, which is assumed to set up the http and mapper
     * fields that every method below uses.
     */
    public HotelClientService(Host host) {
        super(host);
    }

    /**
     * Downloads the full city list with no arguments, so every call repeats the whole transfer;
     * getLatestCities avoids that when the local copy is current.
     */
    public GetHotelCityListResponse getCityList() throws IOException {
        Request request = GetHotelCityListRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetHotelCityListResponse response = mapper.readValue(str, GetHotelCityListResponse.class);
        return response;
    }

    /**
     * Fetches only the server's version number for the city list, the cheap call that
     * getLatestCities checks before fetching the list itself.
     */
    public GetCityVersionResponse getCityVersion() throws IOException {
        Request request = GetHotelCityVersionRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetCityVersionResponse response = mapper.readValue(str, GetCityVersionResponse.class);
        return response;
    }

    /**
     * Returns null unless the server's version is strictly greater than localVersion, so callers
     * must treat null as keep the cached list.
     */
    public GetHotelCityListResponse getLatestCities(int localVersion) throws IOException {
        GetHotelCityListResponse response = null;

        // This request always runs, and a second request follows only when the version is newer,
        // so one call makes one or two round trips.
        GetCityVersionResponse versionResponse = getCityVersion();
        if(versionResponse != null) {
            GetCityVersionResponse.Data data = versionResponse.getData();
            if(data != null) {
                int v = data.getValue();
                // Worked example: with localVersion 5, a server value of 7 fetches the list, while
                // 5 or 3 leaves response null; a missing response or data object also gives null
                // rather than an exception.
                if(v > localVersion) {
                    response = getCityList();
                }
            }
        }

        return response;
    }

    /**
     * The param carries the city, dates, price range and paging, and the sme factory turns it into
     * the request.
     */
    public GetHotelListResponse getHotelList(GetHotelListParam param) throws IOException {
        Request request = GetHotelListRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        // The raw body is logged before parsing, so it still appears in the log when readValue
        // throws on malformed content.
        Logger.e("getHotelList() -- str is " + str);
        GetHotelListResponse response = mapper.readValue(str, GetHotelListResponse.class);
        return response;
    }

    public GetRoomInfoResponse getRoomInfo(GetRoomInfoParam param) throws IOException {
        Request request = GetRoomInfoRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        GetRoomInfoResponse response = mapper.readValue(str, GetRoomInfoResponse.class);
        return response;
    }

    /**
     * Sends the order built from the param and returns the server's reply.
     */
    public SubmitHotelOrderResponse submitOrder(SubmitOrderParam param) throws IOException {
        Request request = SubmitOrderRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        SubmitHotelOrderResponse response = mapper.readValue(str, SubmitHotelOrderResponse.class);
        return response;
    }

    /**
     * pageIndex is passed as a string, and the orderer id selects whose orders are listed.
     */
    public GetHotelOrderListResponse getHotelOrderList(String pageIndex, String ordererId) throws IOException {
        Request request = GetHotelOrderListRequest.sme(pageIndex, ordererId);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getHotelOrderList() -- str is " + str);
        GetHotelOrderListResponse response = mapper.readValue(str, GetHotelOrderListResponse.class);
        return response;
    }

    /**
     * Uses the pending variant of the same request class and parses into the same response type as
     * getHotelOrderList, so callers read both lists the same way.
     */
    public GetHotelOrderListResponse getPendingHotelOrderList(String pageIndex, String assessorId,
            boolean isForBusiness, String status) throws IOException {
        Request request = GetHotelOrderListRequest.smePending(pageIndex, assessorId, isForBusiness, status);
        String str = http.sendRequestToGetResponse(request);
        // This line logs under the getHotelOrderList label, so log lines from the two list calls
        // cannot be told apart by their text.
        Logger.e("getHotelOrderList() -- str is " + str);
        GetHotelOrderListResponse response = mapper.readValue(str, GetHotelOrderListResponse.class);
        return response;
    }

    public GetHotelOrderDetailResponse getHotelOrderDetail(String orderId) throws IOException {
        Request request = GetHotelOrderDetailRequest.sme(orderId);
        String str = http.sendRequestToGetResponse(request);
        GetHotelOrderDetailResponse response = mapper.readValue(str, GetHotelOrderDetailResponse.class);
        return response;
    }

    /**
     * Builds exactly the same request as getHotelOrderDetail and parses into the same type, so the
     * two methods return the same result for the same orderId.
     */
    public GetHotelOrderDetailResponse getHotelOrderApprovalDetail(String orderId) throws IOException {
        Request request = GetHotelOrderDetailRequest.sme(orderId);
        String str = http.sendRequestToGetResponse(request);
        GetHotelOrderDetailResponse response = mapper.readValue(str, GetHotelOrderDetailResponse.class);
        return response;
    }

    /**
     * Unlike the other calls, the request is assembled inline: a POST to a fixed path whose form
     * data holds a single hotelOrderId pair.
     */
    public Response cancelHotelOrder(String orderId) throws IOException {
        PairSet data = new PairSet();
        data.put("hotelOrderId", orderId);

        Request request = new Request("POST", "/detail/askHotelOrfundRefund.json", data);
        String str = http.sendRequestToGetResponse(request);
        // The reply is parsed into the base Response type, so callers get only the fields Response
        // itself declares.
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * The check-in and check-out Calendars are handed to the factory as they are; any formatting
     * into request fields happens there.
     */
    public GetHotelDetailResponse getHotelDetail(String hotelId, Calendar checkInDate, Calendar checkOutDate,
            String employeeId) throws IOException {
        Request request = GetHotelDetailRequest.sme(hotelId, checkInDate, checkOutDate, employeeId);
        String str = http.sendRequestToGetResponse(request);
        GetHotelDetailResponse response = mapper.readValue(str, GetHotelDetailResponse.class);
        return response;
    }

    /**
     * Zones are requested for a single city id.
     */
    public GetHotelHotZoneResponse getHotZones(String cityId) throws IOException {
        Request request = GetHotZoneLocationsRequest.sme(cityId);
        String str = http.sendRequestToGetResponse(request);
        GetHotelHotZoneResponse response = mapper.readValue(str, GetHotelHotZoneResponse.class);
        return response;
    }

    /**
     * limitCount is passed through to the factory, which decides how it caps the number of hotels
     * returned.
     */
    public GetHistoryHotelListResponse getHistoryHotelList(int limitCount) throws IOException {
        Request request = GetHistoryHotelListRequest.sme(limitCount);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHistoryHotelListResponse.class);
    }

    /**
     * These last four calls return the parsed object directly, without a local variable; the
     * behaviour is the same as in the methods above.
     */
    public GetArrivalTimeResponse getArrivalTime(GetArrivalTimeParam param) throws IOException {
        Request request = GetArrivalTimeRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetArrivalTimeResponse.class);
    }

    public GetHotelImagesResponse getHotelImages(String hotelId) throws IOException {
        Request request = GetHotelImagesRequest.sme(hotelId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetHotelImagesResponse.class);
    }

    public GetServiceChargeResponse getServiceCharge(String ordererId) throws IOException {
        // The request is built by the factory from the train request package, and the reply is
        // parsed into the hotel GetServiceChargeResponse type.
        Request request = GetServiceChargeRequest.sme(ordererId);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetServiceChargeResponse.class);
    }

}
