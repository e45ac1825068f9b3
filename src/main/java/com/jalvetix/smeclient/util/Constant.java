/*
 * Holds the app's shared constants: server hosts and the upload path built from them, key strings
 * for passing values between screens, order and travel type codes, booking limits, and parallel
 * lists of arrival-time choices. Every member is static, so no instance is needed. The String and
 * int fields set from literals are compile-time constants that Java copies into the classes that
 * use them, so changing one means recompiling those classes. CURRENT_HOST and the arrays are built
 * once, when the class is first loaded.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.hotel.domain.Host;

public class Constant {

    // ---------------------------------------HostServer----------------------------------------
    public static final String PRO_HOST = "http://prod.example";
    public static final String APP_HOST = "http://app.example";
    public static final String STAGING_HOST = "http://staging.example";
    public static final String DEV_HOST = "http://dev.example";
    public static final String DEV2_HOST = "http://dev2.example";
    public static final String DEV3_HOST = "http://dev3.example";
    /**
     * Selects which of the hosts above the app uses; CURRENT_HOST and ORDER_UPLOAD_IMG_PATH are
     * both built from it, so switching this one value moves both.
     */
    public static final String HOST = PRO_HOST;
    /**
     * Created once at class load from HOST; unlike the String fields it is not a compile-time
     * constant, so callers read it at run time.
     */
    public static final Host CURRENT_HOST = new Host(HOST);
    /**
     * Appends a relative path to HOST, so it follows whichever host HOST names; the relative part
     * starts with '/' because HOST has no trailing slash.
     */
    public static final String ORDER_UPLOAD_IMG_PATH = HOST + "/tmcs_uac/tmc/uploadImg.json";
    public static final String DEFAULT_CHANNEL = "ika";
    //-------------------------------------------------------------------------------------------

    public static final String ORDER_STATUS_NEED_ASSESS = "14";

    public static  final String TICKET_TYPE_SINGLE = "ticket.single";
    public static  final String TICKET_TYPE_ROUND = "ticket.round";
    /**
     * The two round-trip leg values are distinct ints, 0 and 1, kept apart from the string ticket
     * types above.
     */
    public static final int TICKET_TYPE_ROUND_TO = 0;
    public static final int TICKET_TYPE_ROUND_RETURN = 1;

    public static final String FLIGHT_ORDER_EXTRA_TYPE_NORMAL = "NORMAL";
    public static final String FLIGHT_ORDER_EXTRA_TYPE_CIVIL_SERVANTS = "CIVIL_SERVANTS";
    /**
     * Kept as a two-character string; parsing it as a number would lose the leading zero.
     */
    public static final String UNIONPAY_MODE = "00";

    public static final String SETTLE_ACCOUNT_TYPE_NOW_PAY = "0";

    // ------------- extras
    public static final String EXTRA_TO_STATION = "to_station";
    /**
     * The extra keys from here to EXTRA_HOTEL_SEARCH_SRC are exact, case-sensitive strings in
     * mixed styles (dots, dashes, underscores, upper case) and are all distinct; two keys with the
     * same value would overwrite each other in the same map or bundle.
     */
    public static final String EXTRA_FROM_STATION = "from_station";
    public static final String EXTRA_SEAT_TYPE_ARRAYS = "seat_type_arrays";
    public static final String EXTRA_LEAVE_DATE = "leave_date";
    public static final String EXTRA_FLIGHT = "flight";
    public static final String EXTRA_TRAIN_TICKET = "train_ticket";
    /**
     * Differs from EXTRA_FLIGHTS_ID only by the trailing 's', so the two are easy to swap by
     * mistake.
     */
    public static final String EXTRA_FLIGHTS_IDS = "flights_ids";
    public static final String EXTRA_FLIGHTS_ID = "flights_id";
    public static final String EXTRA_CABIN = "cabin";
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";
    public static final String EXTRA_ACCOUNT_PASSWORD = "extra_account_password";
    public static final String EXTRA_TRIP_SEQUENCE = "trip.sequence";
    public static final String EXTRA_BUSINESS_TYPE = "business_type";
    public static final String EXTRA_FROM_FILL_ORDER = "is_from_fill_order";


    public static final String EXTRA_SELECTED_FLIGHTS = "extra.selected-flights";
    public static final String EXTRA_BOOK_NATION_PARAM = "extra.book-nation-param";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ORDER_NUMBER = "order_number";
    public static final String EXTRA_LOCATE_CITY_NAME = "locate_city_name";
    public static final String EXTRA_SELECT_CITY = "select_city";
    public static final String EXTRA_SELECT_START_TIME_FILTER = "select_start_time_filter";
    public static final String EXTRA_SELECT_ARRIVE_TIME_FILTER = "select_arrive_time_filter";
    public static final String EXTRA_SELECT_HOTEL = "select_hotel";
    public static final String EXTRA_SELECT_SORT_TYPE = "select_sort_type";
    public static final String EXTRA_SELECT_SEAT_TYPE_FILTER = "select_seat_type_filter";
    public static final String EXTRA_SELECT_FILTER = "select_filter";
    public static final String EXTRA_SELECT_ROOM_INFO = "select_room";
    public static final String EXTRA_SELECT_SEAT_TYPE= "select_seat_type";
    public static final String EXTRA_SELECT_FILTER_RANGE_START= "select_filter_range_start";
    public static final String EXTRA_SELECT_FILTER_RANGE_END= "select_filter_range_end";
    public static final String EXTRA_SELECTED_SORT_TYPE = "extra_selected_sort_type";
    public static final String EXTRA_IS_RESIGN = "extra_is_resign";
    public static final String EXTRA_RESIGN_LEAVE_DATE = "extra_resign_leave_date";
    public static final String EXTRA_TRAVEL_TYPE = "EXTRA_TRAVEL_TYPE";
    public static final String EXTRA_TRAVEL_IS_INTER = "EXTRA_TRAVEL_is_inter";
    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_MAX_PASSENGER_COUNT = "extra.max-passenger-count";
    public static final String EXTRA_LOCATE_POINT = "locate_point";
    public static final String EXTRA_HOTEL_BRAND_ID = "extra_hotel_brand_id";
    public static final String EXTRA_HOTEL_ICONS = "hotel_icons";
    public static final String EXTRA_HOTEL_SEARCH_LOCATION_POINT = "extra_hotel_search_location_point";
    public static final String EXTRA_SELECT_POINT = "select_point";
    public static final String EXTRA_HOTEL_QUERY = "extra_hotel_query";
    public static final String EXTRA_SORT_TYPES = "extra_sort_types";
    public static final String EXTRA_SORT_TITLE= "extra_sort_title";
    public static final String EXTRA_ARRROVAL_REASON= "EXTRA_ARRROVAL_REASON";
    public static final String EXTRA_CITY_CHOSEN1= "EXTRA_CITY_CHOSEN1";
    public static final String EXTRA_CITY_CHOSEN2= "EXTRA_CITY_CHOSEN2";
    public static final String EXTRA_IS_HOTEL = "is_hotel";

    public static final String EXTRA_HYBRID_ACTION_BAR_TITLE = "extra_action_bar_title";
    public static final String EXTRA_HYBRID_BACK = "extra_back";
    public static final String EXTRA_HYBRID_URL = "extra_url";

    public static final String EXTRA_TMC_COMPANY_ID = "extra.tmc.company-id";
    public static final String EXTRA_FLIGHT_SEARCH_PARAMS = "extra.flight-search.params";
    public static final String EXTRA_CHECK_IN_DATE = "check_in_date";
    public static final String EXTRA_CHECK_OUT_DATE = "check_out_date";
    public static final String EXTRA_KEYWORD = "extra_keyword";
    public static final String EXTRA_MULTI_SELECT_MODE = "extra_multi_select_mode";

    public static final String EXTRA_HOTEL_SEARCH_HISTORY_PARAM = "extra_hotel_search_history_param";
    public static final String EXTRA_HOTEL_SEARCH_SRC = "extra_hotel_search_src";

    //---------------------------------order type-------------------------------
    public static final String EXTRA_ORDER_TYPE_FLIGHT = "SME_FLIGHT_ORDER";
    public static final String EXTRA_ORDER_TYPE_TRAIN = "SME_TRAIN_ORDER";
    public static final String EXTRA_ORDER_TYPE_HOTEL = "SME_HOTEL_ORDER";


    /**
     * Written in hex but equal to 1, 2 and 3; these are plain codes, not bit flags, because 0x1 |
     * 0x2 equals TRAVEL_TYPE_HOTEL, so compare them with == and don't combine them.
     */
    public static final int TRAVEL_TYPE_FLIGHT = 0x1;
    public static final int TRAVEL_TYPE_TRAIN = 0x2;
    public static final int TRAVEL_TYPE_HOTEL = 0x3;

    public static final int FLIGHT_HOUR_LIMIT = 2;

    public static final String INSURANCE_NEED = "NEED";
    public static final String INSURANCE_PRESENT = "PRESENT";
    public static final String INSURANCE_UNDETERMINED = "UNDETERMINED";


    /**
     * Ends with '&', so text appended directly to it is separated by that character, e.g.
     * appending "x" gives "last_booking_city&x".
     */
    public static final String LAST_BOOKING_CITY_PREFIX = "last_booking_city&";
    public static final String HYBRID_ROUTE_TAG = "route";
    /**
     * Has eight entries: index 0 is blank so that indices 1 to 7 run Sunday through Saturday, the
     * same numbering as java.util.Calendar's DAY_OF_WEEK, where Sunday is 1.
     */
    public static final String[] DAY_OF_WEEK = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * This list and the next two are parallel, 13 entries each, so one index picks the same time
     * in all three; labels past midnight carry a next-day prefix while the param and number forms
     * count on past 24. Example: index 7 gives "次日1:00", "25:00" and 25. Any edit must touch all
     * three at the same index.
     */
    public static final String[] ARRIVE_TIME_LIST = new String[]{"18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"};
    public static final String[] ARRIVE_TIME_PARAM_LIST = new String[]{"18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00"};
    public static final int[] ARRIVE_TIME_NUMBER_LIST = new int[]{18,19,20,21,22,23,24,25,26,27,28,29,30};

    /**
     * The same parallel layout with 20 entries starting at 11:00; index 13 is the first past
     * midnight, giving "次日0:00", "24:00" and 24.
     */
    public static final String[] ORDER_ARRIVE_TIME_LIST = new String[]{"11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"};
    public static final String[] ORDER_ARRIVE_TIME_PARAM_LIST = new String[]{"11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00"};
    public static final int[] ORDER_ARRIVE_TIME_NUMBER_LIST = new int[]{11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30};

    /**
     * Both lists have three entries, and at each index the latest time is later than the earliest.
     */
    public static final String[] ARRIVE_EARLIEST_TIME_LIST = new String[]{"14:00", "18:00", "20:00"};
    public static final String[] ARRIVE_LATEST_TIME_LIST = new String[]{"18:00", "20:00", "23:00"};

    /**
     * U+FFE5 is written as a Unicode escape, so the symbol survives whatever encoding the source
     * file is saved in.
     */
    public static final String UNIT_RMB = "\uffe5";

    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME = "name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ID = "id";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_KEYWORD = "keyword";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LATITUDE = "latitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LONGITUDE = "longitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_DISTRICT = "district";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_BUSINESS = "business";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ADDRESS = "address";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_REVIEWSCORE = "reviewScore";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_SOURCE = "source";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_BRANDID = "brandId";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_NAME = "type";
    /**
     * The three TYPE_VALUE strings are values grouped under the "type" key defined just above, not
     * key names themselves.
     */
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_BRAND = "brand";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_NAME = "hotel_name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_LOCATION = "location";

    public static final int WARNING_FLIGHT_TICKET_MAX_NUMBER_LIMIT = 5;
    public static final int FLIGHT_MAX_ORDER_YEAR = 1;

    public static final int HOTEL_MAX_ORDER_DAY = 29;    //客户端限制最多可以预订，从当前日期起的未来多少天
    public static final int HOTEL_MAX_ORDER_DURATION = 20;
    public static final int HOTEL_MAX_PRICE = 3000;


    public static final int TRAIN_MAX_ORDER_DAY = 29;    //客户端限制最多可以预订，从当前日期起的未来多少天
    public static final int TRAIN_MAX_PASSENGER = 5;

    public static final String TRAVEL_RULE_TYPE_FLIGHT_D = "FLIGHT_D";
    public static final String TRAVEL_RULE_TYPE_FLIGHT_I = "FLIGHT_I";
    public static final String TRAVEL_RULE_TYPE_TRAIN = "TRAIN";
    public static final String TRAVEL_RULE_TYPE_HOTEL = "HOTEL";
    /**
     * A static nested holder, reached as Constant.HotelClusterGrid.WIDTH with no instance, which
     * keeps the two grid sizes apart from the top-level names.
     */
    public static class HotelClusterGrid {
        public static final int WIDTH = 56;
        public static final int HEIGHT = 40;
    }
}
