// Stand-in for the app's server: the hotel paths (search, rooms, pictures, fees, arrival times, booking, history).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hotel paths answered from hotels.json (hotels with their rooms, prices per night), hotelzones.json,
 * hotelfees.json and the hotel orders of orders.json. Lists travel as one text: the JSON of the
 * list, under data.value.
 */
public class Hotel {
    /** Hotels farther than this from the search's point (metres) are not near it. */
    private static final double NEAR = 20000;
    private final Store store;

    public Hotel(Store store) {
        this.store = store;
    }

    /**
     * param[cityId], param[dateCheckIn], param[dateCheckOut], param[priceFrom], param[priceTo],
     * param[keyword], param[brandIds][], param[business], param[distinct], param[latitude] and
     * param[longitude] (hotels within NEAR of the point), param[sort] (DistanceAsc, RateAsc, else
     * the data's order), param[pageIndex], param[pageSize]: {rows, totalPages, totalCounts}, a
     * hotel's salePrice being its lowest room price and available whether any room is left.
     */
    public Object hotelList(Call call) throws Exception {
        checkStay(call.param("param[dateCheckIn]"), call.param("param[dateCheckOut]"));
        double from = number(call.param("param[priceFrom]"), 0);
        double to = number(call.param("param[priceTo]"), Double.MAX_VALUE);
        String keyword = call.param("param[keyword]");
        List<String> brands = call.params("param[brandIds][]");
        String business = call.param("param[business]");
        String district = call.param("param[distinct]");
        boolean located = call.param("param[latitude]") != null && call.param("param[longitude]") != null;
        double lat = number(call.param("param[latitude]"), 0);
        double lon = number(call.param("param[longitude]"), 0);
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode hotel : store.list("hotels")) {
            double lowest = Double.MAX_VALUE;
            boolean available = false;
            for (JsonNode room : hotel.path("rooms")) {
                lowest = Math.min(lowest, room.path("price").asDouble());
                available |= room.path("avail").asInt() > 0;
            }
            if (hotel.path("cityId").asText().equals(call.param("param[cityId]")) && lowest >= from && lowest <= to
                    && (keyword == null || hotel.path("hotelName").asText().contains(keyword) || hotel.path("address").asText().contains(keyword))
                    && (brands.isEmpty() || brands.contains(hotel.path("brandId").asText()))
                    && (business == null || business.equals(hotel.path("business").asText()))
                    && (district == null || district.equals(hotel.path("district").asText()))
                    && (!located || distance(hotel, lat, lon) <= NEAR)) {
                ObjectNode info = hotel.deepCopy();
                info.remove("rooms");
                info.remove("images");
                found.add(info.put("salePrice", lowest).put("available", available));
            }
        }
        if ("DistanceAsc".equals(call.param("param[sort]")) && located) {
            found.sort(Comparator.comparingDouble(hotel -> distance(hotel, lat, lon)));
        } else if ("RateAsc".equals(call.param("param[sort]"))) {
            found.sort(Comparator.comparingDouble(hotel -> hotel.path("salePrice").asDouble()));
        }
        int size = (int) number(call.param("param[pageSize]"), 20);
        int index = (int) number(call.param("param[pageIndex]"), 1);
        ObjectNode list = Backend.MAPPER.createObjectNode().put("totalCounts", found.size()).put("totalPages", (found.size() + size - 1) / size);
        ArrayNode rows = list.putArray("rows");
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(found.size(), index * size); i++) {
            rows.add(found.get(i));
        }
        return value(list);
    }

    /** hotelId, dateCheckIn, dateCheckOut: each room of the hotel with its rate, payments and rooms left. */
    public Object roomPrices(Call call) {
        checkStay(call.param("dateCheckIn"), call.param("dateCheckOut"));
        ObjectNode hotel = store.find("hotels", "hotelId", String.valueOf(call.param("hotelId")));
        if (hotel == null) {
            return Backend.reply(4, "酒店不存在");
        }
        ArrayNode prices = Backend.MAPPER.createArrayNode();
        for (JsonNode room : hotel.path("rooms")) {
            ObjectNode price = prices.addObject().put("price", room.path("price").asDouble()).put("roomAvail", room.path("avail").asInt());
            ObjectNode view = room.deepCopy();
            view.remove("price");
            view.remove("refund");
            view.remove("avail");
            price.set("room", view);
            price.putObject("rate").put("code", room.path("code").asText()).put("name", room.path("service").asText())
                    .put("price", room.path("price").asDouble()).put("refund", room.path("refund").asDouble());
            price.putArray("payments").addObject().put("code", "PREPAY").put("name", "预付");
        }
        return Backend.ok(prices);
    }

    /**
     * param[hotelId], param[checkInDate], param[checkOutDate]: {rooms} as a text under data.value,
     * each room with its one rate (the room's code, its service as name, the nightly price as text,
     * status whether a room is left, its payment type).
     */
    public Object roomRates(Call call) throws Exception {
        checkStay(call.param("param[checkInDate]"), call.param("param[checkOutDate]"));
        ObjectNode hotel = hotel(call.param("param[hotelId]"));
        ArrayNode rooms = Backend.MAPPER.createArrayNode();
        for (JsonNode room : hotel.path("rooms")) {
            ObjectNode view = rooms.addObject().put("code", room.path("code").asText()).put("name", room.path("name").asText())
                    .put("description", room.path("service").asText()).put("capacity", room.path("adult").asText())
                    .put("adult", room.path("adult").asText()).put("hotelId", hotel.path("hotelId").asText());
            view.putArray("rates").addObject().put("code", room.path("code").asText()).put("name", room.path("service").asText())
                    .put("price", room.path("price").asText()).put("averageRate", room.path("price").asDouble())
                    .put("status", room.path("avail").asInt() > 0).put("paymentType", room.path("payment").asText());
        }
        ObjectNode detail = Backend.MAPPER.createObjectNode();
        detail.set("rooms", rooms);
        return value(detail);
    }

    /** hotelId: the hotel's pictures, {images} as a text under data.value. */
    public Object images(Call call) throws Exception {
        ObjectNode images = Backend.MAPPER.createObjectNode();
        images.set("images", hotel(call.param("hotelId")).path("images"));
        return value(images);
    }

    /** cityCode: the city's hot zones (without the city) as the JSON of their list (empty for a city without any). */
    public Object hotZones(Call call) throws Exception {
        ArrayNode zones = Backend.MAPPER.createArrayNode();
        for (JsonNode zone : store.list("hotelzones")) {
            if (zone.path("cityCode").asText().equals(call.param("cityCode"))) {
                ObjectNode copy = zone.deepCopy();
                copy.remove("cityCode");
                zones.add(copy);
            }
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", Backend.MAPPER.writeValueAsString(zones))
                .put("version", store.get("versions").path("HOTEL_CITY_VERSION").asInt()));
    }

    /** orderorId: the orderer's company's service fee per room and night, {value}. */
    public Object serviceFee(Call call) {
        call.requireUser();
        ObjectNode orderer = store.find("employees", "id", String.valueOf(call.param("orderorId")));
        if (orderer == null) {
            return Backend.reply(4, "预订人不存在");
        }
        ObjectNode fee = store.find("hotelfees", "companyId", orderer.path("belongCompanyId").asText());
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", fee == null ? 0 : fee.path("price").asDouble()));
    }

    /**
     * hotelId, roomCode, rateCode, paymentType, dateCheckIn, dateCheckOut: {guaranteeStartTime,
     * latestArriveTime}; a room paid at the hotel (SelfPay) must be guaranteed for an arrival after
     * the hotel's guarantee time, a prepaid one never (both times the latest arrival).
     */
    public Object arrivalTime(Call call) {
        checkStay(call.param("dateCheckIn"), call.param("dateCheckOut"));
        ObjectNode hotel = hotel(call.param("hotelId"));
        room(hotel, call.param("roomCode"));
        JsonNode arrival = hotel.path("arrival");
        String latest = arrival.path(1).asText();
        return Backend.ok(Backend.MAPPER.createObjectNode().put("latestArriveTime", latest)
                .put("guaranteeStartTime", "SelfPay".equals(call.param("paymentType")) ? arrival.path(0).asText() : latest));
    }

    /**
     * param[type] HOTEL, param[employeeId], param[cityCode], param[price] (per night): {canPass,
     * data: [{travelRuleId, travelRuleCode, canPass, message}]}: the price must be within the
     * credit of the rule's entry for the city's level (level 0: every city). No rule: passes.
     */
    public Object ruleChecking(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("param[employeeId]")));
        return Backend.ok(checkRule(employee == null ? user : employee, call.param("param[cityCode]"), number(call.param("param[price]"), 0)));
    }

    ObjectNode checkRule(JsonNode employee, String cityCode, double price) {
        ObjectNode result = Backend.MAPPER.createObjectNode();
        ArrayNode checks = result.putArray("data");
        ObjectNode rule = store.find("travelrules", "id", employee.path("travelRuleId").asText());
        ObjectNode city = store.find("hotelcities", "cityCode", String.valueOf(cityCode));
        for (JsonNode limit : rule == null ? Backend.MAPPER.createArrayNode() : rule.path("hotelModifyParams")) {
            if (limit.path("cityLevel").asInt() == 0 || (city != null && limit.path("cityLevel").asInt() == city.path("cityLevel").asInt())) {
                checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "HOTEL_PRICE")
                        .put("canPass", price <= limit.path("credit").asDouble())
                        .put("message", "房价" + Math.round(price) + "元超过差旅标准" + limit.path("credit").asInt() + "元");
            }
        }
        boolean canPass = true;
        for (JsonNode check : checks) {
            canPass &= check.path("canPass").asBoolean();
        }
        return result.put("canPass", canPass);
    }

    /**
     * POST param[guestIds][i], param[guestTypes][i] (CUSTOMER: a traveller, else an employee),
     * param[hotelId], param[roomId], param[priceId], param[checkInDate], param[checkOutDate],
     * param[numOfRooms], param[totalAmount] ((price + fee) × rooms × nights), param[ordererId],
     * param[tagIds][i], param[contactName], param[contactMobile], param[forBusiness] (Y, N),
     * param[remark], param[requestReason] (needed when the room is over the travel rule),
     * param[arrivalLateTime]: a hotel order in orders.json; over the rule it waits for approval, a
     * private stay or a company paying at once waits for payment, otherwise it is booked. {status,
     * id} as a text under data.value.
     */
    public Object createOrder(Call call) throws Exception {
        ObjectNode user = call.requireUser();
        String in = call.param("param[checkInDate]");
        String out = call.param("param[checkOutDate]");
        checkStay(in, out);
        ObjectNode hotel = hotel(call.param("param[hotelId]"));
        ObjectNode room = room(hotel, call.param("param[roomId]"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; call.param("param[guestIds][" + i + "]") != null; i++) {
            String list = "CUSTOMER".equals(call.param("param[guestTypes][" + i + "]")) ? "travellers" : "employees";
            JsonNode guest = store.find(list, "id", call.param("param[guestIds][" + i + "]"));
            if (guest == null) {
                return Backend.reply(4, "入住人不存在");
            }
            names.add(guest.path("name").asText());
        }
        if (names.isEmpty()) {
            return Backend.reply(4, "请选择入住人");
        }
        int rooms = (int) number(call.param("param[numOfRooms]"), 1);
        if (room.path("avail").asInt() < rooms) {
            return Backend.reply(21, room.path("name").asText() + "已满房");
        }
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(in), LocalDate.parse(out));
        ObjectNode fee = store.find("hotelfees", "companyId", user.path("belongCompanyId").asText());
        double unit = room.path("price").asDouble();
        double total = (unit + (fee == null ? 0 : fee.path("price").asDouble())) * rooms * nights;
        if (Math.abs(number(call.param("param[totalAmount]"), 0) - total) > 0.005) {
            return Backend.reply(22, "房价已变化，订单总价为￥" + Math.round(total) + "，请重新预订");
        }
        boolean business = "Y".equals(call.param("param[forBusiness]"));
        boolean overRule = business && !checkRule(user, hotel.path("cityId").asText(), unit).path("canPass").asBoolean();
        String reason = call.param("param[requestReason]");
        if (overRule && Orders.isEmpty(reason)) {
            return Backend.reply(6, "超出差旅标准，请填写超标原因");
        }
        int id = 50000;
        for (JsonNode order : store.list("orders")) {
            if (order.path("id").asText().matches("\\d+")) {
                id = Math.max(id, Integer.parseInt(order.path("id").asText()));
            }
        }
        LocalDateTime now = LocalDateTime.now();
        JsonNode company = store.find("companies", "id", user.path("belongCompanyId").asText());
        ObjectNode city = store.find("hotelcities", "cityCode", hotel.path("cityId").asText());
        ObjectNode order = store.list("orders").addObject().put("id", String.valueOf(id + 1))
                .put("code", "SH" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))).put("discr", "SME_HOTEL_ORDER").put("type", "HOTEL")
                .put("ordererId", user.path("id").asText()).put("ordererName", user.path("name").asText()).putNull("assessorId")
                .put("belongCompanyId", user.path("belongCompanyId").asText()).put("belongCompanyName", user.path("belongCompanyName").asText())
                .put("belongCompanyShortName", company == null ? "" : company.path("shortName").asText())
                .put("forBusiness", business ? "Y" : "N").put("createDateTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("requestReason", reason == null ? "" : reason).put("passengerNum", String.valueOf(names.size()))
                .put("arrCityName", city == null ? "" : city.path("name").asText()).put("hotelId", hotel.path("hotelId").asText())
                .put("vehicleName", hotel.path("hotelName").asText()).put("roomTypeName", room.path("name").asText())
                .put("unitPrice", unit).put("numOfRooms", rooms).put("dayNum", nights).put("totalDealPrice", total).put("totalPayPrice", total)
                .put("beginDateTime", in + " 14:00").put("endDateTime", out + " 12:00")
                .put("contactName", call.param("param[contactName]")).put("contactMobile", call.param("param[contactMobile]"))
                .put("arrivalLatestTime", call.param("param[arrivalLateTime]")).put("remark", call.param("param[remark]"));
        ArrayNode guests = order.putArray("passengerNames");
        names.forEach(guests::add);
        Orders.putTags(order, store, call, "param[tagIds]", user);
        Orders.setStatus(order, store, user, business, overRule, "5", "已预订");
        room.put("avail", room.path("avail").asInt() - rooms);
        return value(Backend.MAPPER.createObjectNode().put("status", order.path("statusCode").asText()).put("id", order.path("id").asText()));
    }

    /**
     * limitCount: {beforeMyHotels, beforeHotels}, the hotels of the caller's hotel orders and of the
     * rest of the company's, newest order first, each hotel once, at most limitCount of each.
     */
    public Object history(Call call) {
        ObjectNode user = call.requireUser();
        int limit = (int) number(call.param("limitCount"), 10);
        List<JsonNode> orders = new ArrayList<JsonNode>();
        for (JsonNode order : store.list("orders")) {
            if ("SME_HOTEL_ORDER".equals(order.path("discr").asText())
                    && order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonNode order) -> order.path("createDateTime").asText()).reversed());
        Map<String, JsonNode> mine = new LinkedHashMap<String, JsonNode>();
        Map<String, JsonNode> others = new LinkedHashMap<String, JsonNode>();
        for (JsonNode order : orders) {
            ObjectNode hotel = store.find("hotels", "hotelName", order.path("vehicleName").asText());
            Map<String, JsonNode> to = user.path("id").asText().equals(order.path("ordererId").asText()) ? mine : others;
            if (hotel != null && to.size() < limit && !to.containsKey(hotel.path("hotelId").asText())) {
                ObjectNode info = hotel.deepCopy();
                info.remove("rooms");
                info.remove("images");
                to.put(hotel.path("hotelId").asText(), info.put("salePrice", order.path("unitPrice").asDouble()).put("available", true));
            }
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.putArray("beforeMyHotels").addAll(new ArrayList<JsonNode>(mine.values()));
        data.putArray("beforeHotels").addAll(new ArrayList<JsonNode>(others.values()));
        return Backend.ok(data);
    }

    private ObjectNode hotel(String id) {
        ObjectNode hotel = store.find("hotels", "hotelId", String.valueOf(id));
        if (hotel == null) {
            throw new Backend.Refused(4, "酒店不存在");
        }
        return hotel;
    }

    private static ObjectNode room(ObjectNode hotel, String code) {
        for (JsonNode room : hotel.path("rooms")) {
            if (room.path("code").asText().equals(code)) {
                return (ObjectNode) room;
            }
        }
        throw new Backend.Refused(5, "房型不存在");
    }

    /** {code: 0, data: {value: the JSON of the node}}. */
    private static Object value(JsonNode node) throws Exception {
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", Backend.MAPPER.writeValueAsString(node)));
    }

    /** Metres between the hotel and the point. */
    private static double distance(JsonNode hotel, double lat, double lon) {
        double dLat = Math.toRadians(hotel.path("latitude").asDouble() - lat);
        double dLon = Math.toRadians(hotel.path("longitude").asDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(hotel.path("latitude").asDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Two yyyy-MM-dd dates; refused unless check-out is after check-in, from today on. */
    static void checkStay(String checkIn, String checkOut) {
        try {
            LocalDate in = LocalDate.parse(String.valueOf(checkIn));
            LocalDate out = LocalDate.parse(String.valueOf(checkOut));
            if (in.isBefore(LocalDate.now()) || !out.isAfter(in)) {
                throw new Backend.Refused(1, "入住日期须不早于今天，离店日期须晚于入住日期");
            }
        } catch (DateTimeParseException e) {
            throw new Backend.Refused(1, "日期格式错误");
        }
    }

    private static double number(String text, double otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
