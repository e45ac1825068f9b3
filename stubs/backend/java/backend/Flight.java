// Stand-in for the app's server: the flight calls no screen makes (domestic search, cabin price, international change).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths answered from flights.json, a daily timetable: a flight's cabins carry the adult price,
 * and its full fare, fees and refund rate make up the rest of each price; international changes
 * from i18ntimetable.json and the international orders (is_i18n_ticket) of orders.json.
 */
public class Flight {
    /** Days ahead that flights are sold. */
    static final int PRESALE_DAYS = 365;
    private final Store store;

    public Flight(Store store) {
        this.store = store;
    }

    /** depCityCode, arrCityCode, depDate (yyyy-MM-dd, from today on): the day's flights by departure time, {flights}. */
    public Object flights(Call call) {
        Train.checkDate(call.param("depDate"), PRESALE_DAYS);
        LocalDate date = LocalDate.parse(call.param("depDate"));
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode flight : store.list("flights")) {
            if (flight.path("depCityCode").asText().equals(call.param("depCityCode")) && flight.path("arrCityCode").asText().equals(call.param("arrCityCode"))) {
                found.add(flight);
            }
        }
        found.sort(Comparator.comparing((JsonNode flight) -> flight.path("depTime").asText()));
        ArrayNode flights = Backend.MAPPER.createArrayNode();
        for (JsonNode flight : found) {
            ObjectNode view = flights.addObject().put("code", flight.path("code").asText())
                    .put("depDateTime", date + " " + flight.path("depTime").asText() + ":00")
                    .put("arrDateTime", date.plusDays(flight.path("arrDays").asInt()) + " " + flight.path("arrTime").asText() + ":00")
                    .put("depTerminal", flight.path("depTerminal").asText()).put("arrTerminal", flight.path("arrTerminal").asText())
                    .put("stopNum", flight.path("stopNum").asInt());
            for (String key : new String[] {"airlineCompany", "airplaneType", "depAirport", "arrAirport"}) {
                view.set(key, flight.path(key));
            }
            ArrayNode cabins = view.putArray("cabins");
            ObjectNode lowest = null;
            for (JsonNode cabin : flight.path("cabins")) {
                ObjectNode price = adultPrice(flight, cabin);
                cabins.addObject().put("cabinId", cabin.path("cabinId").asText()).put("code", cabin.path("code").asText())
                        .put("name", cabin.path("name").asText()).put("avaiTicketNum", cabin.path("seats").asInt()).set("adultCabinPrice", price);
                if (cabin.path("seats").asInt() > 0 && (lowest == null || price.path("totalPrice").asDouble() < lowest.path("totalPrice").asDouble())) {
                    lowest = price;
                }
            }
            view.set("lowestAdultCabinPrice", lowest);
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("flights", flights);
        return Backend.ok(data);
    }

    /**
     * POST flightsId, flightId (the flight code), cabinId or cabinCode: the cabin's current price
     * for an adult, a child (half the full fare, half the fuel surcharge, no airport fee) and a
     * baby (a tenth of the full fare, no fees).
     */
    public Object checkCabinPrice(Call call) {
        ObjectNode flight = store.find("flights", "code", String.valueOf(call.param("flightId")));
        JsonNode cabin = null;
        for (JsonNode node : flight == null ? Backend.MAPPER.createArrayNode() : flight.path("cabins")) {
            if (node.path("cabinId").asText().equals(call.param("cabinId")) || node.path("code").asText().equals(call.param("cabinCode"))) {
                cabin = node;
            }
        }
        if (cabin == null) {
            return Backend.reply(4, "航班或舱位不存在");
        }
        if (cabin.path("seats").asInt() <= 0) {
            return Backend.reply(5, "该舱位已售完");
        }
        double full = flight.path("fullPrice").asDouble();
        double fuel = flight.path("fuelSurcharge").asDouble();
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("ADULT", adultPrice(flight, cabin));
        data.set("CHILD", price(flight, Math.round(full / 2), 0, fuel / 2));
        data.set("BABY", price(flight, Math.round(full / 10), 0, 0));
        return Backend.ok(data);
    }

    /**
     * GET employeeId, ticketIds[], dateStr: the international flights on the new date for the
     * route of issued tickets of one order of the caller's company. The search is kept in the
     * session under its flightsId; each price's flightId names a flight and a cabin.
     */
    public Object i18nChangeSearch(Call call) {
        ObjectNode user = call.requireUser();
        List<String> tickets = call.params("ticketIds[]");
        ObjectNode order = null;
        for (JsonNode node : store.list("orders")) {
            if (node.path("is_i18n_ticket").asInt() == 1 && node.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())
                    && hasTickets(node, tickets)) {
                order = (ObjectNode) node;
            }
        }
        if (order == null || !"5".equals(order.path("statusCode").asText())) {
            return Backend.reply(4, "没有可改签的客票");
        }
        Train.checkDate(call.param("dateStr"), PRESALE_DAYS);
        LocalDate date = LocalDate.parse(call.param("dateStr"));
        String flightsId = "chg" + Long.toHexString(System.nanoTime());
        ObjectNode search = Backend.MAPPER.createObjectNode().put("orderId", order.path("id").asText());
        search.set("ticketIds", Backend.MAPPER.valueToTree(tickets));
        ArrayNode options = search.putArray("options");
        ArrayNode flights = Backend.MAPPER.createArrayNode();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
        for (JsonNode flight : store.list("i18ntimetable")) {
            if (!flight.path("depCityCode").asText().equals(order.path("segment").path("depCityCode").asText())
                    || !flight.path("arrCityCode").asText().equals(order.path("segment").path("arrCityCode").asText())) {
                continue;
            }
            ObjectNode found = flights.addObject().put("mark", flight.path("mark").asText());
            ArrayNode segments = found.putArray("flightSegments");
            for (JsonNode segment : flight.path("segments")) {
                ObjectNode view = segment.deepCopy();
                // Times as the client's own search gives them (InterFlight): local date-times, and the server's time.
                view.put("depDateTime", date + "T" + segment.path("depTime").asText() + ":00").put("depCityTime", now)
                        .put("arrDateTime", date.plusDays(segment.path("arrDays").asInt()) + "T" + segment.path("arrTime").asText() + ":00");
                segments.add(view);
            }
            ArrayNode prices = found.putArray("prices");
            for (JsonNode price : flight.path("prices")) {
                String id = flight.path("flightId").asText() + "/" + price.path("CabinCode").asText();
                prices.add(((ObjectNode) price.deepCopy()).put("flightId", id).put("passengerType", "ADULT"));
                options.addObject().put("flightId", id).put("ticketParPrice", price.path("ticketParPrice").asDouble())
                        .put("totalTax", price.path("totalTax").asDouble()).put("cabinName", price.path("cabinName").asText());
            }
        }
        call.session().put("i18nChange:" + flightsId, search);
        ObjectNode data = Backend.MAPPER.createObjectNode().put("code", "0").put("message", "操作成功").put("isFinished", true).put("flightsId", flightsId);
        data.set("data", flights);
        return Backend.ok(data);
    }

    /** POST flightsId, flightId, tmcId: the current price of a flight of a change search, {flightId, ticketParPrice, totalTax, cabinName}. */
    public Object i18nCheckPrice(Call call) {
        ObjectNode user = call.requireUser();
        if (!user.path("belongTmcId").asText().equals(call.param("tmcId"))) {
            return Backend.reply(5, "服务商不符");
        }
        return Backend.ok(changeOption(call, call.param("flightsId"), call.param("flightId")));
    }

    /**
     * POST changeParam[orderId], changeParam[ticketIds][i], changeParam[flightsId],
     * changeParam[flightId], changeParam[employeeId], changeParam[operator]: the tickets of a change
     * search move to the chosen flight; the order is 改签中 until the change is done.
     */
    public Object i18nResign(Call call) {
        ObjectNode option = changeOption(call, call.param("changeParam[flightsId]"), call.param("changeParam[flightId]"));
        ObjectNode search = (ObjectNode) call.session().get("i18nChange:" + call.param("changeParam[flightsId]"));
        List<String> tickets = new ArrayList<String>();
        for (int i = 0; call.param("changeParam[ticketIds][" + i + "]") != null; i++) {
            tickets.add(call.param("changeParam[ticketIds][" + i + "]"));
        }
        ObjectNode order = store.find("orders", "id", search.path("orderId").asText());
        if (!search.path("orderId").asText().equals(call.param("changeParam[orderId]"))
                || !Backend.MAPPER.valueToTree(tickets).equals(search.path("ticketIds")) || !"5".equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "改签的客票与查询不符");
        }
        order.put("statusCode", "6").put("statusName", "改签中").put("changeFlightId", option.path("flightId").asText())
                .put("changeOperator", call.param("changeParam[operator]"));
        call.session().remove("i18nChange:" + call.param("changeParam[flightsId]"));
        return Backend.reply(0, "改签申请已提交");
    }

    /** Whether every ticket id is one of the order's tickets (items). */
    private static boolean hasTickets(JsonNode order, List<String> tickets) {
        List<String> ids = new ArrayList<String>();
        for (JsonNode item : order.path("items")) {
            ids.add(item.path("id").asText());
        }
        return !tickets.isEmpty() && ids.containsAll(tickets);
    }

    /** The option flightId of the caller's change search flightsId; otherwise the call is refused. */
    private static ObjectNode changeOption(Call call, String flightsId, String flightId) {
        call.requireUser();
        Object search = call.session().get("i18nChange:" + flightsId);
        for (JsonNode option : search == null ? Backend.MAPPER.createArrayNode() : ((ObjectNode) search).path("options")) {
            if (option.path("flightId").asText().equals(flightId)) {
                return (ObjectNode) option;
            }
        }
        throw new Backend.Refused(4, "航班不在查询结果中，请重新查询");
    }

    static ObjectNode adultPrice(JsonNode flight, JsonNode cabin) {
        return price(flight, cabin.path("price").asDouble(), flight.path("airportConstructionFee").asDouble(), flight.path("fuelSurcharge").asDouble())
                .put("commissionChargeFromVendor", cabin.path("airlineFee").asDouble());
    }

    /** One passenger's price: fare, its discount on the full fare, fees and the refund fee. */
    private static ObjectNode price(JsonNode flight, double fare, double airportFee, double fuel) {
        double refundPercent = flight.path("refundPercent").asDouble();
        return Backend.MAPPER.createObjectNode().put("ticketPrice", fare).put("ticketParPrice", fare)
                .put("ticketParPriceDiscount", Math.round(fare * 100 / flight.path("fullPrice").asDouble()) / 100.0)
                .put("airportConstructionFee", airportFee).put("fuelSurcharge", fuel).put("totalPrice", fare + airportFee + fuel)
                .put("refundPercent", refundPercent).put("refund", Math.round(fare * refundPercent)).put("commissionChargeFromVendor", 0);
    }
}
