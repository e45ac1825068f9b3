/*
 * Wraps the server's sme, version and detail HTTP endpoints, with one public method per server
 * call. Each method builds a Request, either from a static factory on a request class or directly
 * from a path and a PairSet, and passes it to the inherited http object's
 * sendRequestToGetResponse. The returned body text becomes a typed response through the inherited
 * Jackson mapper, or a generic Response through Parser.parse or mapper. The class declares no
 * fields of its own and relies only on what Service holds from the Host given to the constructor.
 * The city and station list methods call their version method first and fetch the full list in a
 * second request only when the server's version is higher, and the nested SmeService enum pairs
 * constant names with the names of the methods here.
 */
package com.jalvetix.product.sme;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.common.request.CompanyRequest;
import com.jalvetix.common.request.CreateMeetingOrderRequest;
import com.jalvetix.common.request.GetAllTravelExcessReasonsRequest;
import com.jalvetix.common.request.GetCustomerRequest;
import com.jalvetix.common.request.GetEmployeeRequest;
import com.jalvetix.common.request.GetMeetingOrdersRequest;
import com.jalvetix.common.request.GetOrderRequest;
import com.jalvetix.common.request.GetTravelRuleDetailRequest;
import com.jalvetix.common.request.GetTripRequest;
import com.jalvetix.common.request.LoginRequest;
import com.jalvetix.common.request.ModifyPasswordRequest;
import com.jalvetix.common.request.TmcInfoRequest;
import com.jalvetix.common.request.TravelRuleCheckingRequest;
import com.jalvetix.common.request.UpdateCustomerRequest;
import com.jalvetix.common.request.UpdateEmployee2Request;
import com.jalvetix.common.request.UpdateEmployeeRequest;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.common.response.GetBankResponse;
import com.jalvetix.common.response.GetCustomerResponse;
import com.jalvetix.common.response.GetEmployeeAssessorsResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.GetEmployeeResponse;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetOrderResponse;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.common.response.GetTripResponse;
import com.jalvetix.common.response.GetVersionResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.common.response.TmcInfoResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.common.sme.request.GetOrderSmeRequest;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.param.GetFlightInsuranceParam;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.request.AddSettlementCompanyNameRequest;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CheckCabinPriceRequest;
import com.jalvetix.flight.request.ConfirmOrderRequest;
import com.jalvetix.flight.request.ConfirmPaymentRequest;
import com.jalvetix.flight.request.DeleteSettlementCompanyNameRequest;
import com.jalvetix.flight.request.EndorseFlightRequest;
import com.jalvetix.flight.request.GetCityVersionRequest;
import com.jalvetix.flight.request.GetFlightInsuranceProductsRequest;
import com.jalvetix.flight.request.GetFlightInsuranceRequest;
import com.jalvetix.flight.request.GetFlightOrderDetailRequest;
import com.jalvetix.flight.request.GetFlightOrdersRequest;
import com.jalvetix.flight.request.GetFlightRequest;
import com.jalvetix.flight.request.GetFlightServiceFeeRequest;
import com.jalvetix.flight.request.GetSettlementCompanyNamesRequest;
import com.jalvetix.flight.request.NationFlightBookRequest;
import com.jalvetix.flight.request.NationFlightCheckPriceRequest;
import com.jalvetix.flight.request.NationFlightSearchRequest;
import com.jalvetix.flight.request.OrderPayRequest;
import com.jalvetix.flight.request.RefundFlightRequest;
import com.jalvetix.flight.request.ReviewOrderRequest;
import com.jalvetix.flight.response.AddSettlementComanyNameResponse;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.DeleteSettlementComanyNameResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.flight.response.GetCityVersionResponse;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightOrderDetailResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetMeetingOrdersResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.request.ReviewHotelOrderRequest;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.param.SmeOrderParam;
import com.jalvetix.train.request.ReviewTrainOrderRequest;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * No fields are declared here: every method reads the http and mapper members it inherits from
 * Service, so all calls on one instance go through the same sender and the same JSON mapper.
 */
public class ClientService extends Service {

    /**
     * Every constant except Z_DUMB carries a string equal to the name of a public method of this
     * class, for example GET_FLIGHTS holds "getFlights". The reverse does not hold: getLatestCity,
     * getCityVersion, getLatestStation, getStationVersion, getCustomer and getEmployee have no
     * constant.
     */
    public enum SmeService {
        /**
         * 修改密码
         */
        MODIFYPWD("modifyPassword"),

        /**
         * 登录
         */
        LOGIN("login"),

        /**
         * 登出
         */
        LOGOUT("logout"),

        /**
         * 查询机票
         */
        GET_FLIGHTS("getFlights"),

        /*
         * 查询国际机票
         */
        SEARCH_NATION_FLIGHTS("searchNationFlights"),

        /**
         * 查询订单——审批机票、火车票用
         */
        GET_FLIGHT_SME_ORDERS("getFlightSmeOrders"),

        /**
         * 查询订单——审批机票、火车票用
         */
        GET_FLIGHT_ORDER_LIST("getFlightOrderList"),

        /**
         * 机票订单详细信息
         */
        GET_FLIGHT_ORDER_DETAIL_NEW("getFlightOrderDetailNew"),

        /**
         * 查询旅客
         */
        GET_PASSENGER("getPassenger"),

        /**
         * 查询银行
         */
        GET_BANK("getBank"),

        /**
         * 预定机票
         */
        BOOK_FLIGHT("bookFlight"),

        /**
         * 预定国际机票
         */
        BOOK_NATION_FLIGHT("bookNationFlight"),

        /**
         * 预定Sme机票
         */
        BOOK_SME_FLIGHT("bookSmeFlight"),

        /**
         * 确认订单
         */
        CONFIRM_ORDER("confirmOrder"),

        /**
         * 机票确认订单
         */
        CONFIRM_FLIGHT_ORDER("confirmFlightOrder"),

        /**
         * 取消订单
         */
        CANCEL_OREDER("cancelOrder"),

        /**
         * 订单审批查询接口
         */
        GET_ORDER("getOrder"),

        /*
         * 订单审批查询接口
         */
        GET_SME_ORDER("getSmeOrder"),

        /**
         * 查询待审批订单
         */
        GET_PENDING_ORDER("getPendingOrder"),

        /**
         * 审批通过
         */
        APPROVE_ORDER("approveOrder"),

        /**
         * 审批未通过
         */
        REJECT_ORDER("rejectOrder"),

        /**
         * 审批通过火车票
         */
        APPROVE_TRAIN_ORDER("approveTrainOrder"),

        /**
         * 审批未通过火车票
         */
        REJECT_TRAIN_ORDER("rejectTrainOrder"),

        /*
         * 审批通过酒店
         */
        APPROVE_HOTEL_ORDER("approveHotelOrder"),

        /*
         * 审批未通过酒店
         */
        REJECT_HOTEL_ORDER("rejectHotelOrder"),

        /**
         * 添加客户
         */
        ADD_CUSTOMER("addCustomer"),

        /**
         * 更新Employee
         */
        UPDATE_EMPLOYEE("updateEmployee"),

        /**
         * 获取机票订单标签
         */
        GET_ORDER_TAG_TYPE("getFlightOrderTagType"),

        /**
         * 机票订单详情
         */
        GET_FLIGHT_ORDER_DETAIL("getFlightOrderDetail"),

        /**
         * 机票订单详情
         */
        GET_FLIGHT_ORDER_SME_DETAIL("getFlightOrderSmeDetail"),

        /**
         * 机票保险推荐
         */
        GET_FLIGHT_INSURANCE("getFlightInsurance"),

        /**
         * 机票保险详情
         */
        GET_FLIGHT_INSURANCE_PRODUCTS("getFlightInsuranceProducts"),

        /**
         * 获取客户端版本
         */
        GET_VERSION("getVersion"),

        /**
         * 支付
         */
        GET_ORDER_PAY("getOrderPay"),

        /**
         * 机票退票
         */
        REFUND_FLIGHT_TICKET("refundFlightTicket"),

        /**
         * 机票改签
         */
        ENDORSE_FLIGHT_TICKET("endorseFlightTicket"),

        /**
         * 更新客户
         */
        UPDATE_CUSTOMER("updateCustomer"),

        /**
         * 机票实时价格校验
         */
        CHECK_CABIN_PRICE("checkCabinPrice"),

        /**
         * 国际机票实时价格校验
         */
        CHECK_NATION_FLIGHT_CABIN_PRICE("checkNationFlightCabinPrice"),

        /**
         * 确认支付接口
         */
        CONFIRM_PAYMENT("confirmPayment"),

        /**
         * 机票结算公司查询
         */
        GET_SETTLEMENT_COMPANY_NAMES("getSettlementCompanyNames"),

        /**
         * 机票结算公司添加
         */
        ADD_SETTLEMENT_COMPANY_NAME("addSettlementCompanyName"),

        /**
         * 机票结算公司删除
         */
        DLETE_SETTLEMENT_COMPANY_NAME("deleteSettlementCompanyName"),

        /**
         * Unlike every other constant, Z_DUMB's string matches no method of this class.
         */
        Z_DUMB(""),

        /**
         * 后台是否有预约管家
         */
        CHECK_TMC("checkTmc"),
        /**
         * 获取公告
         */
        GET_SME_NOTICE("getSmeNotice"),

        /**
         * 获取机票服务费信息
         */
        GET_FLIGHT_SERVICE_FEE("getFlightServiceFee"),

        /**
         * 获取公司信息
         */
        COMPANY("company"),

        /**
         * 差标检测接口
         */
        TRAVEL_RULE_CHECKING("travelRuleChecking"),

        /**
         * 获取差旅原因
         */
        GET_ALL_TRAVEL_EXCESS_REASONS("getAllTravelExcessReasons"),

        /**
         * These four constants have no doc comments of their own; their strings name
         * queryEmployee, getEmployeeDetail, getEmployeeAssessors and updateEmployee2, the first
         * three of which call /detail paths rather than /sme paths.
         */
        QUERY_EMPLOYEE("queryEmployee"),
        GET_EMPLOYEE_DETAIL("getEmployeeDetail"),
        GET_EMPLOYEE_ASSESSORS("getEmployeeAssessors"),
        UPDATE_EMPLOYEE_2("updateEmployee2"),

        /*
         * 获取差标标准
         */
        GET_TRAVEL_RULE_DETAIL("getTravelRuleDetail"),

        /*
         * 受理会务
         */
        CREATE_MEETING_ORDER("createMeetingOrder"),

        /*
         * 获取会务列表
         */
        GET_MEETING_ORDER_LIST("getMeetingOrderList"),

        /*
         * 获取行程列表
         */
        GET_TRIP("getTrip")
        ;
        /**
         * Set once per constant by the constructor and final afterwards, so methodName() always
         * returns the string written next to that constant.
         */
        private final String methodName;

        /**
         * Enum constructors run once per constant when the enum is first initialised and cannot be
         * called from outside, so the list above is the complete set of pairs.
         */
        private SmeService(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Returns the paired method string, which differs from the built-in name(): for
         * GET_FLIGHTS, name() gives "GET_FLIGHTS" while methodName() gives "getFlights".
         */
        public String methodName() {
            return this.methodName;
        }
    }

    /**
     * The only constructor. The host goes straight to Service, and nothing here checks it for
     * null.
     */
    public ClientService(Host host) {
        super(host);
    }

    /**
     * 登录接口
     * @param user 工号/邮箱
     * @param password 登录密码
     * @return 登录数据
     * @throws Exception
     */
    public LoginResponse login(String user, String password) throws Exception{
        // The credentials go only into LoginRequest.sme; this class stores nothing from the reply,
        // so the caller receives the whole LoginResponse and must keep whatever it needs from it.
        Request request = LoginRequest.sme(user, password);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("login()--str is " + str);
        // Jackson's readValue binds the raw body to LoginResponse; a body that cannot be bound
        // throws, and the exception leaves through the throws Exception clause rather than turning
        // into a null result.
        LoginResponse result = mapper.readValue(str, LoginResponse.class);
        return result;
    }

    /**
     * 添加客户信息
     **/
    public AddCustomerResponse addCustomer(AddCustomerParam param) throws Exception{
        // Adding and updating a customer take the same AddCustomerParam and return the same
        // response type; only the request factory differs, AddCustomerRequest here and
        // UpdateCustomerRequest in updateCustomer.
        Request request = AddCustomerRequest.getRequest(param);
        String str = http.sendRequestToGetResponse(request);
        AddCustomerResponse result = mapper.readValue(str, AddCustomerResponse.class);
        return result;
    }

    /**
     * 修改客户信息
     **/
    public AddCustomerResponse updateCustomer(AddCustomerParam param) throws Exception{
        Request request = UpdateCustomerRequest.getRequest(param);
        String str = http.sendRequestToGetResponse(request);
        // The update reply is also read into AddCustomerResponse, so callers can handle both
        // customer operations with one result type.
        AddCustomerResponse result = mapper.readValue(str, AddCustomerResponse.class);
        return result;
    }

    /**
     * 修改员工信息
     * @param employee 数据员工信息
     * @return 返回更新结果
     * @throws Exception
     */
    public Response updateEmployee(Employee employee) throws Exception{
        // Unlike the customer calls, this result is not bound to a specific class. Parser.parse
        // turns the body into the generic Response that approveOrder, logout and the other
        // status-only calls also return.
        Request request = UpdateEmployeeRequest.getRequest(employee);
        String resultText = http.sendRequestToGetResponse(request);
        return Parser.parse(resultText);
    }

    /**
     * 登出接口
     * @return 返回登出状态
     * @throws Exception
     */
    public Response logout() throws Exception{
        // Uses the single-argument Request constructor with only a path. getFlightOrderTagType,
        // getSmeNotice and the default branch of getVersion build their requests the same way,
        // while calls that send parameters use the three-argument form with a method name and a
        // PairSet.
        Request request = new Request("/sme/employee/logout.json");
        String str = http.sendRequestToGetResponse(request);
        return Parser.parse(str);
    }

    /**
     * 获取城市列表
     * @param currentVersion 当前城市列表版本
     */
    public GetCityListResponse getLatestCity(int currentVersion) throws IOException {
        // Stays null unless a newer list is downloaded, so callers must treat a null result as "no
        // newer city list", not as an error.
        GetCityListResponse response = null;
        // The first round trip fetches only the server's version. If getCityVersion falls back to
        // 0 because the reply lacked data, a non-negative currentVersion is never exceeded and the
        // method returns null without a second request.
        int cityVersion = getCityVersion();
        // The comparison is strictly greater: with currentVersion 12, a server version of 12
        // returns null, while a server version of 13 downloads /sme/version/flightcities.json.
        if(cityVersion > currentVersion) {
            Request request = new Request("/sme/version/flightcities.json");
            String str = http.sendRequestToGetResponse(request);
            response = mapper.readValue(str, GetCityListResponse.class);
        }
        return response;
    }

    /**
     * 获取城市版本
     */
    public int getCityVersion() throws IOException {
        // GetCityVersionRequest.sme supplies the request. Unlike getStationVersion, there is no
        // empty-body check here, so whatever text comes back goes straight to readValue.
        Request request = GetCityVersionRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetCityVersionResponse response = mapper.readValue(str, GetCityVersionResponse.class);
        // A null parsed object or a null data section yields 0, which makes getLatestCity skip the
        // download; getData().getValue() is returned only when both are present.
        return (response != null && response.getData() != null) ? response.getData().getValue() : 0;
    }

    /**
     * 获取车站列表
     * @param currentVersion 当前车站列表版本
     */
    public GetStationListResponse getLatestStation(int currentVersion) throws IOException {
        // As in getLatestCity, a null result means the station list on the server is not newer
        // than currentVersion.
        GetStationListResponse response = null;
        // Same two-step order as getLatestCity: with currentVersion 3, a server version of 4
        // downloads /sme/version/trainstations.json, and a server version of 3 returns null after
        // only one request.
        int stationVersion = getStationVersion();
        if(stationVersion > currentVersion) {
            Request request = new Request("/sme/version/trainstations.json");
            String str = http.sendRequestToGetResponse(request);
            response = mapper.readValue(str, GetStationListResponse.class);
        }
        return response;
    }

    /**
     * 获取车站版本
     */
    public int getStationVersion() throws IOException {
        // Remains 0 when the body is null or empty, so a blank reply reads as version zero instead
        // of reaching the mapper.
        int versionNumber = 0;
        PairSet paramMap = new PairSet();
        // The same key text is sent both as a query parameter here and inside the GET path below.
        paramMap.put("key", "TRAIN_STATION_VERSION");
        Request request = new Request("GET", "/sme/TRAIN_STATION_VERSION/version.json", paramMap);
        String str = http.sendRequestToGetResponse(request);
        // StringUtils.isEmpty is true for both null and zero-length text, so neither is parsed.
        // Whitespace-only text does not count as empty by this test and still goes to readValue.
        if(!StringUtils.isEmpty(str)) {
            // The station version reply is bound to GetCityVersionResponse, the same class
            // getCityVersion uses, so both version endpoints are read through one
            // getData().getValue() shape.
            GetCityVersionResponse response = mapper.readValue(str, GetCityVersionResponse.class);
            versionNumber = (response != null && response.getData() != null) ? response.getData().getValue() : 0;
        }
        return versionNumber;
    }

    /**
     * 查询机票(包括企业用机票，退改签机票)
     * @param depCityCode
     * @param arrCityCode
     * @param depDate
     * @param endorsedOrderCode
     * @param isBusiness
     * @param isCivilServants
     * @return
     * @throws Exception
     */
    public GetFlightResponse getFlights(String depCityCode, String arrCityCode, Calendar depDate,
                                        String endorsedOrderCode,
                                        boolean isBusiness, boolean isCivilServants) throws Exception {
        // All six arguments are forwarded unchanged to GetFlightRequest.sme; this method adds no
        // defaults or checks, so null city codes or a null depDate reach the factory as they are.
        Request request = GetFlightRequest.sme(depCityCode, arrCityCode, depDate, endorsedOrderCode, isBusiness, isCivilServants);
        String str = http.sendRequestToGetResponse(request);
        GetFlightResponse response = mapper.readValue(str, GetFlightResponse.class);
        return response;
    }

    /*
     * 查询国际机票
     * @param depCityCode 出发地code
     * @param arrCityCode 目的地code
     * @param depDate 出发日期
     * @param employeeId 发起者ID
     * @param isBusiness 是否商务
     * @param isCivilServants 是否政务
     * @return
     */
    public NationFlightSearchResponse searchNationFlights(String depCityCode, String arrCityCode, Calendar depDate,
                                                            String employeeId, boolean isBusiness, boolean isCivilServants) throws IOException {
        // Same shape as getFlights, with employeeId in the place of endorsedOrderCode. Only
        // IOException is declared, so any checked exception from the factory or mapper must be an
        // IOException.
        Request request = NationFlightSearchRequest.sme(depCityCode, arrCityCode, depDate, employeeId, isBusiness, isCivilServants);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightSearchResponse.class);
    }

    /**
     * 校验国际机票价格是否更改
     * @param param
     * @return
     * @throws IOException
     * @throws IllegalAccessException
     */
    public NationFlightCheckPriceResponse checkNationFlightCabinPrice(NationFlightCheckCabinPriceParam param)
            throws IOException, IllegalAccessException {
        // IllegalAccessException is declared and passed through untouched; nothing in this method
        // catches or wraps it.
        Request request = NationFlightCheckPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightCheckPriceResponse.class);
    }

    /**
     * 预定国际机票
     * @param param
     * @return
     * @throws IOException
     * @throws IllegalAccessException
     */
    public NationFlightBookResponse bookNationFlight(NationFlightCreateOrderParam param) throws IOException, IllegalAccessException {
        // Booking is a separate call from checkNationFlightCabinPrice. This method does not run a
        // price check first, so any required check-then-book order is up to the caller.
        Request request = NationFlightBookRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, NationFlightBookResponse.class);
    }

    /**
     * 预定机票
     * @param params
     * @return
     * @throws Exception
     */
    public BookFlightResponse bookFlight(BookFlightRequest.SmeRequestParameter params) throws Exception {
        // bookFlight and bookSmeFlight send the identical request built by
        // BookFlightRequest.sme(params); they differ only in the class the reply is read into,
        // BookFlightResponse here.
        Request request = BookFlightRequest.sme(params);
        String str = http.sendRequestToGetResponse(request);
        BookFlightResponse response = mapper.readValue(str, BookFlightResponse.class);
        return response;
    }

    /**
     * 预定Sme机票
     * @param params
     * @return
     * @throws Exception
     */
    public GetFlightOrderDetailSmeResponse bookSmeFlight(BookFlightRequest.SmeRequestParameter params) throws Exception {
        // Same request as bookFlight, but the reply is bound to GetFlightOrderDetailSmeResponse,
        // the type getFlightOrderSmeDetail also returns. Calling both bookFlight and bookSmeFlight
        // for one trip sends the booking request twice.
        Request request = BookFlightRequest.sme(params);
        String str = http.sendRequestToGetResponse(request);
        GetFlightOrderDetailSmeResponse response = mapper.readValue(str, GetFlightOrderDetailSmeResponse.class);
        return response;
    }

    /**
     * 查询订单
     * @param pageIndex 当前页码
     * @param ordererId 员工id
     * @param discr space 默认
     * @param isBusiness 企业用
     * @throws Exception
     */
    public GetFlightOrdersSmeResponse getFlightSmeOrders(String pageIndex, String ordererId,
                                                         String discr, boolean isBusiness) throws Exception {
        // Uses the four-argument GetFlightOrdersRequest.sme overload including discr. pageIndex
        // travels as text, so no parsing or range check happens here.
        Request request = GetFlightOrdersRequest.sme(pageIndex, ordererId, discr, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetFlightOrdersSmeResponse response = mapper.readValue(str, GetFlightOrdersSmeResponse.class);
        return response;
    }

    /**
     * 查询订单
     * @param pageIndex 当前页码
     * @param ordererId 员工id
     * @param isBusiness 企业用
     * @throws Exception
     */
    public GetFlightListOrderResponse getFlightOrderList(String pageIndex, String ordererId,
                                                         boolean isBusiness) throws Exception {
        // The three-argument overload omits discr, and the reply is read into
        // GetFlightListOrderResponse instead of the GetFlightOrdersSmeResponse of
        // getFlightSmeOrders.
        Request request = GetFlightOrdersRequest.sme(pageIndex, ordererId, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetFlightListOrderResponse response = mapper.readValue(str, GetFlightListOrderResponse.class);
        return response;
    }

    /*
     * 获取机票订单详情
     * @param orderId
     */
    public FlightOrderDetailResponse getFlightOrderDetailNew(String orderId) throws Exception {
        // Uses the one-argument GetFlightOrderDetailRequest.getRequest(orderId), unlike
        // getFlightOrderDetail and getFlightOrderSmeDetail, which also pass isBusiness, and binds
        // the reply to FlightOrderDetailResponse.
        Request request = GetFlightOrderDetailRequest.getRequest(orderId);
        String str = http.sendRequestToGetResponse(request);
        FlightOrderDetailResponse response = mapper.readValue(str, FlightOrderDetailResponse.class);
        return response;
    }

    /**
     * 获取待审批窗口订单的方法
     * @param pageIndex 页码
     * @param assessorId 审批人ID(employeeId)
     * @param isForBusiness 出行类型（商务/政务）
     * @param status 订单状态
     * @return
     * @throws IOException
     */
    public GetFlightOrdersSmeResponse getPendingOrder(String pageIndex, String assessorId,
                                                      boolean isForBusiness, String status) throws IOException {
        // smePending receives the assessor's id where getFlightSmeOrders passes the orderer's id,
        // plus a status filter. Both replies use GetFlightOrdersSmeResponse, so one list-handling
        // path can serve both screens.
        Request request = GetFlightOrdersRequest.smePending(pageIndex, assessorId, isForBusiness, status);
        String str = http.sendRequestToGetResponse(request);
        GetFlightOrdersSmeResponse response = mapper.readValue(str, GetFlightOrdersSmeResponse.class);
        return response;
    }

    /**
     * 查询订单详情
     * @param orderId 订单id
     * @throws Exception
     */
    public GetFlightOrderDetailResponse getFlightOrderDetail(String orderId, boolean isBusiness) throws IOException {
        // getFlightOrderDetail and getFlightOrderSmeDetail build the same request from (orderId,
        // isBusiness) and differ only in the response class the body is bound to.
        Request request = GetFlightOrderDetailRequest.getRequest(orderId, isBusiness);
        String result = http.sendRequestToGetResponse(request);
        GetFlightOrderDetailResponse response = mapper.readValue(result, GetFlightOrderDetailResponse.class);
        return response;
    }

    /**
     * 查询订单审核详情
     * @param orderId 订单号
     * @param isBusiness 出行类型
     * @return
     */
    public GetFlightOrderDetailSmeResponse getFlightOrderSmeDetail(String orderId,
                                                                   boolean isBusiness) throws IOException {
        // Read into GetFlightOrderDetailSmeResponse, the same type bookSmeFlight returns, so a
        // booking result and a later detail lookup share one shape.
        Request request = GetFlightOrderDetailRequest.getRequest(orderId, isBusiness);
        String result = http.sendRequestToGetResponse(request);
        GetFlightOrderDetailSmeResponse response = mapper.readValue(result, GetFlightOrderDetailSmeResponse.class);
        return response;
    }

    /**
     * 审批通过
     * @param orderId 订单ID
     * @param operatorEmployeeId 运行者的employeeId
     * @return
     * @throws Exception
     */
    public Response approveOrder(String orderId, String operatorEmployeeId) throws Exception {
        // Flight, train and hotel reviews follow one pattern: a review request factory builds the
        // call, and Parser.parse turns the body into a plain Response, so callers read only its
        // status fields.
        Request request = ReviewOrderRequest.smeApprove(orderId, operatorEmployeeId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 审批未通过
     * @param orderId 订单ID
     * @param operatorEmployeeId 运行者的employeeId
     * @param rejectReason 拒绝原因
     * @return
     * @throws Exception
     */
    public Response rejectOrder(String orderId, String operatorEmployeeId, String rejectReason) throws Exception {
        // The reason text is forwarded to ReviewOrderRequest.smeReject as given, with no null or
        // blank check here.
        Request request = ReviewOrderRequest.smeReject(orderId, operatorEmployeeId, rejectReason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 审批通过火车票
     * @param orderId 火车票订单ID
     * @param operatorEmployeeId 运行者的employeeId
     * @return
     * @throws Exception
     */
    public Response approveTrainOrder(String orderId, String operatorEmployeeId) throws Exception {
        // Train approvals must go through ReviewTrainOrderRequest. Nothing here checks the order
        // type, so a train order id passed to approveOrder would be sent with the flight review
        // request.
        Request request = ReviewTrainOrderRequest.smeApprove(orderId, operatorEmployeeId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 审批未通过火车票
     * @param orderId 火车票订单ID
     * @param operatorEmployeeId 运行者的employeeId
     * @param reason 拒绝原因
     * @return
     * @throws Exception
     */
    public Response rejectTrainOrder(String orderId, String operatorEmployeeId, String reason) throws Exception {
        // Mirrors rejectOrder, using the train review factory; the reason is forwarded unchanged.
        Request request = ReviewTrainOrderRequest.smeReject(orderId, operatorEmployeeId, reason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /*
     * 审批通过酒店
     */
    public Response approveHotelOrder(String orderId, String operatorEmployeeId) throws Exception {
        // Hotel reviews mirror the train pair, using ReviewHotelOrderRequest for both approval and
        // rejection.
        Request request = ReviewHotelOrderRequest.smeApprove(orderId, operatorEmployeeId);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /*
     * 审批未通过酒店
     */
    public Response rejectHotelOrder(String orderId, String operatorEmployeeId, String reason) throws Exception {
        // The rejection reason is forwarded as given, as in the flight and train rejections.
        Request request = ReviewHotelOrderRequest.smeReject(orderId, operatorEmployeeId, reason);
        String str = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(str);
        return response;
    }

    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return
     * @throws Exception
     */
    public Response modifyPassword(String oldPwd, String newPwd) throws Exception {
        // Both passwords go into ModifyPasswordRequest.sme unchanged; no comparison between them
        // or other rule is applied in this method.
        Request request = ModifyPasswordRequest.sme(oldPwd, newPwd);
        String result = http.sendRequestToGetResponse(request);
        Response response = Parser.parse(result);
        return response;
    }

    /**
     * 获取机票订单标签的返回的json对象
     * @return
     * @throws Exception
     */
    public GetOrderTagResponse getFlightOrderTagType() throws Exception {
        // Takes no arguments; the fixed path alone selects the tag type list.
        Request request = new Request("/sme/order/tag/type.json");
        String str = http.sendRequestToGetResponse(request);
        GetOrderTagResponse response = mapper.readValue(str, GetOrderTagResponse.class);
        return response;
    }

    /**
     * 申请员工账号界面 search 公司
     * @return
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    public GetCustomerResponse getCustomer() throws JsonParseException, JsonMappingException, IOException {
        // Jackson's JsonParseException and JsonMappingException both extend IOException, so a
        // caller that catches IOException covers all three declared exceptions.
        Request request = GetCustomerRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetCustomerResponse response = mapper.readValue(str, GetCustomerResponse.class);
        return response;
    }

    /**
     * 申请员工账号接口
     */
    public GetEmployeeResponse getEmployee() throws IOException {
        // No parameters: GetEmployeeRequest.sme() builds the whole request.
        Request request = GetEmployeeRequest.sme();
        String str = http.sendRequestToGetResponse(request);
        GetEmployeeResponse response = mapper.readValue(str, GetEmployeeResponse.class);
        return response;
    }

    /**
     * 查询旅客
     * @param isBusiness 商务or政务
     * @return
     * @throws IOException
     */
    public GetPassengerResponse getPassenger(boolean isBusiness) throws IOException {
        PairSet params = new PairSet();
        // forBusiness is always sent, as "Y" when isBusiness is true and "N" otherwise, so the
        // parameter is never missing from the request.
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        Request request = new Request("GET", "/sme/company/passenger.json", params);
        String str = http.sendRequestToGetResponse(request);
        // The raw reply is logged before parsing, so it appears in the log even when readValue
        // then throws.
        Logger.e("getPassenger()--str is " + str);
        GetPassengerResponse response = mapper.readValue(str, GetPassengerResponse.class);
        return response;
    }

    /**
     * 查询政务银行
     * @return
     * @throws IOException
     */
    public GetBankResponse getBank() throws IOException {
        // null is passed as the parameter set, unlike getPassenger and getStationVersion, which
        // fill a PairSet; the bank list request carries no arguments.
        Request request = new Request("GET", "/sme/company/civilServants/banks.json", null);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, GetBankResponse.class);
    }

    /**
     * 订单审批接口
     * @param ordererOrAssessorId
     * @return
     * @throws IOException
     */
    public GetOrderResponse getOrder(String ordererOrAssessorId) throws IOException {
        // Sends one id, whichever role the caller means; this method does not choose between
        // orderer and assessor.
        Request request = GetOrderRequest.sme(ordererOrAssessorId);
        String str = http.sendRequestToGetResponse(request);
        GetOrderResponse response = mapper.readValue(str, GetOrderResponse.class);
        return response;
    }

    /**
     * Like getOrder it returns GetOrderResponse, but the request comes from a whole SmeOrderParam
     * through GetOrderSmeRequest.sme rather than from a single id.
     */
    public GetOrderResponse getSmeOrder(SmeOrderParam param) throws IOException {
        Request request = GetOrderSmeRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        GetOrderResponse response = mapper.readValue(str, GetOrderResponse.class);
        return response;
    }

    /**
     * 确认订单
     * @param orderId
     * @param paymetTypeCode
     * @param isBusiness
     * @return
     * @throws IOException
     */
    @Deprecated
    public ConfirmFlightOrderResponse confirmOrder(String orderId, String paymetTypeCode, boolean isBusiness) throws IOException {
        // confirmOrder and confirmFlightOrder both call a three-argument ConfirmOrderRequest.sme.
        // The overload is chosen by the third argument's type: boolean isBusiness here, String
        // operator in confirmFlightOrder.
        Request request = ConfirmOrderRequest.sme(orderId, paymetTypeCode, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        // Logs the raw body before parsing, so a reply that fails to bind to
        // ConfirmFlightOrderResponse is still visible in the log.
        Logger.e("confirmOrder() -- str is " + str);
        ConfirmFlightOrderResponse response = mapper.readValue(str, ConfirmFlightOrderResponse.class);
        return response;
    }

    /**
     * 确认公司机票订单
     * @param orderId
     * @param remarks
     * @param operator
     */
    public Response confirmFlightOrder(String orderId, String remarks, String operator) throws IOException {
        // The String third argument selects the other ConfirmOrderRequest.sme overload, and the
        // reply is read with mapper into Response.class rather than through Parser.parse.
        Request request = ConfirmOrderRequest.sme(orderId, remarks, operator);
        String str = http.sendRequestToGetResponse(request);
        return mapper.readValue(str, Response.class);
    }

    /**
     * 订单取消接口
     * @param orderId
     * @return
     * @throws IOException
     */
    public Response cancelOrder(String orderId) throws IOException {
        // The id is concatenated straight into the path: orderId 123 gives
        // /sme/flight/order/123/cancel.json. By Java string concatenation, a null id would appear
        // as the text "null".
        Request request = new Request("POST", "/sme/flight/order/" + orderId + "/cancel.json", null);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * Builds the recommendation request from the param object alone and binds the reply to
     * GetFlightInsuranceResponse.
     */
    public GetFlightInsuranceResponse getFlightInsurance(GetFlightInsuranceParam param) throws Exception {

        Request request = GetFlightInsuranceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        GetFlightInsuranceResponse response = mapper.readValue(str, GetFlightInsuranceResponse.class);
        return response;
    }

    /**
     * classType is passed alongside the param. The product reply is bound to
     * FlightInsuranceResponse, a different type from the GetFlightInsuranceResponse of
     * getFlightInsurance.
     */
    public FlightInsuranceResponse getFlightInsuranceProducts(String classType, GetFlightInsuranceProductsParam param) throws Exception {

        Request request = GetFlightInsuranceProductsRequest.sme(classType, param);
        String str = http.sendRequestToGetResponse(request);
        FlightInsuranceResponse response = mapper.readValue(str, FlightInsuranceResponse.class);
        return response;
    }

    /**
     * Both branches target /sme/newclient/version.json; only the request form differs.
     */
    public GetVersionResponse getVersion(String customEdition) throws Exception {
        Request request;
        PairSet pairSet = new PairSet();
        // customEdition != null is tested first, so a null edition takes the else branch instead
        // of throwing. String.equals is exact and case-sensitive, so only that one string adds the
        // customEdition parameter.
        if(customEdition != null && customEdition.equals("jintiandi")){
            pairSet.put("customEdition", "JTD");
            request = new Request("GET", "/sme/newclient/version.json", pairSet);
        }else{
            // Every other value, including null and other casings of the compared string, sends
            // the path with no parameters.
            request = new Request("/sme/newclient/version.json");
        }
        String str = http.sendRequestToGetResponse(request);
        GetVersionResponse response = mapper.readValue(str, GetVersionResponse.class);
        return response;
    }

    /**
     * The raw reply is logged, then bound to CheckCabinPriceResponse; the param is used exactly as
     * the caller built it.
     */
    public CheckCabinPriceResponse checkCabinPrice(CheckCabinParam param) throws Exception {
        Request request = CheckCabinPriceRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("checkCabinPrice()--str is " + str);
        CheckCabinPriceResponse response = mapper.readValue(str, CheckCabinPriceResponse.class);
        return response;
    }

    /**
     * Sends the order id, payment type and business flag. confirmPayment is a separate call taking
     * only the order id, and nothing here links or orders the two.
     */
    public GetOrderPayResponse getOrderPay(String orderId, String paymentType, boolean isBusiness) throws Exception {
        Request request = OrderPayRequest.sme(orderId, paymentType, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        GetOrderPayResponse response = mapper.readValue(str, GetOrderPayResponse.class);
        return response;
    }

    /**
     * 机票退票
     */
    public Response refundFlightTicket(String employeeId, List<String> flightOrderIds, List<String> ticketCodes) throws Exception {
        // Both lists are forwarded unchanged to RefundFlightRequest.sme; any pairing between
        // flight order ids and ticket codes is left to that factory and the server.
        Request request = RefundFlightRequest.sme(employeeId, flightOrderIds, ticketCodes);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * Deprecated overload taking a price and isBusiness. It calls the eight-argument
     * EndorseFlightRequest.sme, while the overload below calls a ten-argument form.
     */
    @Deprecated
    public Response endorseFlightTicket(List<String> flightOrderIds, List<String> ticketCodes, String flightsId, String flightId, String cabinId, String cabinCode, String totalDealPrice, boolean isBusiness) throws Exception {
        Request request = EndorseFlightRequest.sme(flightOrderIds, ticketCodes, flightsId, flightId, cabinId, cabinCode, totalDealPrice, isBusiness);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * Java picks between the two endorseFlightTicket methods by parameter types: this one starts
     * with a String employeeId, the deprecated one with a List.
     */
    public Response endorseFlightTicket(String employeeId, List<String> orderIds, List<String> ticketIds,
                                        String flightsId, String flightId, List<String> ticketCodes,
                                        String cabinCode, String cabinId) throws Exception {

        // null fills the third and tenth arguments of the ten-argument factory, so this overload
        // never supplies those values. The factory's order also differs from this method's own,
        // with ticketIds fourth and ticketCodes seventh.
        Request request = EndorseFlightRequest.sme(employeeId, orderIds, null,
                ticketIds, flightsId, flightId, ticketCodes, cabinCode, cabinId, null);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /**
     * sme确认支付接口
     */
    public Response confirmPayment(String orderId) throws IOException {
        // Only the order id is sent; the payment type and business flag that getOrderPay passes
        // are not part of this request.
        Request request = ConfirmPaymentRequest.sme(orderId);
        String result = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(result, Response.class);
        return response;
    }

    /**
     * 获取结算公司
     */
    public GetSettlementComanyNamesResponse getSettlementCompanyNames() throws IOException {
        // Settlement companies are handled by three calls: this list, addSettlementCompanyName
        // keyed by name, and deleteSettlementCompanyName keyed by id.
        Request request = GetSettlementCompanyNamesRequest.sme();
        String result = http.sendRequestToGetResponse(request);
        GetSettlementComanyNamesResponse response = mapper.readValue(result, GetSettlementComanyNamesResponse.class);
        return response;
    }

    /**
     * 添加结算公司
     */
    public AddSettlementComanyNameResponse addSettlementCompanyName(String companyName) throws IOException {
        // The name goes to AddSettlementCompanyNameRequest.sme unchanged; nothing here checks it
        // against the list already held on the server.
        Request request = AddSettlementCompanyNameRequest.sme(companyName);
        String result = http.sendRequestToGetResponse(request);
        AddSettlementComanyNameResponse response = mapper.readValue(result, AddSettlementComanyNameResponse.class);
        return response;
    }

    /**
     * 删除结算公司
     */
    public DeleteSettlementComanyNameResponse deleteSettlementCompanyName(String companyId) throws IOException {
        // Deletion is keyed by id, not by name, unlike addSettlementCompanyName.
        Request request = DeleteSettlementCompanyNameRequest.sme(companyId);
        String result = http.sendRequestToGetResponse(request);
        DeleteSettlementComanyNameResponse response = mapper.readValue(result, DeleteSettlementComanyNameResponse.class);
        return response;
    }

    /*
     * 查询TMC信息
     */
    public TmcInfoResponse checkTmc(String belongCompanyId) throws IOException {
        // Sends and parses in one expression, so no body text is kept or logged here.
        Request request = TmcInfoRequest.sme(belongCompanyId);
        return mapper.readValue(http.sendRequestToGetResponse(request), TmcInfoResponse.class);
    }

    /*
     * 获取公告
     */
    public GetNoticeResponse getSmeNotice() throws IOException {
        // This notice path sits under /detail rather than /sme, as do the three employee lookups
        // further down.
        Request request = new Request("/detail/getLatestVisibleNotice.json");
        String str = http.sendRequestToGetResponse(request);
        GetNoticeResponse response = mapper.readValue(str, GetNoticeResponse.class);
        return response;
    }

    /**
     * 获取机票服务费信息
     * @param companyId
     * @param orderType
     * @param nationOrI18n 国内或国际
     * @throws IOException
     */
    public GetFlightServiceFeeResponse getFlightServiceFee(String companyId, String orderType, String nationOrI18n) throws IOException {

        new GetFlightServiceFeeRequest();
        Request request = GetFlightServiceFeeRequest.sme(companyId, orderType, nationOrI18n);
        String str = http.sendRequestToGetResponse(request);
        GetFlightServiceFeeResponse response = mapper.readValue(str, GetFlightServiceFeeResponse.class);
        return response;
    }

    /*
     * 获取公司信息
     */
    public CompanyResponse company(String companyId) throws Exception{
        // The company id goes to CompanyRequest.sme, and the raw reply is logged before it is
        // bound to CompanyResponse.
        Request request = CompanyRequest.sme(companyId);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("login()--str is " + str);
        CompanyResponse result = mapper.readValue(str, CompanyResponse.class);
        return result;
    }

    /*
     * checking if exceed the cabin limit
     */
    public TravelRuleCheckingResponse travelRuleChecking(TravelRuleBookingParam param) throws Exception{
        // The whole TravelRuleBookingParam goes to TravelRuleCheckingRequest.sme. This method
        // draws no conclusion from the reply; it returns the parsed result for the caller to
        // inspect.
        Request request = TravelRuleCheckingRequest.sme(param);
        String str = http.sendRequestToGetResponse(request);
        TravelRuleCheckingResponse result = mapper.readValue(str, TravelRuleCheckingResponse.class);
        return result;
    }

    /*
     * get all travel excess reasons
     */
    public GetAllTravelExcessReasonsResponse getAllTravelExcessReasons(String excessReasonType, String belongCompanyId) throws Exception{
        // Both arguments are forwarded as a pair. This call and travelRuleChecking are
        // independent, and neither invokes the other.
        Request request = GetAllTravelExcessReasonsRequest.sme(excessReasonType, belongCompanyId);
        String str = http.sendRequestToGetResponse(request);
        GetAllTravelExcessReasonsResponse result = mapper.readValue(str, GetAllTravelExcessReasonsResponse.class);
        return result;
    }

    /*
     * 出差预定界面 联系人搜索接口
     */
    public QueryEmployeeResponse queryEmployee(String tmcId, String companyId, String departmentId) throws IOException {
        PairSet params = new PairSet();
        params.put("tmcId", tmcId);
        params.put("companyId", companyId);
        params.put("departmentId", departmentId);
        params.put("keywords", "");
        // With pageIndex "1" and pageSize "99999", the whole result is requested as one page; no
        // later page is ever fetched, so matches beyond that size are not returned.
        params.put("pageIndex", "1");
        params.put("pageSize", "99999");
        Request request = new Request("GET", "/detail/queryEmployee.json", params);
        String str = http.sendRequestToGetResponse(request);
        // The raw reply is logged before parsing, as in getPassenger.
        Logger.e("getPassenger()--str is " + str);
        QueryEmployeeResponse response = mapper.readValue(str, QueryEmployeeResponse.class);
        return response;
    }

    /*
     * 联系人详细信息接口
     */
    public GetEmployeeDetailResponse getEmployeeDetail(String employeeId) throws IOException {
        PairSet params = new PairSet();
        // The employee id is the only parameter; getEmployeeAssessors sends the same single
        // parameter to a different /detail path.
        params.put("employeeId", employeeId);
        Request request = new Request("GET", "/detail/getEmployee.json", params);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getPassenger()--str is " + str);
        GetEmployeeDetailResponse response = mapper.readValue(str, GetEmployeeDetailResponse.class);
        return response;
    }

    /*
     * 获取审核人信息接口
     */
    public GetEmployeeAssessorsResponse getEmployeeAssessors(String employeeId) throws IOException {
        PairSet params = new PairSet();
        // Same single employeeId parameter as getEmployeeDetail, so one id serves both the detail
        // and the assessor lookup.
        params.put("employeeId", employeeId);
        Request request = new Request("GET", "/detail/getEmployeeAssessors.json", params);
        String str = http.sendRequestToGetResponse(request);
        Logger.e("getPassenger()--str is " + str);
        GetEmployeeAssessorsResponse response = mapper.readValue(str, GetEmployeeAssessorsResponse.class);
        return response;
    }

    /*
     * 修改用户信息接口
     */
    public Response updateEmployee2(EmployeeDTO employeeDTO) throws IOException {
        // Unlike updateEmployee, which takes an Employee and uses Parser.parse, this builds from
        // an EmployeeDTO through UpdateEmployee2Request.sme and reads the reply with mapper into
        // Response.class.
        Request request = UpdateEmployee2Request.sme(employeeDTO);
        String str = http.sendRequestToGetResponse(request);
        Response result = mapper.readValue(str, Response.class);
        return result;
    }

    /*
     * c-sme查询差标接口
     */
    public GetTravelRuleDetailResponse getTravelRuleDetail(String categoryId) throws IOException {
        // categoryId is the only input, forwarded unchanged to GetTravelRuleDetailRequest.sme.
        Request request = GetTravelRuleDetailRequest.sme(categoryId);
        String str = http.sendRequestToGetResponse(request);
        GetTravelRuleDetailResponse response = mapper.readValue(str, GetTravelRuleDetailResponse.class);
        return response;
    }

    /*
     * 获取行程列表
     */
    public GetTripResponse getTrip(String ordererId) throws IOException {
        // Trips are looked up by orderer id alone, and no paging argument is sent, unlike the
        // order list calls above.
        Request request = GetTripRequest.sme(ordererId);
        String str = http.sendRequestToGetResponse(request);
        GetTripResponse response = mapper.readValue(str, GetTripResponse.class);
        return response;
    }

    /*
     * 受理会务
     */
    public Response createMeetingOrder(String name, String peopleNum, String budget, String contactName,
                                            String contactMobile, String email, String employeeId, String companyId, String type) throws IOException {
        // The nine strings are forwarded in the order they arrive. peopleNum and budget stay text,
        // so no number parsing or range check happens here.
        Request request = CreateMeetingOrderRequest.sme(name, peopleNum, budget, contactName, contactMobile, email, employeeId,
                companyId, type);
        String str = http.sendRequestToGetResponse(request);
        Response response = mapper.readValue(str, Response.class);
        return response;
    }

    /*
     * 获取会务列表
     */
    public GetMeetingOrdersResponse getMeetingOrderList(String belongCompanyId, String employeeId, String pageIndex) throws IOException {
        // The factory takes pageIndex second and employeeId third, the reverse of this method's
        // own parameter order; swapping them at this call would send the page number in the
        // employee id's place.
        Request request = GetMeetingOrdersRequest.sme(belongCompanyId,pageIndex,employeeId);
        String str = http.sendRequestToGetResponse(request);
        GetMeetingOrdersResponse response = mapper.readValue(str, GetMeetingOrdersResponse.class);
        return response;
    }

}
