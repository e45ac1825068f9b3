// Stand-in for the app's server: the hotel search paths (hotel list, room prices, hot zones).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Hotel paths answered from hotels.json (hotels with their rooms, prices per night) and
 * hotelzones.json. Lists travel as one text: the JSON of the list, under data.value.
 */
public class Hotel {
    private final Store store;

    public Hotel(Store store) {
        this.store = store;
    }

    /**
     * param[cityId], param[dateCheckIn], param[dateCheckOut], param[priceFrom], param[priceTo],
     * param[keyword], param[pageIndex], param[pageSize]: {rows, totalPages, totalCounts}, a hotel's
     * salePrice being its lowest room price and available whether any room is left.
     */
    public Object hotelList(Call call) throws Exception {
        checkStay(call.param("param[dateCheckIn]"), call.param("param[dateCheckOut]"));
        double from = number(call.param("param[priceFrom]"), 0);
        double to = number(call.param("param[priceTo]"), Double.MAX_VALUE);
        String keyword = call.param("param[keyword]");
        ArrayNode found = Backend.MAPPER.createArrayNode();
        for (JsonNode hotel : store.list("hotels")) {
            double lowest = Double.MAX_VALUE;
            boolean available = false;
            for (JsonNode room : hotel.path("rooms")) {
                lowest = Math.min(lowest, room.path("price").asDouble());
                available |= room.path("avail").asInt() > 0;
            }
            if (hotel.path("cityId").asText().equals(call.param("param[cityId]")) && lowest >= from && lowest <= to
                    && (keyword == null || hotel.path("hotelName").asText().contains(keyword) || hotel.path("address").asText().contains(keyword))) {
                ObjectNode info = hotel.deepCopy();
                info.remove("rooms");
                found.add(info.put("salePrice", lowest).put("available", available));
            }
        }
        int size = (int) number(call.param("param[pageSize]"), 20);
        int index = (int) number(call.param("param[pageIndex]"), 1);
        ObjectNode list = Backend.MAPPER.createObjectNode().put("totalCounts", found.size()).put("totalPages", (found.size() + size - 1) / size);
        ArrayNode rows = list.putArray("rows");
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(found.size(), index * size); i++) {
            rows.add(found.get(i));
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", Backend.MAPPER.writeValueAsString(list)));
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

    /** cityCode: the city's hot zones as the JSON of their list (empty for a city without any). */
    public Object hotZones(Call call) throws Exception {
        ArrayNode zones = Backend.MAPPER.createArrayNode();
        for (JsonNode zone : store.list("hotelzones")) {
            if (zone.path("cityCode").asText().equals(call.param("cityCode"))) {
                zones.add(zone);
            }
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("value", Backend.MAPPER.writeValueAsString(zones))
                .put("version", store.get("versions").path("HOTEL_CITY_VERSION").asInt()));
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
