/*
 * Holds, in static fields, the state that one part of the client hands to another: the logged-in
 * employee, the flight, train and hotel search choices and results, the filters, the context for
 * changing or refunding orders, and shared lookup lists. Every field and method is static, so each
 * class loader has one copy and a reader sees whatever the last setter stored. Each getter returns
 * the stored reference itself and each setter replaces it by plain assignment, so changing a
 * returned list, map, filter or calendar changes what later readers get. Nothing is validated or
 * loaded lazily, and most fields stay null, 0 or false until a caller sets them.
 */
package com.jalvetix.smeclient.control;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.core.Cache;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.SubmitOrderParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares only static fields and static accessors, with no instance state of its own, so callers
 * reach everything through the class name rather than through an instance.
 */
public class SmeCache extends Cache {
    /**
     * Key names kept as public constants so that every caller storing or looking up these entries
     * uses the same spelling. No method in this class reads them.
     */
    public static final String KEY_FROM_STATION = "from_station";
    public static final String KEY_TO_STATION = "to_station";
    public static final String KEY_TRAIN_UTOKEN = "train_utoken";

    /**
     * Null until setLoginUser runs, so code that reads it before login must handle null.
     */
    private static Employee loginUser;
    private static BookFlightRequest.SmeRequestParameter bookFlightParams;
    /**
     * Three independent date slots with no default date. Calendar is mutable, so calling add or
     * set on a Calendar returned by a getter changes the cached date in place.
     */
    private static Calendar flightLeaveDate, flightReturnLeaveDate, trainLeaveDate;
    private static GetLeftTicketResponse.TrainSchedule selectTrainSheet;//车次信息
    private static GetLeftTicketResponse.Seat selectSeatType;
    /**
     * Set to 0 explicitly, which matches the int default. No method here counts up or down, so the
     * setter is the only way to change it.
     */
    private static int reviewOrderNum = 0;
    /**
     * Search results of different types are kept in separate fields, so storing one result leaves
     * the other as it was.
     */
    private static GetFlightResponse.Data flightResult;
    private static SearchFlightEntity interFlightResult;

    /**
     * These four points are stored separately. Setting one never updates another, so if the map
     * centre should follow the located point, a caller has to set both.
     */
    private static LatLonPoint locateLocationPoint;//定位当前位置定位点
    private static HotelCity locateHotelCity;//定位城市
    private static String locateCityName;//定位城市名称
    private static LatLonPoint selectLocationPoint;//选中城市定位点
    private static LatLonPoint targetLocationPoint;//地图中心点
    private static LatLonPoint pinPoint;//酒店定位点
    /**
     * Nothing here checks that check-out comes after check-in. Each setter stores whatever it
     * receives.
     */
    private static Calendar selectCheckInDate, selectCheckOutDate;//所选的入住离店日期
    private static HotelCity selectHotelCity;//所选城市
    private static HotelInfo selectHotelInfo;//选中的酒店
    private static GetHotelDetailResponse.RoomInfo selectRoomInfo;//选中的房间类型
    private static GetHotelDetailResponse.RoomRate selectRoomRate;//选中的房间价格
    private static GetHotelDetailResponse.HotelDetail hotelDetail;//酒店详情
    /**
     * Created when the class loads, so getHotelFilter returns a usable filter before anyone has
     * called the setter.
     */
    private static HotelIntegralFilter hotelFilter = new HotelIntegralFilter();//酒店综合筛选过滤条件
    /**
     * One of only two boolean fields that start as true. The other is isPrivacyProtected.
     */
    private static boolean hotelPriceFilterUnlimited = true;//酒店价格筛选
    /**
     * The three resign fields are not linked. Values left from an earlier resign stay in place
     * until each one is overwritten on its own.
     */
    private static TrainOrderDetail.TrainPassenger oldResignTicket;//要签转的乘车人
    private static String resignOrderCode;//签转原始订单号
    private static List<OrderSmeTag> resignOrderTags;//签转订单的标签
    private static GetHotelDetailResponse.GuaranteeInfo guaranteeInfo;//担保信息
    private static SubmitOrderParam submitHotelOrderParam;
    /**
     * Starts false, the boolean default, until setBusiness is called.
     */
    private static boolean isBusiness;
    /**
     * Unlike the hotel and flight filters, this one is not created in advance and stays null until
     * its setter runs.
     */
    private static TrainIntegralFilter TrainIntegralFilter;
    /**
     * A key that was never put makes get return null, and unboxing that null straight into a
     * boolean throws NullPointerException. The maps themselves are also null until set.
     */
    private static HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> startTimeFilterResult;
    private static HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult;
    private static HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> seatTypeFilterResult;
    /**
     * Like hotelFilter, both flight filters exist from class load, so their getters do not return
     * null unless a setter stored null.
     */
    private static FlightFilter flightFilter = new FlightFilter();
    private static InterFlightFilter interFlightFilter = new InterFlightFilter();
    private static Place fromCity, toCity;
    /**
     * The endorse order, the refund order and the endorse tickets are separate slots, so setting
     * one leaves the others unchanged.
     */
    private static FlightOrderSmeDetail toEndorseOrder;
    private static FlightOrderSmeDetail toRefundOrder;
    private static List<OrderSmeTicket> toEndorseTickets;
    private static boolean isEndorse;
    /**
     * Whether a passenger counts as a duplicate depends on the Set implementation the caller
     * passes in and on how Passenger defines equality.
     */
    private static Set<Passenger> updateSelectedPassengers;
    private static Passenger updatedPassenger;
    private static String passengerType;

    /**
     * Starts as a non-null empty map. A capacity of 0 is allowed, and the map grows on the first
     * put, so a single put gives a size of 1 at once.
     */
    private static Map<String, String> stringMap = new HashMap<>(0);

    /**
     * These two Place slots are separate from fromCity and toCity, so writing to one pair does not
     * affect the other.
     */
    private static Place startStation, destStation;
    private static boolean fromFillOrder;
    private static String orderListType;
    /**
     * Starts false. Like the other flags, it is only changed by its setter.
     */
    private static boolean isCivilServants;
    private static List<Bank> bankList;
    /**
     * The international flight selections are held as separate entities, so a new city choice does
     * not clear earlier data or price entities.
     */
    private static GetFlightCityListEntity flightCityListEntity;
    private static FlightCityEntity interFlightFromCityEntity;
    private static FlightCityEntity interFlightToCityEntity;
    private static FlightDataEntity interFlightDataEntity;
    private static FlightPriceEntity interFlightPriceEntity;
    private static String flightsId;
    /**
     * Starts at 0 until set. It is not derived from any of the passenger collections here.
     */
    private static int numberOfPassenger;
    private static List<OrderSmeTicket> interFlightChangeTickets;
    private static String interFlightOrderId;
    private static List<Nationality> nationalityList;
    private static List<HotelCity> hotelCityList;
    /**
     * Starts true, so the privacy flag is on until a caller turns it off.
     */
    private static boolean isPrivacyProtected = true;
    /**
     * Null until setBaseUrl runs. Code that builds addresses from it before then gets null.
     */
    private static String baseUrl;
    private static List<Passenger> passengersForQuery;
    private static String flightIndex;
    /**
     * Both float fields start at 0.0f until their setters run.
     */
    private static float i18nAmountFluctuation;
    private static float i18nTaxFluctuation;
    /**
     * Starts at 0. It is a plain stored number that the setter replaces, with no comparison made
     * here.
     */
    private static int newFlightCityVersion;
    private static List<EmployeeListDataDTO> employeesForQuery;

    /**
     * Null until setTravelRule stores a rule.
     */
    private static TravelRuleDetailDTO travelRule;

    /**
     * Returns the stored employee, or null if no login has been recorded yet.
     */
    public static Employee getLoginUser() {
        return loginUser;
    }

    public static void setLoginUser(Employee loginUser) {
        SmeCache.loginUser = loginUser;
    }

    public static BookFlightRequest.SmeRequestParameter getBookFlightParams() {
        return bookFlightParams;
    }

    public static void setBookFlightParams(BookFlightRequest.SmeRequestParameter bookFlightParams) {
        SmeCache.bookFlightParams = bookFlightParams;
    }

    /**
     * Returns the same Calendar object that was stored, not a copy.
     */
    public static Calendar getFlightLeaveDate() {
        return flightLeaveDate;
    }

    public static void setFlightLeaveDate(Calendar flightLeaveDate) {
        SmeCache.flightLeaveDate = flightLeaveDate;
    }

    public static Calendar getFlightReturnLeaveDate() {
        return flightReturnLeaveDate;
    }

    public static void setFlightReturnLeaveDate(Calendar flightReturnLeaveDate) {
        SmeCache.flightReturnLeaveDate = flightReturnLeaveDate;
    }

    public static Calendar getTrainLeaveDate() {
        return trainLeaveDate;
    }

    public static void setTrainLeaveDate(Calendar trainLeaveDate) {
        SmeCache.trainLeaveDate = trainLeaveDate;
    }

    public static GetLeftTicketResponse.TrainSchedule getSelectTrainSheet() {
        return selectTrainSheet;
    }

    public static void setSelectTrainSheet(GetLeftTicketResponse.TrainSchedule selectTrainSheet) {
        SmeCache.selectTrainSheet = selectTrainSheet;
    }

    public static void setSelectSeatType(GetLeftTicketResponse.Seat selectSeatType) {
        SmeCache.selectSeatType = selectSeatType;
    }

    public static GetLeftTicketResponse.Seat getSelectSeatType() {
        return selectSeatType;
    }

    /**
     * Returns the last value given to setReviewOrderNum, or 0 if the setter has never been called.
     */
    public static int getReviewOrderNum() {
        return reviewOrderNum;
    }

    public static void setReviewOrderNum(int reviewOrderNum) {
        SmeCache.reviewOrderNum = reviewOrderNum;
    }

    public static GetFlightResponse.Data getFlightResult() {
        return flightResult;
    }

    public static void setFlightResult(GetFlightResponse.Data flightResult) {
        SmeCache.flightResult = flightResult;
    }

    public static SearchFlightEntity getInterFlightResult() {
        return interFlightResult;
    }

    public static void setInterFlightResult(SearchFlightEntity interFlightResult) {
        SmeCache.interFlightResult = interFlightResult;
    }

    public static LatLonPoint getLocateLocationPoint() {
        return locateLocationPoint;
    }

    public static void setLocateLocationPoint(LatLonPoint locateLocationPoint) {
        SmeCache.locateLocationPoint = locateLocationPoint;
    }

    public static HotelCity getLocateHotelCity() {
        return locateHotelCity;
    }

    public static void setLocateHotelCity(HotelCity locateHotelCity) {
        SmeCache.locateHotelCity = locateHotelCity;
    }

    public static String getLocateCityName() {
        return locateCityName;
    }

    public static void setLocateCityName(String locateCityName) {
        SmeCache.locateCityName = locateCityName;
    }

    public static LatLonPoint getSelectLocationPoint() {
        return selectLocationPoint;
    }

    public static void setSelectLocationPoint(LatLonPoint selectLocationPoint) {
        SmeCache.selectLocationPoint = selectLocationPoint;
    }

    public static LatLonPoint getTargetLocationPoint() {
        return targetLocationPoint;
    }

    public static void setTargetLocationPoint(LatLonPoint targetLocationPoint) {
        SmeCache.targetLocationPoint = targetLocationPoint;
    }

    public static LatLonPoint getPinPoint() {
        return pinPoint;
    }

    public static void setPinPoint(LatLonPoint pinPoint) {
        SmeCache.pinPoint = pinPoint;
    }

    public static void setSelectCheckInDate(Calendar selectCheckInDate) {
        SmeCache.selectCheckInDate = selectCheckInDate;
    }

    public static Calendar getSelectCheckInDate() {
        return selectCheckInDate;
    }

    public static void setSelectCheckOutDate(Calendar selectCheckOutDate) {
        SmeCache.selectCheckOutDate = selectCheckOutDate;
    }

    public static Calendar getSelectCheckOutDate() {
        return selectCheckOutDate;
    }

    public static HotelCity getSelectHotelCity() {
        return selectHotelCity;
    }

    public static void setSelectHotelCity(HotelCity selectHotelCity) {
        SmeCache.selectHotelCity = selectHotelCity;
    }

    public static HotelInfo getSelectHotelInfo() {
        return selectHotelInfo;
    }

    public static void setSelectHotelInfo(HotelInfo selectHotelInfo) {
        SmeCache.selectHotelInfo = selectHotelInfo;
    }

    public static GetHotelDetailResponse.RoomInfo getSelectRoomInfo() {
        return selectRoomInfo;
    }

    public static void setSelectRoomInfo(GetHotelDetailResponse.RoomInfo selectRoomInfo) {
        SmeCache.selectRoomInfo = selectRoomInfo;
    }

    public static GetHotelDetailResponse.RoomRate getSelectRoomRate() {
        return selectRoomRate;
    }

    public static void setSelectRoomRate(GetHotelDetailResponse.RoomRate selectRoomRate) {
        SmeCache.selectRoomRate = selectRoomRate;
    }

    public static GetHotelDetailResponse.HotelDetail getHotelDetail() {
        return hotelDetail;
    }

    public static void setHotelDetail(GetHotelDetailResponse.HotelDetail hotelDetail) {
        SmeCache.hotelDetail = hotelDetail;
    }

    /**
     * Returns the shared filter object, so changes made on one screen are still there when another
     * screen reads it.
     */
    public static HotelIntegralFilter getHotelFilter() {
        return hotelFilter;
    }

    /**
     * Replaces the shared filter. Passing null makes later getHotelFilter calls return null rather
     * than a new filter.
     */
    public static void setHotelFilter(HotelIntegralFilter hotelFilter) {
        SmeCache.hotelFilter = hotelFilter;
    }

    public static TrainOrderDetail.TrainPassenger getOldResignTicket() {
        return oldResignTicket;
    }

    public static void setOldResignTicket(TrainOrderDetail.TrainPassenger oldResignTicket) {
        SmeCache.oldResignTicket = oldResignTicket;
    }

    public static String getResignOrderCode() {
        return resignOrderCode;
    }

    public static void setResignOrderCode(String resignOrderCode) {
        SmeCache.resignOrderCode = resignOrderCode;
    }

    public static List<OrderSmeTag> getResignOrderTags() {
        return resignOrderTags;
    }

    public static void setResignOrderTags(List<OrderSmeTag> resignOrderTags) {
        SmeCache.resignOrderTags = resignOrderTags;
    }

    public static GetHotelDetailResponse.GuaranteeInfo getGuaranteeInfo() {
        return guaranteeInfo;
    }

    public static void setGuaranteeInfo(GetHotelDetailResponse.GuaranteeInfo guaranteeInfo) {
        SmeCache.guaranteeInfo = guaranteeInfo;
    }

    public static SubmitOrderParam getSubmitHotelOrderParam() {
        return submitHotelOrderParam;
    }

    public static void setSubmitHotelOrderParam(SubmitOrderParam submitHotelOrderParam) {
        SmeCache.submitHotelOrderParam = submitHotelOrderParam;
    }

    /**
     * Returns false until setBusiness(true) has been called.
     */
    public static boolean isBusiness() {
        return isBusiness;
    }

    public static void setBusiness(boolean business) {
        isBusiness = business;
    }

    public static void setHotelPriceFilterUnlimited(boolean hotelPriceFilterUnlimited) {
        SmeCache.hotelPriceFilterUnlimited = hotelPriceFilterUnlimited;
    }

    public static boolean isHotelPriceFilterUnlimited() {
        return hotelPriceFilterUnlimited;
    }

    /**
     * Returns null until setTrainIntegralFilter has been called, which differs from the hotel and
     * flight filter getters.
     */
    public static TrainIntegralFilter getTrainIntegralFilter() {
        return TrainIntegralFilter;
    }

    public static void setTrainIntegralFilter(TrainIntegralFilter TrainIntegralFilter) {
        SmeCache.TrainIntegralFilter = TrainIntegralFilter;
    }

    /**
     * Returns the live map itself, so entries put through it are seen by every later caller.
     */
    public static HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> getStartTimeFilterResult() {
        return startTimeFilterResult;
    }

    public static void setStartTimeFilterResult(HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> startTimeFilterResult) {
        SmeCache.startTimeFilterResult = startTimeFilterResult;
    }

    public static HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> getArriveTimeFilterResult() {
        return arriveTimeFilterResult;
    }

    public static void setArriveTimeFilterResult(HashMap<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult) {
        SmeCache.arriveTimeFilterResult = arriveTimeFilterResult;
    }

    public static HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> getSeatTypeFilterResult() {
        return seatTypeFilterResult;
    }

    public static void setSeatTypeFilterResult(HashMap<TrainSeatTypeFilter.SeatTypeFilterType, Boolean> seatTypeFilterResult) {
        SmeCache.seatTypeFilterResult = seatTypeFilterResult;
    }

    /**
     * Returns the filter created at class load, unless a setter has replaced it.
     */
    public static FlightFilter getFlightFilter() {
        return flightFilter;
    }

    /**
     * Replaces the shared flight filter. Readers that kept the old reference still hold the old
     * object.
     */
    public static void setFlightFilter(FlightFilter flightFilter) {
        SmeCache.flightFilter = flightFilter;
    }

    public static InterFlightFilter getInterFlightFilter() {
        return interFlightFilter;
    }

    public static void setInterFlightFilter(InterFlightFilter interFlightFilter) {
        SmeCache.interFlightFilter = interFlightFilter;
    }

    public static Place getFromCity() {
        return fromCity;
    }

    public static void setFromCity(Place fromCity) {
        SmeCache.fromCity = fromCity;
    }

    public static Place getToCity() {
        return toCity;
    }

    public static void setToCity(Place toCity) {
        SmeCache.toCity = toCity;
    }

    public static FlightOrderSmeDetail getToEndorseOrder() {
        return toEndorseOrder;
    }

    public static void setToEndorseOrder(FlightOrderSmeDetail toEndorseOrder) {
        SmeCache.toEndorseOrder = toEndorseOrder;
    }

    public static FlightOrderSmeDetail getToRefundOrder() {
        return toRefundOrder;
    }

    public static void setToRefundOrder(FlightOrderSmeDetail toRefundOrder) {
        SmeCache.toRefundOrder = toRefundOrder;
    }

    public static List<OrderSmeTicket> getToEndorseTickets() {
        return toEndorseTickets;
    }

    public static void setToEndorseTickets(List<OrderSmeTicket> toEndorseTickets) {
        SmeCache.toEndorseTickets = toEndorseTickets;
    }

    /**
     * Returns the endorse flag, which is false until setEndorse(true) has been called.
     */
    public static boolean isEndorse() {
        return isEndorse;
    }

    public static void setEndorse(boolean endorse) {
        isEndorse = endorse;
    }

    public static Set<Passenger> getUpdateSelectedPassengers() {
        return updateSelectedPassengers;
    }

    public static void setUpdateSelectedPassengers(Set<Passenger> updateSelectedPassengers) {
        SmeCache.updateSelectedPassengers = updateSelectedPassengers;
    }

    public static Passenger getUpdatedPassenger() {
        return updatedPassenger;
    }

    public static void setUpdatedPassenger(Passenger updatedPassenger) {
        SmeCache.updatedPassenger = updatedPassenger;
    }

    public static String getPassengerType() {
        return passengerType;
    }

    public static void setPassengerType(String passengerType) {
        SmeCache.passengerType = passengerType;
    }

    /**
     * Returns the live map, so a put made through it is visible to every later caller. After
     * setStringMap(null), this returns null.
     */
    public static Map<String, String> getStringMap() {
        return stringMap;
    }

    /**
     * Any Map is accepted, including null. The previous map is simply dropped, not merged into the
     * new one.
     */
    public static void setStringMap(Map<String, String> stringMap) {
        SmeCache.stringMap = stringMap;
    }

    public static Place getStartStation() {
        return startStation;
    }

    public static void setStartStation(Place startStation) {
        SmeCache.startStation = startStation;
    }

    public static Place getDestStation() {
        return destStation;
    }

    public static void setDestStation(Place destStation) {
        SmeCache.destStation = destStation;
    }

    public static boolean isFromFillOrder() {
        return fromFillOrder;
    }

    public static void setFromFillOrder(boolean fromFillOrder) {
        SmeCache.fromFillOrder = fromFillOrder;
    }

    public static String getOrderListType() {
        return orderListType;
    }

    public static void setOrderListType(String orderListType) {
        SmeCache.orderListType = orderListType;
    }

    public static boolean isCivilServants() {
        return isCivilServants;
    }

    public static void setCivilServants(boolean civilServants) {
        isCivilServants = civilServants;
    }

    public static List<Bank> getBankList() {
        return bankList;
    }

    public static void setBankList(List<Bank> bankList) {
        SmeCache.bankList = bankList;
    }

    public static GetFlightCityListEntity getFlightCityListEntity() {
        return flightCityListEntity;
    }

    public static void setFlightCityListEntity(GetFlightCityListEntity flightCityListEntity) {
        SmeCache.flightCityListEntity = flightCityListEntity;
    }

    public static FlightCityEntity getInterFlightFromCityEntity() {
        return interFlightFromCityEntity;
    }

    public static void setInterFlightFromCityEntity(FlightCityEntity interFlightFromCityEntity) {
        SmeCache.interFlightFromCityEntity = interFlightFromCityEntity;
    }

    public static FlightCityEntity getInterFlightToCityEntity() {
        return interFlightToCityEntity;
    }

    public static void setInterFlightToCityEntity(FlightCityEntity interFlightToCityEntity) {
        SmeCache.interFlightToCityEntity = interFlightToCityEntity;
    }

    public static FlightDataEntity getInterFlightDataEntity() {
        return interFlightDataEntity;
    }

    public static void setInterFlightDataEntity(FlightDataEntity interFlightDataEntity) {
        SmeCache.interFlightDataEntity = interFlightDataEntity;
    }

    public static FlightPriceEntity getInterFlightPriceEntity() {
        return interFlightPriceEntity;
    }

    public static void setInterFlightPriceEntity(FlightPriceEntity interFlightPriceEntity) {
        SmeCache.interFlightPriceEntity = interFlightPriceEntity;
    }

    public static String getFlightsId() {
        return flightsId;
    }

    public static void setFlightsId(String flightsId) {
        SmeCache.flightsId = flightsId;
    }

    /**
     * Returns 0 until setNumberOfPassenger has been called.
     */
    public static int getNumberOfPassenger() {
        return numberOfPassenger;
    }

    public static void setNumberOfPassenger(int numberOfPassenger) {
        SmeCache.numberOfPassenger = numberOfPassenger;
    }

    public static List<OrderSmeTicket> getInterFlightChangeTickets() {
        return interFlightChangeTickets;
    }

    public static void setInterFlightChangeTickets(List<OrderSmeTicket> interFlightChangeTickets) {
        SmeCache.interFlightChangeTickets = interFlightChangeTickets;
    }

    public static String getInterFlightOrderId() {
        return interFlightOrderId;
    }

    public static void setInterFlightOrderId(String interFlightOrderId) {
        SmeCache.interFlightOrderId = interFlightOrderId;
    }

    public static List<Nationality> getNationalityList() {
        return nationalityList;
    }

    public static void setNationalityList(List<Nationality> nationalityList) {
        SmeCache.nationalityList = nationalityList;
    }

    public static List<HotelCity> getHotelCityList() {
        return hotelCityList;
    }

    public static void setHotelCityList(List<HotelCity> hotelCityList) {
        SmeCache.hotelCityList = hotelCityList;
    }

    /**
     * Returns true until setPrivacyProtected(false) has been called.
     */
    public static boolean isPrivacyProtected() {
        return isPrivacyProtected;
    }

    public static void setPrivacyProtected(boolean privacyProtected) {
        isPrivacyProtected = privacyProtected;
    }

    /**
     * Returns the stored string unchanged, or null if the setter has not run yet.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        SmeCache.baseUrl = baseUrl;
    }

    public static List<Passenger> getPassengersForQuery() {
        return passengersForQuery;
    }

    public static void setPassengersForQuery(List<Passenger> passengersForQuery) {
        SmeCache.passengersForQuery = passengersForQuery;
    }

    public static String getFlightIndex() {
        return flightIndex;
    }

    public static void setFlightIndex(String flightIndex) {
        SmeCache.flightIndex = flightIndex;
    }

    /**
     * Returns 0.0f until the amount fluctuation has been set.
     */
    public static float getI18nAmountFluctuation() {
        return i18nAmountFluctuation;
    }

    public static void setI18nAmountFluctuation(float i18nAmountFluctuation) {
        SmeCache.i18nAmountFluctuation = i18nAmountFluctuation;
    }

    public static float getI18nTaxFluctuation() {
        return i18nTaxFluctuation;
    }

    public static void setI18nTaxFluctuation(float i18nTaxFluctuation) {
        SmeCache.i18nTaxFluctuation = i18nTaxFluctuation;
    }

    /**
     * Returns 0 until a version number has been stored.
     */
    public static int getNewFlightCityVersion() {
        return newFlightCityVersion;
    }

    public static void setNewFlightCityVersion(int newFlightCityVersion) {
        SmeCache.newFlightCityVersion = newFlightCityVersion;
    }

    public static List<EmployeeListDataDTO> getEmployeesForQuery() {
        return employeesForQuery;
    }

    public static void setEmployeesForQuery(List<EmployeeListDataDTO> employeesForQuery) {
        SmeCache.employeesForQuery = employeesForQuery;
    }

    /**
     * Returns the stored travel rule, or null if none has been set.
     */
    public static TravelRuleDetailDTO getTravelRule() {
        return travelRule;
    }

    /**
     * Overwrites any earlier rule. No copy is made, so later changes to the passed object are
     * visible through getTravelRule.
     */
    public static void setTravelRule(TravelRuleDetailDTO travelRule) {
        SmeCache.travelRule = travelRule;
    }
}
