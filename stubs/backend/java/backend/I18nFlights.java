// Stand-in for the app's server: international flights: cities, fares, fees, person infos, booking.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The paths of this area, answered from i18ncities.json, i18nfares.json (a daily timetable with
 * one fare per cabin), travelrules.json, the employees and travellers; person infos are kept in
 * memory per employee, and orders go to orders.json. Order tags are Flights' path.
 */
public class I18nFlights {
    private static final List<String> CERTIFICATES = Arrays.asList("PASSPORT", "HKM_PASS", "TW_PASS", "HOME_RETURN_PERMIT", "MTPs");
    /** A fare's id: from-to-date^Fi (the entry of that search). */
    private static final Pattern FLIGHTS_ID = Pattern.compile("(\\w+)-(\\w+)-(\\d{4}-\\d{2}-\\d{2})\\^F(\\d+)");

    private final Store store;
    /** Employee id -> (ownerType:ownerId -> person info). */
    private final Map<String, Map<String, ObjectNode>> persons = new ConcurrentHashMap<String, Map<String, ObjectNode>>();

    public I18nFlights(Store store) {
        this.store = store;
    }

    static void routes(Backend backend, Store store) {
        I18nFlights flights = new I18nFlights(store);
        backend.on("/detail/getFlightCityListForI18n.json", flights::cities);
        backend.on("/detail/getFlightCityListByKey.json", flights::cities);
        backend.on("/detail/yfareI18nSearch.json", flights::search);
        backend.on("/detail/tmcQueryEdit.json", flights::queryEdit);
        backend.on("/detail/getServiceFeeItems.json", flights::serviceFees);
        // The domestic check of Flights answers every other type.
        backend.on("/detail/travelRuleChecking.json", call -> "FLIGHT_I".equals(call.param("param[type]"))
                ? flights.travelRule(call) : Flights.ruleChecking(call, store));
        backend.on("/detail/getPersonInfos.json", flights::personInfos);
        backend.on("/detail/savePersonInfos.json", flights::savePersonInfos);
        backend.on("/detail/i18nFlightOrderCreate.json", flights::createOrder);
    }

    /** All cities, or with key those whose name, spelling or code holds it: {code, count, data}. */
    public Object cities(Call call) {
        String key = call.param("key") == null ? "" : call.param("key").trim().toLowerCase();
        ArrayNode found = Backend.MAPPER.createArrayNode();
        for (JsonNode city : store.list("i18ncities")) {
            if (city.path("name").asText().contains(key) || city.path("nameSpell").asText().contains(key)
                    || city.path("code").asText().toLowerCase().contains(key)) {
                found.add(city);
            }
        }
        ObjectNode data = Backend.MAPPER.createObjectNode().put("code", "0").put("count", found.size());
        data.set("data", found);
        return Backend.ok(data);
    }

    /**
     * param[depStation], param[arrStation] (city codes), param[depDate]: every cabin of the day's
     * flights as its own entry F1..Fn, in the short-key form the client reads: A airlines, C
     * [search id, server time], F segments, H fares (ADT [price, .., 5 cabin, .., 11 {XT [tax]}]),
     * J planes, P airports [name, .., .., city], R cabin names. It comes as the text of data.
     */
    public Object search(Call call) throws Exception {
        call.requireUser();
        String from = call.param("param[depStation]");
        String to = call.param("param[arrStation]");
        LocalDate date = date(call.param("param[depDate]"));
        JsonNode fares = store.get("i18nfares");
        ObjectNode dict = Backend.MAPPER.createObjectNode();
        ObjectNode airlines = dict.putObject("A");
        dict.putArray("C").add(from + "-" + to + "-" + date).add(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        ObjectNode flights = dict.putObject("F");
        ObjectNode prices = dict.putObject("H");
        ObjectNode planes = dict.putObject("J");
        ObjectNode airports = dict.putObject("P");
        ObjectNode cabins = dict.putObject("R");
        int i = 0;
        for (JsonNode[] entry : entries(from, to)) {
            String mark = "F" + ++i;
            ArrayNode segments = flights.putObject(mark).putObject("S1").putArray("1");
            for (JsonNode s : entry[0].path("segments")) {
                segments.addArray().add(s.path("airline").asText()).add(s.path("code").asText()).add(s.path("dep").asText())
                        .add(s.path("arr").asText()).add(date.plusDays(s.path("depDays").asInt()).toString()).add(s.path("depTime").asText())
                        .add(date.plusDays(s.path("arrDays").asInt()).toString()).add(s.path("arrTime").asText())
                        .add(s.path("minutes").asText()).add(s.path("plane").asText()).add("")
                        .add(s.path("depTerminal").asText()).add(s.path("arrTerminal").asText());
                airlines.putArray(s.path("airline").asText()).add(fares.path("airlines").path(s.path("airline").asText()).asText());
                planes.putArray(s.path("plane").asText()).add(fares.path("planes").path(s.path("plane").asText()).asText());
                for (String airport : new String[] {s.path("dep").asText(), s.path("arr").asText()}) {
                    JsonNode known = fares.path("airports").path(airport);
                    airports.putArray(airport).add(known.path(0).asText()).add("").add("").add(known.path(1).asText());
                }
            }
            String cabin = entry[1].path("cabin").asText();
            cabins.put(cabin, fares.path("cabins").path(cabin).asText());
            ArrayNode adult = prices.putObject(mark).putObject(cabin).putArray("ADT").add(entry[1].path("price").asText());
            for (int k = 1; k < 11; k++) {
                adult.add(k == 5 ? cabin : "");
            }
            adult.addObject().putArray("XT").add(entry[1].path("tax").asText());
        }
        return Backend.ok(Backend.MAPPER.writeValueAsString(dict));
    }

    /** tmcId: the TMC's fluctuations added to international fares and taxes (none: 0). */
    public Object queryEdit(Call call) {
        call.requireUser();
        JsonNode set = store.get("i18nfares").path("fluctuations").path(String.valueOf(call.param("tmcId")));
        ObjectNode inner = Backend.reply(0, "成功");
        inner.putObject("data").put("i18nAmountFluctuation", set.path("i18nAmountFluctuation").asDouble())
                .put("i18nTaxFluctuation", set.path("i18nTaxFluctuation").asDouble());
        return Backend.ok(inner);
    }

    /** POST companyId (the caller's), orderType, nationOrI18n: the per-ticket service fee of booking an I18N ticket. */
    public Object serviceFees(Call call) {
        ObjectNode user = call.requireUser();
        if (!user.path("belongCompanyId").asText().equals(call.param("companyId"))) {
            return Backend.reply(4, "公司不存在");
        }
        ObjectNode data = Backend.MAPPER.createObjectNode().put("refundServiceFee", false);
        JsonNode fee = store.get("i18nfares").path("serviceFees").path(user.path("belongCompanyId").asText());
        if ("BOOK".equals(call.param("orderType")) && "I18N".equals(call.param("nationOrI18n")) && !fee.isMissingNode()) {
            data.putObject("serviceFee").put("method", "FIXED_PRICE_PER_TICKET").put("value", fee.asDouble());
        }
        return Backend.ok(data);
    }

    /**
     * POST param[type] FLIGHT_I, param[cabinType] (cabin name), param[employeeId]: the employee's
     * travel rule must allow international flights and have the cabin's class (E economy, B
     * business, F first) among its flightCabinType; no rule passes. {canPass, data: [{travelRuleId, travelRuleCode, canPass, message}]}.
     */
    public Object travelRule(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("param[employeeId]")));
        if (employee == null || !employee.path("belongCompanyId").equals(user.path("belongCompanyId"))) {
            return Backend.reply(4, "员工不存在");
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        ArrayNode checks = data.putArray("data");
        JsonNode rule = store.find("travelrules", "id", employee.path("travelRuleId").asText());
        if (rule != null) {
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "FLIGHT_I_BOOKING")
                    .put("canPass", rule.path("flightI18nBooking").asBoolean()).put("message", "差标不允许预订国际机票");
            String name = String.valueOf(call.param("param[cabinType]"));
            String type = "经济舱".equals(name) ? "E" : "头等舱".equals(name) ? "F" : "B";
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "FLIGHT_I_CABIN_TYPE")
                    .put("canPass", rule.path("flightCabinType").asText().contains(type))
                    .put("message", name + "不在差旅标准可订舱位内");
        }
        boolean canPass = true;
        for (JsonNode check : checks) {
            canPass &= check.path("canPass").asBoolean();
        }
        data.put("canPass", canPass);
        return Backend.ok(data);
    }

    /**
     * ids[], types[]: one person info per passenger, in order: the one the caller saved, else one
     * made from the employee or traveller record (certificates other than identity cards, no spelled
     * name or nation yet). {code, data: {code, data}}.
     */
    public Object personInfos(Call call) {
        ObjectNode user = call.requireUser();
        Map<String, ObjectNode> saved = saved(user);
        ArrayNode list = Backend.MAPPER.createArrayNode();
        List<String> types = call.params("types[]");
        for (int i = 0; i < call.params("ids[]").size(); i++) {
            String id = call.params("ids[]").get(i);
            String type = i < types.size() ? types.get(i) : "";
            ObjectNode person = saved.get(type + ":" + id);
            if (person == null) {
                ObjectNode record = passenger(id);
                if (record == null) {
                    return Backend.reply(4, "乘客不存在: " + id);
                }
                person = list.objectNode().put("ownerId", id).put("ownerType", type).put("name", record.path("name").asText())
                        .put("mobile", record.path("mobile").asText()).put("birthday", record.path("birthday").asText(null))
                        .put("gender", "F".equals(record.path("gender").asText()) ? "FEMALE" : "MALE");
                ArrayNode certTypes = person.putArray("certificateType");
                ArrayNode certCodes = person.putArray("certificateCode");
                for (JsonNode certificate : Company.certificates(record)) {
                    if (CERTIFICATES.contains(certificate.path("type").asText())) {
                        certTypes.add(certificate.path("type").asText());
                        certCodes.add(certificate.path("code").asText());
                    }
                }
            }
            list.add(person);
        }
        ObjectNode data = Backend.MAPPER.createObjectNode().put("code", "0");
        data.set("data", list);
        return Backend.ok(data);
    }

    /**
     * POST infos[i][field] (certificateType and certificateCode as infos[i][field][j]): each person
     * needs an owner, a spelled name SURNAME/GIVEN and at least one international certificate with
     * its number; all are kept for the caller.
     */
    public Object savePersonInfos(Call call) {
        ObjectNode user = call.requireUser();
        List<ObjectNode> infos = indexed(call, "infos");
        if (infos.isEmpty()) {
            return Backend.reply(1, "没有乘客信息");
        }
        for (ObjectNode info : infos) {
            String name = info.path("name").asText();
            if (info.path("ownerId").asText().isEmpty() || passenger(info.path("ownerId").asText()) == null) {
                return Backend.reply(2, "乘客不存在: " + name);
            }
            if (!info.path("nameSpell").asText().matches("[A-Z]+/[A-Z]+")) {
                return Backend.reply(3, "乘客" + name + "的姓名拼音格式不正确");
            }
            JsonNode types = info.path("certificateType");
            if (types.size() == 0 || types.size() != info.path("certificateCode").size()) {
                return Backend.reply(3, "请添加乘客" + name + "的证件信息");
            }
            for (int j = 0; j < types.size(); j++) {
                if (!CERTIFICATES.contains(types.path(j).asText()) || info.path("certificateCode").path(j).asText().isEmpty()) {
                    return Backend.reply(3, "乘客" + name + "的证件不能用于国际航班");
                }
            }
        }
        for (ObjectNode info : infos) {
            saved(user).put(info.path("ownerType").asText() + ":" + info.path("ownerId").asText(), info);
        }
        return Backend.ok(Backend.reply(0, "保存成功"));
    }

    /**
     * POST createParam[...]: the fare named by flightsId ("search id^Fi") and flightId ("..^cabin"),
     * for passengers whose certificate was confirmed (saved person info), at
     * totalDealPrice = (fare + tax + fluctuations + service fee) per ticket, with the caller's
     * password. With a requestReason the order waits for the company's reviewer (14), else for
     * payment (2); it is added to orders.json.
     */
    public Object createOrder(Call call) {
        ObjectNode user = call.requireUser();
        if (!user.path("pwd").asText().equals(call.param("createParam[pwd]"))) {
            return Backend.reply(3, "密码错误");
        }
        Matcher id = FLIGHTS_ID.matcher(String.valueOf(call.param("createParam[flightsId]")));
        List<JsonNode[]> entries = id.matches() ? entries(id.group(1), id.group(2)) : new ArrayList<JsonNode[]>();
        int index = id.matches() ? Integer.parseInt(id.group(4)) - 1 : -1;
        if (index < 0 || index >= entries.size()
                || !String.valueOf(call.param("createParam[flightId]")).endsWith("^" + entries.get(index)[1].path("cabin").asText())) {
            return Backend.reply(4, "航班信息已失效，请重新查询");
        }
        JsonNode flight = entries.get(index)[0];
        JsonNode fare = entries.get(index)[1];
        LocalDate date = date(id.group(3));
        List<String> passengerIds = array(call, "createParam[passengerIds]");
        List<String> passengerTypes = array(call, "createParam[passengerTypes]");
        List<String> certTypes = array(call, "createParam[passengerCertificateTypes]");
        List<String> certCodes = array(call, "createParam[passengerCertificateCodes]");
        if (passengerIds.isEmpty() || passengerIds.size() > 9) {
            return Backend.reply(5, "乘客人数须为1至9人");
        }
        ArrayNode names = Backend.MAPPER.createArrayNode();
        for (int i = 0; i < passengerIds.size(); i++) {
            ObjectNode record = passenger(passengerIds.get(i));
            String type = i < passengerTypes.size() ? passengerTypes.get(i) : "";
            ObjectNode person = saved(user).get(type + ":" + passengerIds.get(i));
            String certType = i < certTypes.size() ? certTypes.get(i) : "";
            String certCode = i < certCodes.size() ? certCodes.get(i) : "";
            if (record == null) {
                return Backend.reply(5, "乘客不存在: " + passengerIds.get(i));
            }
            if (!CERTIFICATES.contains(certType) || person == null || !holds(person, certType, certCode)) {
                return Backend.reply(6, "请先确认乘客" + record.path("name").asText() + "的国际机票证件信息");
            }
            names.add(record.path("name").asText());
        }
        JsonNode fluctuation = store.get("i18nfares").path("fluctuations").path(user.path("belongTmcId").asText());
        double ticket = fare.path("price").asDouble() + fluctuation.path("i18nAmountFluctuation").asDouble()
                + fare.path("tax").asDouble() + fluctuation.path("i18nTaxFluctuation").asDouble();
        double fee = store.get("i18nfares").path("serviceFees").path(user.path("belongCompanyId").asText()).asDouble();
        double total = (ticket + fee) * passengerIds.size();
        if (!String.format("%.2f", total).equals(String.format("%.2f", number(call.param("createParam[totalDealPrice]"))))) {
            return Backend.reply(7, "价格已变化，请重新查询航班");
        }
        String reason = call.param("createParam[requestReason]");
        boolean approval = reason != null && !reason.trim().isEmpty();
        JsonNode first = flight.path("segments").path(0);
        JsonNode last = flight.path("segments").path(flight.path("segments").size() - 1);
        JsonNode airports = store.get("i18nfares").path("airports");
        String depTime = date.plusDays(first.path("depDays").asInt()) + " " + first.path("depTime").asText();
        LocalDateTime now = LocalDateTime.now();
        ObjectNode company = store.find("companies", "id", user.path("belongCompanyId").asText());
        ObjectNode order = store.list("orders").addObject()
                .put("id", "fi" + (store.list("orders").size() + 1000)).put("code", "SI" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")))
                .put("discr", "SME_FLIGHT_ORDER").put("type", "FLIGHT").put("isI18n", "Y")
                .put("ordererId", user.path("id").asText()).put("ordererName", user.path("name").asText())
                .put("assessorId", approval ? Orders.assessor(store, user) : null)
                .put("belongCompanyId", user.path("belongCompanyId").asText()).put("belongCompanyName", company.path("name").asText())
                .put("belongCompanyShortName", company.path("shortName").asText()).put("forBusiness", "Y")
                .put("statusCode", approval ? "14" : "2").put("statusName", approval ? "待审批" : "待支付")
                .put("createDateTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("requestReason", approval ? reason : "").put("remark", call.param("createParam[remark]"))
                .put("issueStyle", call.param("createParam[issueStyle]")).put("passengerNum", passengerIds.size())
                .put("totalTicketPrice", ticket * passengerIds.size()).put("totalPayPrice", total)
                .put("depCityName", cityName(airports.path(first.path("dep").asText()).path(1).asText()))
                .put("arrCityName", cityName(airports.path(last.path("arr").asText()).path(1).asText()))
                .put("vehicleCode", first.path("code").asText())
                .put("vehicleName", store.get("i18nfares").path("airlines").path(first.path("airline").asText()).asText())
                .put("depDateTime", depTime).put("beginDateTime", depTime)
                .put("endDateTime", date.plusDays(last.path("arrDays").asInt()) + " " + last.path("arrTime").asText());
        order.set("passengerNames", names);
        order.set("tagIds", Backend.MAPPER.valueToTree(array(call, "createParam[tagIds]")));
        order.putObject("segment").put("flightCode", first.path("code").asText()).put("depCityCode", id.group(1)).put("arrCityCode", id.group(2))
                .put("depCityName", order.path("depCityName").asText()).put("arrCityName", order.path("arrCityName").asText())
                .put("depDateTime", depTime).put("arrDateTime", order.path("endDateTime").asText())
                .put("cabinCode", fare.path("cabin").asText())
                .put("cabinName", store.get("i18nfares").path("cabins").path(fare.path("cabin").asText()).asText())
                .put("airlineCompanyShortName", order.path("vehicleName").asText());
        ObjectNode done = Backend.reply(0, "下单成功");
        done.put("orderId", order.path("id").asText());
        return Backend.ok(done);
    }

    /** Every (flight, fare) flying from one city to the other, in timetable order. */
    private List<JsonNode[]> entries(String from, String to) {
        JsonNode fares = store.get("i18nfares");
        List<JsonNode[]> entries = new ArrayList<JsonNode[]>();
        for (JsonNode flight : fares.path("flights")) {
            JsonNode segments = flight.path("segments");
            if (fares.path("airports").path(segments.path(0).path("dep").asText()).path(1).asText().equals(from)
                    && fares.path("airports").path(segments.path(segments.size() - 1).path("arr").asText()).path(1).asText().equals(to)) {
                for (JsonNode fare : flight.path("fares")) {
                    entries.add(new JsonNode[] {flight, fare});
                }
            }
        }
        return entries;
    }

    /** A departure day from today to a year on. */
    private static LocalDate date(String text) {
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(text));
        } catch (DateTimeParseException e) {
            throw new Backend.Refused(1, "出发日期格式错误: " + text);
        }
        if (date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusYears(1))) {
            throw new Backend.Refused(1, "出发日期须在今天至一年之内");
        }
        return date;
    }

    private Map<String, ObjectNode> saved(ObjectNode user) {
        return persons.computeIfAbsent(user.path("id").asText(), k -> new ConcurrentHashMap<String, ObjectNode>());
    }

    private ObjectNode passenger(String id) {
        ObjectNode record = store.find("employees", "id", String.valueOf(id));
        return record != null ? record : store.find("travellers", "id", String.valueOf(id));
    }

    private static boolean holds(JsonNode person, String type, String code) {
        for (int j = 0; j < person.path("certificateType").size(); j++) {
            if (type.equals(person.path("certificateType").path(j).asText()) && code.equals(person.path("certificateCode").path(j).asText())) {
                return true;
            }
        }
        return false;
    }

    private String cityName(String code) {
        ObjectNode city = store.find("i18ncities", "code", code);
        return city == null ? code : city.path("name").asText();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(String.valueOf(text));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The values prefix[0], prefix[1], ... in order. */
    private static List<String> array(Call call, String prefix) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; call.param(prefix + "[" + i + "]") != null; i++) {
            values.add(call.param(prefix + "[" + i + "]"));
        }
        return values;
    }

    /** The objects sent as prefix[i][field] and prefix[i][field][j] (an array), by i. */
    private static List<ObjectNode> indexed(Call call, String prefix) {
        Map<Integer, ObjectNode> found = new LinkedHashMap<Integer, ObjectNode>();
        Pattern indexed = Pattern.compile(Pattern.quote(prefix) + "\\[(\\d+)\\]\\[(\\w+)\\](?:\\[(\\d+)\\])?");
        for (String key : call.params.keySet()) {
            Matcher m = indexed.matcher(key);
            if (m.matches()) {
                ObjectNode node = found.computeIfAbsent(Integer.valueOf(m.group(1)), k -> Backend.MAPPER.createObjectNode());
                if (m.group(3) == null) {
                    node.put(m.group(2), call.param(key));
                } else {
                    ArrayNode values = node.has(m.group(2)) ? (ArrayNode) node.get(m.group(2)) : node.putArray(m.group(2));
                    while (values.size() <= Integer.parseInt(m.group(3))) {
                        values.add("");
                    }
                    values.set(Integer.parseInt(m.group(3)), call.param(key));
                }
            }
        }
        return new ArrayList<ObjectNode>(found.values());
    }
}
