// Stand-in for the app's server: the domestic flight search and cabin price check of ClientService.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths answered from flights.json, a daily timetable: a flight's cabins carry the adult price,
 * and its full fare, fees and refund rate make up the rest of each price.
 */
public class Flight {
    private final Store store;

    public Flight(Store store) {
        this.store = store;
    }

    /** depCityCode, arrCityCode, depDate (yyyy-MM-dd, from today on): the day's flights by departure time, {flights}. */
    public Object flights(Call call) {
        Train.checkDate(call.param("depDate"));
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

    private static ObjectNode adultPrice(JsonNode flight, JsonNode cabin) {
        return price(flight, cabin.path("price").asDouble(), flight.path("airportConstructionFee").asDouble(), flight.path("fuelSurcharge").asDouble());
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
