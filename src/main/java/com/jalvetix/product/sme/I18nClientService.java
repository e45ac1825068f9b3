/*
 * Wraps the international flight endpoints in blocking client calls, each returning a parsed
 * response. Every call follows the same path: a Request built by a request class's sme factory, or
 * inline for the city list, is sent through the inherited http, and the body string is parsed into
 * the return type. The one exception is searchFlight, which parses the body into an InterFlight
 * entity and converts it into the same response type that changeSearchFlight reads directly.
 * Failures surface as the checked exceptions each method declares, and no method here catches
 * them.
 */
package com.jalvetix.product.sme;

import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.domain.i18n.InterFlight;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.request.BookI18nOrderRequest;
import com.jalvetix.flight.request.CheckI18nPriceRequest;
import com.jalvetix.flight.request.GetFlightCityListByKeyRequest;
import com.jalvetix.flight.request.I18nChangeSearchFlightRequest;
import com.jalvetix.flight.request.I18nQueryEditRequest;
import com.jalvetix.flight.request.QueryPersonInfoRequest;
import com.jalvetix.flight.request.RefundI18nFlightRequest;
import com.jalvetix.flight.request.ResignI18nOrderRequest;
import com.jalvetix.flight.request.SavePersonInfoRequest;
import com.jalvetix.flight.request.SearchI18nFlightRequest;
import com.jalvetix.flight.response.CheckI18nPriceResponse;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class I18nClientService extends Service {

    /**
     * Each constant's string matches the name of a public method in this class, for example
     * QUERY_EDIT carries tmcQueryEdit and GET_FLIGHT_CITY_BY_KEY carries getFlightCityListByKey.
     */
    public enum SmeService {

        SEARCH_FLIGHT("searchFlight"), GET_FLIGHT_CITY("getFlightCity"),

        CHECK_CABIN_PRICE("checkCabinPrice"), QUERY_PERSON_INFO("queryPersonInfo"), SAVE_PERSON_INFO(
                "savePersonInfo"),

        BOOK_ORDER("bookOrder"), CHANGE_SEARCH_FLIGHT("changeSearchFlight"), GET_FLIGHT_CITY_BY_KEY(
                "getFlightCityListByKey"), RESIGN_ORDER("resignOrder"),

        REFUND_FLIGHT_TICKET("refundFlightTicket"), QUERY_EDIT("tmcQueryEdit");

        private final String methodName;

        private SmeService(String name) {
            this.methodName = name;
        }

        public String methodName() {
            return methodName;
        }
    }

    /**
     * The host goes to the Service superclass, which supplies the http and mapper fields used
     * below.
     */
    public I18nClientService(Host host) {
        super(host);
    }

    /**
     * depDate is passed as a string and adultNum as a count; the factory decides how both appear
     * in the request.
     */
    public SearchI18nFlightResponse searchFlight(String employeeId, String depStation, String arrStation,
            String depDate, int adultNum) throws IOException, JSONException {
        Request request = SearchI18nFlightRequest.sme(employeeId, depStation, arrStation, depDate, adultNum);
        String str = http.sendRequestToGetResponse(request);
        // Parsing goes through InterFlight.buildEntity instead of the mapper, which is why this
        // method also declares JSONException.
        InterFlight interFlightResp = InterFlight.buildEntity(str);
        // adaptOldVersion converts the parsed entity into SearchI18nFlightResponse, so callers get
        // the same type from this method and from changeSearchFlight.
        return interFlightResp.adaptOldVersion();
    }

    /**
     * Searches again for a change of date on existing tickets, identified by ticketIds, and the
     * reply is parsed straight into the search response type.
     */
    public SearchI18nFlightResponse changeSearchFlight(String employeeId, List<String> ticketIds, String depDate)
            throws IOException {
        Request request = I18nChangeSearchFlightRequest.sme(employeeId, ticketIds, depDate);
        String str = http.sendRequestToGetResponse(request);
        SearchI18nFlightResponse response = mapper.readValue(str, SearchI18nFlightResponse.class);
        return response;
    }

    public GetI18nFlightCityListResponse getFlightCity() throws IOException {
        // A GET to a fixed path with null data, so the request carries no parameters and always
        // returns the whole city list.
        Request request = new Request("GET", "/detail/getFlightCityListForI18n.json", null);
        String str = http.sendRequestToGetResponse(request);
        GetI18nFlightCityListResponse response = mapper.readValue(str, GetI18nFlightCityListResponse.class);
        return response;
    }

    /**
     * Filters cities by a search key and parses into the same response type as getFlightCity, so
     * both feed the same city display.
     */
    public GetI18nFlightCityListResponse getFlightCityListByKey(String key) throws IOException {
        Request request = GetFlightCityListByKeyRequest.sme(key);
        String str = http.sendRequestToGetResponse(request);
        GetI18nFlightCityListResponse response = mapper.readValue(str, GetI18nFlightCityListResponse.class);
        return response;
    }

    /**
     * The three ids are passed to the factory in this order.
     */
    public CheckI18nPriceResponse checkCabinPrice(String flightsId, String flightId, String tmcId)
            throws IOException {
        Request request = CheckI18nPriceRequest.sme(flightsId, flightId, tmcId);
        String str = http.sendRequestToGetResponse(request);
        CheckI18nPriceResponse response = mapper.readValue(str, CheckI18nPriceResponse.class);
        return response;
    }

    /**
     * ids and types are passed to the factory as two separate lists.
     */
    public QueryPersonInfoResponse queryPersonInfo(List<String> ids, List<String> types) throws IOException {
        Request request = QueryPersonInfoRequest.sme(ids, types);
        String str = http.sendRequestToGetResponse(request);
        QueryPersonInfoResponse response = mapper.readValue(str, QueryPersonInfoResponse.class);
        return response;
    }

    /**
     * IllegalAccessException is declared here and on the later writes, and can only come from the
     * request factories, since sending and parsing declare IOException alone.
     */
    public SavePersonInfoResponse savePersonInfo(List<PersonEntity> personList) throws IllegalAccessException, IOException {
        Request request = SavePersonInfoRequest.sme(personList);
        String str = http.sendRequestToGetResponse(request);
        SavePersonInfoResponse response = mapper.readValue(str, SavePersonInfoResponse.class);
        return response;
    }

    /**
     * Creates the order from the param and parses the reply into SubmitI18nOrderResponse.
     */
    public SubmitI18nOrderResponse bookOrder(I18nFlightCreateOrderParam param) throws IllegalAccessException,
            IOException {
        Request request = BookI18nOrderRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        SubmitI18nOrderResponse response = mapper.readValue(str, SubmitI18nOrderResponse.class);
        return response;
    }

    /**
     * The reply is read into the base Response type, so only its common fields are available to
     * the caller.
     */
    public Response resignOrder(I18nFlightResignOrderParam param) throws IllegalAccessException, IOException {
        Request request = ResignI18nOrderRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * Looks up by tmcId and parses into I18nQueryEditResponse.
     */
    public I18nQueryEditResponse tmcQueryEdit(String tmcId) throws IllegalAccessException, IOException {
        Request request = I18nQueryEditRequest.sme(tmcId);
        String str = http.sendRequestToGetResponse(request);
        I18nQueryEditResponse response = mapper.readValue(str, I18nQueryEditResponse.class);
        return response;
    }
    
    /**
     * Declares a bare Exception, so callers must catch Exception itself; the ticketIds and
     * ticketCodes lists are handed to the factory separately.
     */
    public Response refundFlightTicket(String employeeId, String orderId, List<String> ticketIds,
            List<String> ticketCodes) throws Exception {
        Request request = RefundI18nFlightRequest.sme(employeeId, orderId, ticketIds, ticketCodes);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }
}
