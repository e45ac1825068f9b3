// Stand-in for the app's server: domestic flights: search, cabin price, travel rule, booking, pay url.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths of this area; routes adds them to the backend's table. Flights and prices come from the
 * timetable of flights.json (through Flight); a search's flightsId names its date for the booking.
 * Orders go to orders.json, the store the order paths read.
 */
public class Flights {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void routes(Backend backend, Store store) {
        Flight timetable = new Flight(store);
        Map<String, String> searches = new ConcurrentHashMap<String, String>();
        backend.on("/detail/searchNationFlights.json", call -> search(call, timetable, searches));
        backend.on("/detail/checkNationFlightCabinPrice.json", call -> checkPrice(call, timetable));
        backend.on("/sme/order/tag/type.json", call -> Backend.ok(ofCompany(store, "ordertags", call.requireUser())));
        backend.on("/detail/travelRuleChecking.json", call -> ruleChecking(call, store));
        backend.on("/detail/getAllTravelExcessReasons.json", call -> excessReasons(call, store));
        backend.on("/sme/insurance/flight.json", call -> insurance(call, store));
        backend.on("/detail/createNationFlightOrder.json", call -> book(call, store, searches));
        backend.on("/detail/getOrderPayUrl.json", call -> payUrl(call, store));
        // A POST of the flight orders path is the older booking (BookFlightRequest.sme); a GET stays their list.
        Orders orders = new Orders(store);
        backend.on("/sme/flight/order.json", call -> "POST".equals(call.method) ? bookOneWay(call, store, searches) : orders.flightOrders(call));
    }

    /** The call with its params prefix[key] renamed key, as the timetable's paths read them. */
    private static Call unwrap(Call call, String prefix, String... keys) {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        for (String key : keys) {
            params.put(key, call.params(prefix + "[" + key + "]"));
        }
        return new Call(call.method, call.path, params, call.store, call.session);
    }

    /**
     * nationFlightSearchParam[depCityCode], [arrCityCode], [depDate]: the day's flights with the
     * cabins still on sale, as data.jsonData = {flights, flightsId}.
     */
    static Object search(Call call, Flight timetable, Map<String, String> searches) throws Exception {
        call.requireUser();
        JsonNode answer = (JsonNode) timetable.flights(unwrap(call, "nationFlightSearchParam", "depCityCode", "arrCityCode", "depDate"));
        ArrayNode flights = Backend.MAPPER.createArrayNode();
        for (JsonNode flight : answer.path("data").path("flights")) {
            ArrayNode cabins = (ArrayNode) flight.get("cabins");
            for (int i = cabins.size() - 1; i >= 0; i--) {
                if (cabins.get(i).path("avaiTicketNum").asInt() <= 0) {
                    cabins.remove(i);
                }
            }
            if (cabins.size() > 0) {
                flights.add(flight);
            }
        }
        String flightsId = UUID.randomUUID().toString().replace("-", "");
        searches.put(flightsId, call.param("nationFlightSearchParam[depDate]"));
        ObjectNode entity = Backend.MAPPER.createObjectNode().put("flightsId", flightsId);
        entity.set("flights", flights);
        return Backend.ok(Backend.MAPPER.createObjectNode().put("code", 0).put("count", flights.size())
                .put("jsonData", Backend.MAPPER.writeValueAsString(entity)));
    }

    /** POST nationFlightCheckPriceParam[flightId], [cabinId], [cabinCode]: data.jsonData = {ADULT, CHILD, BABY}. */
    static Object checkPrice(Call call, Flight timetable) throws Exception {
        call.requireUser();
        JsonNode answer = (JsonNode) timetable.checkCabinPrice(unwrap(call, "nationFlightCheckPriceParam", "flightId", "cabinId", "cabinCode"));
        if (answer.path("code").asInt() != 0) {
            return answer;
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("code", "0")
                .put("jsonData", Backend.MAPPER.writeValueAsString(answer.get("data"))));
    }

    /** The records of the list that belong to the user's company, without their companyId. */
    private static ArrayNode ofCompany(Store store, String list, JsonNode user) {
        ArrayNode found = Backend.MAPPER.createArrayNode();
        for (JsonNode node : store.list(list)) {
            if (node.path("companyId").asText().equals(user.path("belongCompanyId").asText())) {
                found.add(((ObjectNode) node.deepCopy()).without("companyId"));
            }
        }
        return found;
    }

    /** The cabin of the timetable's flight, or null. */
    private static JsonNode cabin(JsonNode flight, String cabinId) {
        for (JsonNode cabin : flight == null ? Backend.MAPPER.createArrayNode() : flight.path("cabins")) {
            if (cabin.path("cabinId").asText().equals(cabinId)) {
                return cabin;
            }
        }
        return null;
    }

    /**
     * POST param[type] (FLIGHT), param[employeeId], param[flightId], param[cabinId]: the cabin
     * against the employee's travel rule. HOTEL and TRAIN are checked by their areas.
     */
    static Object ruleChecking(Call call, Store store) {
        ObjectNode user = call.requireUser();
        if ("HOTEL".equals(call.param("param[type]"))) {
            return new Hotel(store).ruleChecking(call);
        }
        if ("TRAIN".equals(call.param("param[type]"))) {
            return new Train(store).ruleChecking(call);
        }
        if (!"FLIGHT".equals(call.param("param[type]"))) {
            return Backend.reply(4, "不支持的差标类型: " + call.param("param[type]"));
        }
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("param[employeeId]")));
        ObjectNode flight = store.find("flights", "code", String.valueOf(call.param("param[flightId]")));
        JsonNode cabin = cabin(flight, call.param("param[cabinId]"));
        if (cabin == null) {
            return Backend.reply(5, "航班或舱位不存在");
        }
        return Backend.ok(checkRule(store, employee == null ? user : employee, flight, cabin));
    }

    /**
     * {canPass, data: [{travelRuleId, travelRuleCode, canPass, message}]}: the cabin's class (F
     * first, E economy, B business) must be among the rule's flightCabinType and its discount (price
     * over full fare) at most flightDiscount. No rule: passes.
     */
    static ObjectNode checkRule(Store store, JsonNode employee, JsonNode flight, JsonNode cabin) {
        ObjectNode result = Backend.MAPPER.createObjectNode();
        ArrayNode checks = result.putArray("data");
        ObjectNode rule = store.find("travelrules", "id", employee.path("travelRuleId").asText());
        if (rule != null) {
            String name = cabin.path("name").asText();
            String type = "经济舱".equals(name) ? "E" : "头等舱".equals(name) ? "F" : "B";
            double discount = cabin.path("price").asDouble() / flight.path("fullPrice").asDouble();
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "FLIGHT_CABIN_TYPE")
                    .put("canPass", rule.path("flightCabinType").asText().contains(type))
                    .put("message", flight.path("code").asText() + name + "不在差旅标准可订舱位内");
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "FLIGHT_DISCOUNT")
                    .put("canPass", discount <= rule.path("flightDiscount").asDouble() + 0.0001)
                    .put("message", flight.path("code").asText() + name + "折扣" + Math.round(discount * 100) / 100.0
                            + "超过差旅标准最高折扣" + rule.path("flightDiscount").asDouble());
        }
        boolean canPass = true;
        for (JsonNode check : checks) {
            canPass &= check.path("canPass").asBoolean();
        }
        return result.put("canPass", canPass);
    }

    /** excessReasonType, belongCompanyId: the company's reasons of that type, {data: [{reason}], message}. */
    static Object excessReasons(Call call, Store store) {
        call.requireUser();
        ObjectNode data = Backend.MAPPER.createObjectNode();
        ArrayNode reasons = data.putArray("data");
        for (JsonNode reason : store.list("excessreasons")) {
            if (reason.path("companyId").asText().equals(call.param("belongCompanyId"))
                    && reason.path("type").asText().equals(call.param("excessReasonType"))) {
                reasons.addObject().put("reason", reason.path("reason").asText());
            }
        }
        return Backend.ok(data.put("message", reasons.size() + "条超标原因"));
    }

    /** isCivilServants (Y, N): the flight insurance offered, as the message. */
    static Object insurance(Call call, Store store) {
        call.requireUser();
        JsonNode insurance = store.list("insurances").path(0);
        String price = insurance.path("Y".equals(call.param("isCivilServants")) ? "civilServantsPrice" : "price").asText();
        return Backend.reply(0, insurance.path("name").asText() + " ￥" + price + "/人");
    }

    /**
     * POST createNationFlightOrderParam[...]: pwd, flightsId (a search's id per leg, by orderNo),
     * flights[i][flightId, cabinId, orderNo], passengers[i][passengerId, passengerSourceType],
     * totalPayPrice, forBusiness, requestReason, needInsurance, ignoreCheckCabinPrice, ignoreTripConflict.
     * A total other than the fares' or a passenger's overlapping trip asks to confirm; a business trip over
     * the travel rule needs a reason and waits for approval (14); a private trip, or one of a company
     * that settles at once, is to pay (2); else its tickets are to be issued (4).
     */
    static Object book(Call call, Store store, Map<String, String> searches) {
        ObjectNode user = call.requireUser();
        String p = "createNationFlightOrderParam";
        if (!user.path("pwd").asText().equals(call.param(p + "[pwd]"))) {
            return Backend.reply(3, "密码错误");
        }
        List<JsonNode> passengers = new ArrayList<JsonNode>();
        for (int i = 0; call.param(p + "[passengers][" + i + "][passengerId]") != null; i++) {
            String list = "CUSTOMER".equals(call.param(p + "[passengers][" + i + "][passengerSourceType]")) ? "travellers" : "employees";
            JsonNode passenger = store.find(list, "id", call.param(p + "[passengers][" + i + "][passengerId]"));
            if (passenger == null) {
                return Backend.reply(4, "乘机人不存在");
            }
            passengers.add(passenger);
        }
        if (passengers.isEmpty()) {
            return Backend.reply(4, "请选择乘机人");
        }
        String[] flightsIds = String.valueOf(call.param(p + "[flightsId]")).split(",");
        boolean business = "true".equals(call.param(p + "[forBusiness]"));
        List<ObjectNode> legs = new ArrayList<ObjectNode>();
        List<ObjectNode> cabins = new ArrayList<ObjectNode>();
        double total = 0;
        boolean overRule = false;
        ObjectNode unitPrice = null;
        for (int i = 0; call.param(p + "[flights][" + i + "][flightId]") != null; i++) {
            int orderNo = Integer.parseInt(String.valueOf(call.param(p + "[flights][" + i + "][orderNo]")));
            String date = orderNo < flightsIds.length ? searches.get(flightsIds[orderNo]) : null;
            ObjectNode flight = store.find("flights", "code", call.param(p + "[flights][" + i + "][flightId]"));
            ObjectNode cabin = (ObjectNode) cabin(flight, call.param(p + "[flights][" + i + "][cabinId]"));
            if (date == null || cabin == null) {
                return Backend.reply(5, "航班信息已失效，请重新查询");
            }
            if (cabin.path("seats").asInt() < passengers.size()) {
                return Backend.reply(5, flight.path("code").asText() + "该舱位余票不足");
            }
            LocalDate day = LocalDate.parse(date);
            ObjectNode leg = Backend.MAPPER.createObjectNode().put("flightCode", flight.path("code").asText())
                    .put("depCityCode", flight.path("depCityCode").asText()).put("arrCityCode", flight.path("arrCityCode").asText())
                    .put("depCityName", cityName(store, flight.path("depCityCode").asText()))
                    .put("arrCityName", cityName(store, flight.path("arrCityCode").asText()))
                    .put("depDateTime", day + " " + flight.path("depTime").asText())
                    .put("arrDateTime", day.plusDays(flight.path("arrDays").asInt()) + " " + flight.path("arrTime").asText())
                    .put("cabinCode", cabin.path("code").asText()).put("cabinName", cabin.path("name").asText())
                    .put("airlineCompanyName", flight.path("airlineCompany").path("name").asText())
                    .put("airlineCompanyShortName", flight.path("airlineCompany").path("shortName").asText());
            legs.add(leg);
            cabins.add(cabin);
            unitPrice = unitPrice == null ? Flight.adultPrice(flight, cabin) : unitPrice;
            total += cabin.path("price").asDouble() + flight.path("airportConstructionFee").asDouble() + flight.path("fuelSurcharge").asDouble();
            overRule |= business && !checkRule(store, user, flight, cabin).path("canPass").asBoolean();
        }
        if (legs.isEmpty()) {
            return Backend.reply(5, "请选择航班");
        }
        total *= passengers.size();
        ObjectNode data = Backend.MAPPER.createObjectNode().put("code", "0").put("cabinPriceChangeConfirm", false).put("tripConflictConfirm", false);
        String conflict = conflict(store, passengers, legs);
        if (conflict != null && !"true".equals(call.param(p + "[ignoreTripConflict]"))) {
            return Backend.ok(data.put("tripConflictConfirm", true).put("message", conflict + "，是否继续预订？"));
        }
        double asked = Double.parseDouble(call.param(p + "[totalPayPrice]") == null ? "0" : call.param(p + "[totalPayPrice]"));
        if (Math.abs(asked - total) > 0.005 && !"true".equals(call.param(p + "[ignoreCheckCabinPrice]"))) {
            return Backend.ok(data.put("cabinPriceChangeConfirm", true)
                    .put("message", "舱位价格已变化，订单总价为￥" + Math.round(total) + "，是否继续预订？"));
        }
        String reason = call.param(p + "[requestReason]");
        if (overRule && Orders.isEmpty(reason)) {
            return Backend.reply(6, "超出差旅标准，请填写超标原因");
        }
        ObjectNode order = order(store, user, passengers, legs, total);
        order.set("adultUnitPrice", unitPrice);
        if ("true".equals(call.param(p + "[needInsurance]"))) {
            String price = "true".equals(call.param(p + "[isCivilServants]")) ? "civilServantsPrice" : "price";
            double insurance = store.list("insurances").path(0).path(price).asDouble() * passengers.size() * legs.size();
            order.put("totalInsurancePrice", insurance).put("totalPayPrice", total + insurance);
        }
        order.put("forBusiness", business ? "Y" : "N").put("requestReason", reason == null ? "" : reason)
                .put("remark", call.param(p + "[remark]")).put("issueStyle", call.param(p + "[issueStyle]"));
        Orders.setStatus(order, store, user, business, overRule, "4", "待出票");
        Orders.putTags(order, store, call, p + "[tagIds]", user);
        for (ObjectNode cabin : cabins) {
            cabin.put("seats", cabin.path("seats").asInt() - passengers.size());
        }
        store.list("orders").add(order);
        data.putArray("orderIds").add(order.path("id").asInt());
        return Backend.ok(data.put("message", "预订成功").put("orderStatus", order.path("statusCode").asText())
                .put("totalPayPrice", order.path("totalPayPrice").asText()));
    }

    /**
     * POST /sme/flight/order.json: passengerIds[] with passengerTypes[], flightsId (a search's id),
     * flightId, cabinId or cabinCode, needInsurance, isCivilServants and forBusiness (Y, N), pwd,
     * totalDealPrice, tagIds[], requestReason, issueStyle: booked by book as one leg. The request can
     * confirm nothing, so a changed fare or an overlapping trip is booked as it is (the client
     * compares the answer's adultUnitPrice, and may cancel); the new order as its detail.
     */
    static Object bookOneWay(Call call, Store store, Map<String, String> searches) {
        String p = "createNationFlightOrderParam";
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        for (int i = 0; i < call.params("passengerIds[]").size(); i++) {
            params.put(p + "[passengers][" + i + "][passengerId]", call.params("passengerIds[]").subList(i, i + 1));
            params.put(p + "[passengers][" + i + "][passengerSourceType]", call.params("passengerTypes[]").subList(i, i + 1));
        }
        for (int i = 0; i < call.params("tagIds[]").size(); i++) {
            params.put(p + "[tagIds][" + i + "]", call.params("tagIds[]").subList(i, i + 1));
        }
        String cabinId = call.param("cabinId");
        ObjectNode flight = store.find("flights", "code", String.valueOf(call.param("flightId")));
        for (JsonNode cabin : Orders.isEmpty(cabinId) && flight != null ? flight.path("cabins") : Backend.MAPPER.createArrayNode()) {
            cabinId = cabin.path("code").asText().equals(call.param("cabinCode")) ? cabin.path("cabinId").asText() : cabinId;
        }
        String[][] pairs = {{"[pwd]", call.param("pwd")}, {"[flightsId]", call.param("flightsId")},
                {"[flights][0][flightId]", call.param("flightId")}, {"[flights][0][cabinId]", cabinId}, {"[flights][0][orderNo]", "0"},
                {"[totalPayPrice]", call.param("totalDealPrice")}, {"[requestReason]", call.param("requestReason")},
                {"[issueStyle]", call.param("issueStyle")}, {"[ignoreCheckCabinPrice]", "true"}, {"[ignoreTripConflict]", "true"},
                {"[forBusiness]", String.valueOf("Y".equals(call.param("forBusiness")))},
                {"[needInsurance]", String.valueOf("Y".equals(call.param("needInsurance")))},
                {"[isCivilServants]", String.valueOf("Y".equals(call.param("isCivilServants")))}};
        for (String[] pair : pairs) {
            params.put(p + pair[0], Collections.singletonList(pair[1]));
        }
        JsonNode answer = (JsonNode) book(new Call(call.method, call.path, params, call.store, call.session), store, searches);
        if (answer.path("code").asInt() != 0) {
            return answer;
        }
        ObjectNode order = store.find("orders", "id", answer.path("data").path("orderIds").path(0).asText());
        if (order.path("totalInsurancePrice").asDouble() > 0) {
            order.put("insurancePrice", String.valueOf(Math.round(order.path("totalInsurancePrice").asDouble() / order.path("passengerNum").asInt())));
        }
        return Backend.ok(order);
    }

    /** The first not cancelled or rejected order of a passenger whose trip overlaps a leg, described; or null. */
    private static String conflict(Store store, List<JsonNode> passengers, List<ObjectNode> legs) {
        for (JsonNode order : store.list("orders")) {
            if ("9".equals(order.path("statusCode").asText()) || "15".equals(order.path("statusCode").asText())) {
                continue;
            }
            for (JsonNode passenger : passengers) {
                boolean theirs = false;
                for (JsonNode name : order.path("passengerNames")) {
                    theirs |= name.asText().equals(passenger.path("name").asText());
                }
                for (JsonNode leg : legs) {
                    if (theirs && order.path("beginDateTime").asText().compareTo(leg.path("arrDateTime").asText()) < 0
                            && order.path("endDateTime").asText().compareTo(leg.path("depDateTime").asText()) > 0) {
                        return "乘机人" + passenger.path("name").asText() + "在" + order.path("beginDateTime").asText()
                                + "已有行程（订单" + order.path("code").asText() + "）";
                    }
                }
            }
        }
        return null;
    }

    /** A new flight order of the user's company, shaped as the records of orders.json. */
    private static ObjectNode order(Store store, ObjectNode user, List<JsonNode> passengers, List<ObjectNode> legs, double total) {
        int id = 50000;
        for (JsonNode order : store.list("orders")) {
            if (order.path("id").asText().matches("\\d+")) {
                id = Math.max(id, Integer.parseInt(order.path("id").asText()));
            }
        }
        JsonNode company = store.find("companies", "id", user.path("belongCompanyId").asText());
        LocalDateTime now = LocalDateTime.now();
        ObjectNode first = legs.get(0);
        ObjectNode order = Backend.MAPPER.createObjectNode().put("id", String.valueOf(id + 1))
                .put("code", "SF" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))).put("discr", "SME_FLIGHT_ORDER")
                .put("type", "FLIGHT").put("ordererId", user.path("id").asText()).put("ordererName", user.path("name").asText())
                .putNull("assessorId").put("belongCompanyId", user.path("belongCompanyId").asText())
                .put("belongCompanyName", user.path("belongCompanyName").asText())
                .put("belongCompanyShortName", company == null ? "" : company.path("shortName").asText())
                .put("createDateTime", now.format(MINUTE)).put("passengerNum", passengers.size())
                .put("totalTicketPrice", total).put("totalPayPrice", total)
                .put("depCityName", first.path("depCityName").asText()).put("arrCityName", first.path("arrCityName").asText())
                .put("vehicleCode", first.path("flightCode").asText()).put("vehicleName", first.path("airlineCompanyName").asText())
                .put("depDateTime", first.path("depDateTime").asText()).put("beginDateTime", first.path("depDateTime").asText())
                .put("endDateTime", legs.get(legs.size() - 1).path("arrDateTime").asText());
        ArrayNode names = order.putArray("passengerNames");
        for (JsonNode passenger : passengers) {
            names.add(passenger.path("name").asText());
        }
        order.set("segment", first);
        return order;
    }

    private static String cityName(Store store, String code) {
        ObjectNode city = store.find("flightcities", "code", code);
        return city == null ? code : city.path("name").asText();
    }

    /**
     * orderType (flight, train, hotel), orderId, paymentMethod: the wallet's order string for an
     * order of the caller's company that waits for payment, {value}.
     */
    static Object payUrl(Call call, Store store) {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "id", String.valueOf(call.param("orderId")));
        String discr = "SME_" + String.valueOf(call.param("orderType")).toUpperCase() + "_ORDER";
        if (order == null || !discr.equals(order.path("discr").asText())
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            return Backend.reply(4, "订单不存在");
        }
        if (!"2".equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "订单当前状态为" + order.path("statusName").asText() + "，不能支付");
        }
        String value = "out_trade_no=\"" + order.path("code").asText() + "\"&subject=\"" + order.path("code").asText()
                + "\"&total_fee=\"" + order.path("totalPayPrice").asText() + "\"&payment_type=\"1\"&payment_method=\""
                + call.param("paymentMethod") + "\"";
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", value));
    }
}
