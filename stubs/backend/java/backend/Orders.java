// Stand-in for the app's server: order lists, trips, order details, approval, payment, refunds, changes and meeting requests.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Paths answered from orders.json (flight, train and hotel orders alike). A caller sees only the
 * orders of their own company; changes of status last until the server stops.
 */
public class Orders {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Certificate types by code and their names, as the app names them. */
    private static final List<String> CERTIFICATE_CODES = Arrays.asList("IDENTITY_CARD", "PASSPORT", "HKM_PASS", "TW_PASS", "HOME_RETURN_PERMIT", "MTPs", "OTHERS");
    private static final String[] CERTIFICATE_NAMES = {"身份证", "护照", "港澳通行证", "台湾通行证", "回乡证", "台胞证", "其他证件"};
    private final Store store;

    public Orders(Store store) {
        this.store = store;
    }

    /**
     * /sme/order.json: the company's orders filtered by ordererOrAssessorId, ordererId (none: the
     * caller's), assessorId, discrs[], status[], excludeStatus[], createDateFrom and forBusiness
     * (Y, N; A or none: both), newest first, as a page {pageSize, pageIndex, totalPageNum,
     * totalRowNum, pageContent}.
     */
    public Object orders(Call call) {
        ObjectNode user = call.requireUser();
        String both = call.param("ordererOrAssessorId");
        String orderer = call.param("ordererId");
        String assessor = call.param("assessorId");
        if (isEmpty(both) && isEmpty(orderer) && isEmpty(assessor)) {
            orderer = user.path("id").asText();
        }
        String business = call.param("forBusiness");
        String from = call.param("createDateFrom");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode order : companyOrders(user)) {
            if ((isEmpty(both) || both.equals(order.path("ordererId").asText()) || both.equals(order.path("assessorId").asText()))
                    && (isEmpty(orderer) || orderer.equals(order.path("ordererId").asText()))
                    && (isEmpty(assessor) || assessor.equals(order.path("assessorId").asText()))
                    && (call.params("discrs[]").isEmpty() || call.params("discrs[]").contains(order.path("discr").asText()))
                    && (call.params("status[]").isEmpty() || call.params("status[]").contains(order.path("statusCode").asText()))
                    && !call.params("excludeStatus[]").contains(order.path("statusCode").asText())
                    && (isEmpty(from) || order.path("createDateTime").asText().compareTo(from) >= 0)
                    && (isEmpty(business) || "A".equals(business) || business.equals(order.path("forBusiness").asText()))) {
                found.add(order);
            }
        }
        return pageOf(found, call);
    }

    /** The orders newest first, page pageIndex of pageSize: {result: {pageSize, pageIndex, totalPageNum, totalRowNum, pageContent}}. */
    private static Object pageOf(List<JsonNode> found, Call call) {
        found.sort(Comparator.comparing((JsonNode order) -> order.path("createDateTime").asText()).reversed());
        int size = number(call.param("pageSize"), 20);
        int index = number(call.param("pageIndex"), 1);
        ObjectNode page = Backend.MAPPER.createObjectNode().put("pageSize", size).put("pageIndex", index)
                .put("totalPageNum", (found.size() + size - 1) / size).put("totalRowNum", found.size());
        page.set("pageContent", page(found, index, size));
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("result", page);
        return Backend.ok(data);
    }

    /** param[ordererId], param[pageIndex], param[pageSize]: the orderer's trips, cancelled and rejected ones left out, by departure. */
    public Object trips(Call call) {
        ObjectNode user = call.requireUser();
        String orderer = isEmpty(call.param("param[ordererId]")) ? user.path("id").asText() : call.param("param[ordererId]");
        List<JsonNode> trips = new ArrayList<JsonNode>();
        for (JsonNode order : companyOrders(user)) {
            if (orderer.equals(order.path("ordererId").asText()) && !"9".equals(order.path("statusCode").asText())
                    && !"15".equals(order.path("statusCode").asText())) {
                trips.add(order);
            }
        }
        trips.sort(Comparator.comparing((JsonNode order) -> order.path("beginDateTime").asText()));
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("data", page(trips, number(call.param("param[pageIndex]"), 1), number(call.param("param[pageSize]"), 20)));
        return Backend.ok(data);
    }

    /** GET /sme/flight/order.json: the orderer's (none: the caller's) flight orders, newest first, one page as /sme/order.json's. */
    public Object flightOrders(Call call) {
        ObjectNode user = call.requireUser();
        if (!"GET".equals(call.method)) {
            // A POST here is a booking (BookFlightRequest.sme), which Flights.routes sends to Flights.bookOneWay.
            return Backend.reply(405, "不支持的请求: " + call.method + " " + call.path);
        }
        String orderer = isEmpty(call.param("ordererId")) ? user.path("id").asText() : call.param("ordererId");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode order : companyOrders(user)) {
            if ("SME_FLIGHT_ORDER".equals(order.path("discr").asText()) && orderer.equals(order.path("ordererId").asText())) {
                found.add(order);
            }
        }
        return pageOf(found, call);
    }

    /** GET /sme/flight/order/{id}.json: one flight order of the caller's company. */
    public Object flightOrder(Call call) {
        return Backend.ok(order(call, call.var("id"), "SME_FLIGHT_ORDER"));
    }

    /** trainOrderId: one train order of the caller's company, with its passengers and tickets. */
    public Object trainOrder(Call call) {
        return Backend.ok(order(call, call.param("trainOrderId"), "SME_TRAIN_ORDER"));
    }

    /**
     * POST param[orderId], param[operatorId], param[isPass] (Y, N), param[reason], param[orderType]
     * (FLIGHT, TRAIN, HOTEL): the order's assessor passes (to 待支付) or rejects a waiting order; the
     * flight review screen gives no reason, so none is required.
     */
    public Object audit(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "id", String.valueOf(call.param("param[orderId]")));
        if (order == null || !order.path("type").asText().equals(call.param("param[orderType]"))
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            return Backend.reply(4, "订单不存在");
        }
        if (!user.path("id").asText().equals(call.param("param[operatorId]")) || !user.path("id").asText().equals(order.path("assessorId").asText())) {
            return Backend.reply(5, "您不是该订单的审批人");
        }
        if (!"14".equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "订单不在待审批状态");
        }
        if ("Y".equals(call.param("param[isPass]"))) {
            order.put("statusCode", "2").put("statusName", "待支付");
        } else {
            order.put("statusCode", "15").put("statusName", "审批未通过").put("rejectReason", call.param("param[reason]"));
        }
        return Backend.reply(0, "审批成功");
    }

    /** POST orderId, paymentTypeCode: payment of a flight order waiting for it starts (支付中). */
    public Object pay(Call call) {
        ObjectNode order = order(call, call.param("orderId"), "SME_FLIGHT_ORDER");
        if (isEmpty(call.param("paymentTypeCode"))) {
            return Backend.reply(7, "请选择支付方式");
        }
        return change(order, "2", "3", "支付中").put("paymentTypeCode", call.param("paymentTypeCode"));
    }

    /** POST /sme/flight/order/{id}/payment/confirming.json: the started payment is done; the order waits for its tickets. */
    public Object confirmPayment(Call call) {
        return change(order(call, call.var("id"), "SME_FLIGHT_ORDER"), "3", "4", "待出票");
    }

    /** POST orderId, remark, operator: a company that settles by period confirms the issue without paying. */
    public Object confirmIssue(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode order = order(call, call.param("orderId"), "SME_FLIGHT_ORDER");
        if ("0".equals(user.path("belongCompanySettlePeriod").asText())) {
            return Backend.reply(8, "贵公司须在线支付后出票");
        }
        ObjectNode answer = change(order, "2", "4", "待出票");
        if (answer.path("code").asInt() == 0) {
            order.put("remark", call.param("remark")).put("operator", call.param("operator"));
        }
        return answer;
    }

    /**
     * GET flightOrderId: the order as the order view shows it, {data: {orderId, isBusiness,
     * isI18nTicket, statusCode, statusName, totalPayPrice, flightPassengers}}: each passenger with
     * their tickets (the order's items of that name) on the order's segment; an issued ticket of
     * an issued order can be refunded or changed.
     */
    public Object flightView(Call call) {
        ObjectNode order = order(call, call.param("flightOrderId"), "SME_FLIGHT_ORDER");
        ObjectNode view = Backend.MAPPER.createObjectNode().put("orderId", order.path("id").asText())
                .put("isBusiness", order.path("forBusiness").asText()).put("isI18nTicket", order.path("is_i18n_ticket").asInt() == 1 ? "Y" : "N")
                .put("statusCode", order.path("statusCode").asText()).put("statusName", order.path("statusName").asText())
                .put("totalPayPrice", order.path("totalPayPrice").asDouble());
        ArrayNode passengers = view.putArray("flightPassengers");
        for (JsonNode name : order.path("passengerNames")) {
            JsonNode person = person(name.asText(), order.path("belongCompanyId").asText());
            int certificate = CERTIFICATE_CODES.indexOf(person.path("certificateType").asText());
            ObjectNode passenger = passengers.addObject().put("passengerName", name.asText())
                    .put("passengerCertificateTypeName", certificate < 0 ? "" : CERTIFICATE_NAMES[certificate])
                    .put("passengerCertificateCode", person.path("certificateCode").asText());
            ArrayNode tickets = passenger.putArray("tickets");
            boolean open = false;
            for (JsonNode item : order.path("items")) {
                if (name.asText().equals(item.path("passengerName").asText())) {
                    tickets.addObject().put("id", item.path("id").asText()).put("ticketCode", item.path("code").asText())
                            .put("belongOrderId", order.path("id").asText()).putArray("segmentList").add(flightSegment(order));
                    open = "5".equals(order.path("statusCode").asText()) && "5".equals(item.path("statusCode").asText());
                }
            }
            passenger.put("refundFlag", open ? 1 : 0).put("changeFlag", open ? 1 : 0);
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("data", view);
        return Backend.ok(data);
    }

    /** The order's segment with the airline, plane and airports of its flight in the timetables. */
    private ObjectNode flightSegment(JsonNode order) {
        JsonNode s = order.path("segment");
        ObjectNode view = Backend.MAPPER.createObjectNode();
        JsonNode flight = store.find("flights", "code", s.path("flightCode").asText());
        if (flight != null) {
            view.put("airlineCompanyCode", flight.at("/airlineCompany/code").asText()).put("airlineCompanyName", flight.at("/airlineCompany/name").asText())
                    .put("flightTypeName", flight.at("/airplaneType/description").asText())
                    .put("depAirportName", flight.at("/depAirport/shortName").asText()).put("arrAirportName", flight.at("/arrAirport/shortName").asText());
        }
        for (JsonNode i18n : store.list("i18ntimetable")) {
            for (JsonNode leg : i18n.path("segments")) {
                if (leg.path("flightCode").asText().equals(s.path("flightCode").asText())) {
                    view.put("airlineCompanyCode", leg.path("airlineCompanyCode").asText()).put("airlineCompanyName", leg.path("airlineCompanyName").asText())
                            .put("flightTypeName", leg.path("airplaneTypeDescription").asText())
                            .put("depAirportName", leg.path("depAirportShortName").asText()).put("arrAirportName", leg.path("arrAirportShortName").asText());
                }
            }
        }
        LocalDateTime dep = LocalDateTime.parse(s.path("depDateTime").asText(), MINUTE);
        Duration time = Duration.between(dep, LocalDateTime.parse(s.path("arrDateTime").asText(), MINUTE));
        return view.put("flightCode", s.path("flightCode").asText()).put("cabinName", s.path("cabinName").asText())
                .put("flightTime", time.toHours() + "h" + time.toMinutes() % 60 + "m")
                .put("depCityCode", s.path("depCityCode").asText()).put("depCityName", s.path("depCityName").asText())
                .put("arrCityCode", s.path("arrCityCode").asText()).put("arrCityName", s.path("arrCityName").asText())
                .put("depTime", s.path("depDateTime").asText()).put("arrTime", s.path("arrDateTime").asText())
                .put("refundRule", s.path("refundRule").asText(null)).put("endorsementRule", s.path("endorsementRule").asText(null));
    }

    /** The employee or traveller of the company with that name (certificate), or a missing node. */
    private JsonNode person(String name, String companyId) {
        for (String list : new String[] {"employees", "travellers"}) {
            for (JsonNode person : store.list(list)) {
                if (name.equals(person.path("name").asText()) && companyId.equals(person.path("belongCompanyId").asText())) {
                    return person;
                }
            }
        }
        return Backend.MAPPER.missingNode();
    }

    /** POST refundParam[employeeId], [obtOrderIds][i], [ticketCodes][i]: ticket i of order i goes to refund (退票中). */
    public Object refundFlight(Call call) {
        List<String> orders = indexed(call, "refundParam[obtOrderIds]");
        List<String> codes = indexed(call, "refundParam[ticketCodes]");
        List<ObjectNode> tickets = new ArrayList<ObjectNode>();
        for (int i = 0; i < codes.size(); i++) {
            tickets.add(ticket(call, "refundParam", i < orders.size() ? orders.get(i) : null, "code", codes.get(i)));
        }
        return refund(tickets);
    }

    /** POST refundParam[employeeId], [orderId], [ticketIds][i], [ticketCodes][i]: the international tickets of the order go to refund. */
    public Object refundI18nFlight(Call call) {
        List<ObjectNode> tickets = new ArrayList<ObjectNode>();
        for (String id : indexed(call, "refundParam[ticketIds]")) {
            tickets.add(ticket(call, "refundParam", call.param("refundParam[orderId]"), "id", id));
        }
        return refund(tickets);
    }

    private static Object refund(List<ObjectNode> tickets) {
        if (tickets.isEmpty()) {
            return Backend.reply(5, "请选择要退的票");
        }
        for (ObjectNode ticket : tickets) {
            ticket.put("statusCode", "7").put("statusName", "退票中");
        }
        return Backend.reply(0, "退票申请已提交");
    }

    /**
     * POST changeParam[employeeId], [orderIds][i], [ticketIds][i], [ticketCodes][i], [flightsId],
     * [flightId] (flight code), [cabinCode], [cabinId]: the tickets move to a flight of the same
     * route in the timetable; tickets and orders are 改签中 until the change is done.
     */
    public Object changeFlight(Call call) {
        List<String> orders = indexed(call, "changeParam[orderIds]");
        List<ObjectNode> tickets = new ArrayList<ObjectNode>();
        List<String> ids = indexed(call, "changeParam[ticketIds]");
        for (int i = 0; i < ids.size(); i++) {
            tickets.add(ticket(call, "changeParam", i < orders.size() ? orders.get(i) : null, "id", ids.get(i)));
        }
        JsonNode flight = store.find("flights", "code", String.valueOf(call.param("changeParam[flightId]")));
        JsonNode cabin = null;
        for (JsonNode node : flight == null ? Backend.MAPPER.createArrayNode() : flight.path("cabins")) {
            cabin = node.path("cabinId").asText().equals(call.param("changeParam[cabinId]")) ? node : cabin;
        }
        if (tickets.isEmpty() || cabin == null || isEmpty(call.param("changeParam[flightsId]"))) {
            return Backend.reply(5, "航班信息已失效，请重新查询");
        }
        for (String orderId : orders) {
            JsonNode segment = store.find("orders", "id", orderId).path("segment");
            if (!flight.path("depCityCode").asText().equals(segment.path("depCityCode").asText())
                    || !flight.path("arrCityCode").asText().equals(segment.path("arrCityCode").asText())) {
                return Backend.reply(6, "只能改签同一航线的航班");
            }
        }
        for (ObjectNode ticket : tickets) {
            ticket.put("statusCode", "6").put("statusName", "改签中");
        }
        for (String orderId : orders) {
            store.find("orders", "id", orderId).put("statusCode", "6").put("statusName", "改签中")
                    .put("changeFlightId", flight.path("code").asText()).put("changeCabinCode", cabin.path("code").asText());
        }
        return Backend.reply(0, "改签申请已提交");
    }

    /** The issued ticket (item whose field has the value) of an issued flight order of the caller, who must be the employee named. */
    private ObjectNode ticket(Call call, String prefix, String orderId, String field, String value) {
        ObjectNode user = call.requireUser();
        if (!user.path("id").asText().equals(call.param(prefix + "[employeeId]"))) {
            throw new Backend.Refused(5, "操作人不符");
        }
        ObjectNode order = order(call, orderId, "SME_FLIGHT_ORDER");
        for (JsonNode item : order.path("items")) {
            if (item.path(field).asText().equals(value)) {
                if (!"5".equals(order.path("statusCode").asText()) || !"5".equals(item.path("statusCode").asText())) {
                    throw new Backend.Refused(6, "客票" + item.path("code").asText() + "当前状态为" + item.path("statusName").asText() + "，不能退改");
                }
                return (ObjectNode) item;
            }
        }
        throw new Backend.Refused(4, "客票不存在");
    }

    /** The values of key[0], key[1], ... */
    private static List<String> indexed(Call call, String key) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; call.param(key + "[" + i + "]") != null; i++) {
            values.add(call.param(key + "[" + i + "]"));
        }
        return values;
    }

    /**
     * GET hotelOrderId: the hotel order with its hotel's name, address and picture (hotels.json)
     * and a guest item per passenger, {data: HotelOrderDetail}.
     */
    public Object hotelView(Call call) {
        ObjectNode view = order(call, call.param("hotelOrderId"), "SME_HOTEL_ORDER").deepCopy();
        JsonNode hotel = store.find("hotels", "hotelName", view.path("vehicleName").asText());
        view.put("hotelName", view.path("vehicleName").asText()).put("cityName", view.path("arrCityName").asText())
                .put("hotelAddress", hotel == null ? "" : hotel.path("address").asText())
                .put("roomImage", hotel == null ? null : hotel.path("appearancePicUrl").asText());
        ArrayNode items = view.putArray("items");
        for (JsonNode name : view.path("passengerNames")) {
            items.addObject().put("guestName", name.asText());
        }
        return Backend.ok(view);
    }

    /** POST hotelOrderId: a hotel order not yet cancelled or rejected is cancelled (已取消). */
    public Object cancelHotel(Call call) {
        ObjectNode order = order(call, call.param("hotelOrderId"), "SME_HOTEL_ORDER");
        if ("9".equals(order.path("statusCode").asText()) || "15".equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "订单当前状态为" + order.path("statusName").asText() + "，不能退订");
        }
        order.put("statusCode", "9").put("statusName", "已取消");
        return Backend.reply(0, "退订成功");
    }

    /** POST param[orderCode], param[ticketCode]: the refund of a refundable ticket, 5% of its price kept as the fee, {policy, fee, refund}. */
    public Object trainRefundFee(Call call) {
        ObjectNode order = trainOrder(call, call.param("param[orderCode]"));
        trainTicket(order, call.param("param[ticketCode]"), "refundable");
        double price = trainPrice(order);
        double fee = Math.round(price * 5) / 100.0;
        return Backend.ok(Backend.MAPPER.createObjectNode().put("policy", "开车前退票收取票价5%的退票费")
                .put("fee", String.valueOf(fee)).put("refund", String.valueOf(Math.round((price - fee) * 100) / 100.0)));
    }

    /** POST param[orderCode], param[ticketCode]: a refundable ticket goes to refund (退票中). */
    public Object trainRefund(Call call) {
        ObjectNode ticket = trainTicket(trainOrder(call, call.param("param[orderCode]")), call.param("param[ticketCode]"), "refundable");
        ticket.put("statusCode", "7").put("statusName", "退票中").put("refundable", false).put("resignable", false);
        return Backend.reply(0, "退票申请已提交");
    }

    /** POST orderCode, ticketCode, newPrice: the difference of a change, {fee, policy, refund}; a cheaper ticket's refund keeps 5%. */
    public Object trainChangeFee(Call call) {
        ObjectNode order = trainOrder(call, call.param("orderCode"));
        trainTicket(order, call.param("ticketCode"), "resignable");
        double refund = trainPrice(order) - Double.parseDouble(String.valueOf(call.param("newPrice")));
        double fee = refund > 0 ? Math.round(refund * 5) / 100.0 : 0;
        return Backend.ok(Backend.MAPPER.createObjectNode().put("policy", "改签新票价低于原票价时，退还差额并收取差额5%的手续费")
                .put("fee", fee).put("refund", Math.round((refund - fee) * 100) / 100.0));
    }

    /**
     * POST param[orderCode], [ticketCode], [newTrainNumber], [newDate] (ms), [newSeatGrade],
     * [newSeatGradeName], [password]: the ticket changes to the train's seat on the new day. A
     * dearer ticket makes a change order to pay the difference (待支付); otherwise the new ticket
     * is issued at once. {data: {data: {orderId, code, statusCode, statusName, totalPrice}}}.
     */
    public Object trainChange(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode order = trainOrder(call, call.param("param[orderCode]"));
        if (!user.path("pwd").asText().equals(call.param("param[password]"))) {
            return Backend.reply(3, "密码错误");
        }
        ObjectNode old = trainTicket(order, call.param("param[ticketCode]"), "resignable");
        JsonNode seat = null;
        ObjectNode train = store.find("trains", "number", String.valueOf(call.param("param[newTrainNumber]")));
        for (JsonNode node : train == null ? Backend.MAPPER.createArrayNode() : train.path("seats")) {
            seat = node.path("code").asText().equals(call.param("param[newSeatGrade]")) && !"0".equals(node.path("qty").asText()) ? node : seat;
        }
        if (seat == null) {
            return Backend.reply(5, "该车次席别已无票");
        }
        Train.checkDate(Instant.ofEpochMilli(Long.parseLong(String.valueOf(call.param("param[newDate]")))).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString(), Train.PRESALE_DAYS);
        double diff = seat.path("price").asDouble() - trainPrice(order);
        ObjectNode result = order;
        if (diff > 0) {
            result = order.deepCopy().put("id", order.path("id").asText() + "c" + store.list("orders").size())
                    .put("code", order.path("code").asText() + "C").put("totalPayPrice", diff).put("createDateTime", LocalDateTime.now().format(MINUTE));
            result.remove("passengers");
            store.list("orders").add(result.put("statusCode", "2").put("statusName", "待支付"));
        }
        ArrayNode list = null;
        for (JsonNode passenger : order.path("passengers")) {
            for (JsonNode ticket : passenger.path("ticketViewList")) {
                list = ticket == old ? (ArrayNode) passenger.path("ticketViewList") : list;
            }
        }
        old.put("statusCode", "6").put("statusName", "已改签").put("refundable", false).put("resignable", false);
        list.addObject().put("ticketCode", old.path("ticketCode").asText() + "G").put("statusCode", diff > 0 ? "2" : "5")
                .put("statusName", diff > 0 ? "待支付" : "已出票").put("refundable", diff <= 0).put("resignable", false);
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.putObject("data").put("orderId", result.path("id").asText()).put("code", result.path("code").asText())
                .put("statusCode", diff > 0 ? "2" : "5").put("statusName", diff > 0 ? "待支付" : "已出票").put("totalPrice", Math.max(diff, 0));
        return Backend.ok(data);
    }

    /** The train order of the caller's company with that code; otherwise the call is refused. */
    private ObjectNode trainOrder(Call call, String code) {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "code", String.valueOf(code));
        if (order == null || !"SME_TRAIN_ORDER".equals(order.path("discr").asText())
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            throw new Backend.Refused(4, "订单不存在");
        }
        return order;
    }

    /** The order's ticket with that code whose flag (refundable, resignable) is set; otherwise the call is refused. */
    private static ObjectNode trainTicket(JsonNode order, String code, String flag) {
        for (JsonNode passenger : order.path("passengers")) {
            for (JsonNode ticket : passenger.path("ticketViewList")) {
                if (ticket.path("ticketCode").asText().equals(code)) {
                    if (!ticket.path(flag).asBoolean()) {
                        throw new Backend.Refused(6, "车票" + code + "当前状态为" + ticket.path("statusName").asText() + "，不能" + ("refundable".equals(flag) ? "退票" : "改签"));
                    }
                    return (ObjectNode) ticket;
                }
            }
        }
        throw new Backend.Refused(4, "车票不存在");
    }

    /** The price of one ticket of the order: its total over its passengers. */
    private static double trainPrice(JsonNode order) {
        return order.path("totalPayPrice").asDouble() / Math.max(1, order.path("passengerNames").size());
    }

    /**
     * GET param[name], [peopleNum], [budget], [contactName], [contactMobile], [email],
     * [employeeId], [companyId], [type] (1 meeting, 2 trip): a new request of the caller, pending
     * (status 0), in meetingorders.json.
     */
    public Object createMeeting(Call call) {
        ObjectNode user = call.requireUser();
        if (!user.path("id").asText().equals(call.param("param[employeeId]")) || !user.path("belongCompanyId").asText().equals(call.param("param[companyId]"))) {
            return Backend.reply(5, "提交人不符");
        }
        for (String key : new String[] {"name", "peopleNum", "budget", "contactName", "contactMobile", "email", "type"}) {
            if (isEmpty(call.param("param[" + key + "]"))) {
                return Backend.reply(7, "请填写" + key);
            }
        }
        if (!call.param("param[contactMobile]").matches("1\\d{10}") || !call.param("param[peopleNum]").matches("\\d+")
                || !call.param("param[budget]").matches("\\d+(\\.\\d+)?") || !call.param("param[type]").matches("[12]")) {
            return Backend.reply(7, "填写的内容格式不正确");
        }
        ArrayNode meetings = store.list("meetingorders");
        JsonNode company = store.find("companies", "id", user.path("belongCompanyId").asText());
        LocalDateTime now = LocalDateTime.now();
        meetings.addObject().put("id", meetings.size() + 1).put("code", "MT" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")))
                .put("belongCompanyId", user.path("belongCompanyId").asText()).put("belongTmcId", user.path("belongTmcId").asText())
                .put("belongCompanyName", company == null ? "" : company.path("name").asText()).put("employeeId", user.path("id").asText())
                .put("name", call.param("param[name]")).put("peopleNumber", Integer.parseInt(call.param("param[peopleNum]")))
                .put("meetingBudget", Double.parseDouble(call.param("param[budget]"))).put("contactName", call.param("param[contactName]"))
                .put("contactMobile", call.param("param[contactMobile]")).put("email", call.param("param[email]"))
                .put("status", 0).put("type", Integer.parseInt(call.param("param[type]"))).put("createTime", now.format(MINUTE));
        return Backend.reply(0, "提交成功");
    }

    /** GET param[belongCompanyId], [employeeId], [pageIndex], [pageSize]: the employee's requests newest first, {data, totalPageNum}. */
    public Object meetings(Call call) {
        ObjectNode user = call.requireUser();
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode meeting : store.list("meetingorders")) {
            if (meeting.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())
                    && meeting.path("employeeId").asText().equals(call.param("param[employeeId]"))) {
                found.add(meeting);
            }
        }
        found.sort(Comparator.comparing((JsonNode meeting) -> meeting.path("createTime").asText()).thenComparing(meeting -> meeting.path("id").asInt()).reversed());
        int size = number(call.param("param[pageSize]"), 20);
        ObjectNode data = Backend.MAPPER.createObjectNode().put("totalPageNum", (found.size() + size - 1) / size);
        data.set("data", page(found, number(call.param("param[pageIndex]"), 1), size));
        return Backend.ok(data);
    }

    /** Moves the order from one status to the next, or answers why not. */
    private static ObjectNode change(ObjectNode order, String from, String to, String name) {
        if (!from.equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "订单当前状态为" + order.path("statusName").asText() + "，不能进行此操作");
        }
        order.put("statusCode", to).put("statusName", name);
        return Backend.reply(0, "操作成功");
    }

    /** The order of that kind in the caller's company; otherwise the call is refused. */
    private ObjectNode order(Call call, String id, String discr) {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "id", String.valueOf(id));
        if (order == null || !discr.equals(order.path("discr").asText())
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            throw new Backend.Refused(4, "订单不存在");
        }
        return order;
    }

    private List<JsonNode> companyOrders(ObjectNode user) {
        List<JsonNode> orders = new ArrayList<JsonNode>();
        for (JsonNode order : store.list("orders")) {
            if (order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Page index (from 1) of the list. */
    static ArrayNode page(List<JsonNode> list, int index, int size) {
        ArrayNode page = Backend.MAPPER.createArrayNode();
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(list.size(), index * size); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    static int number(String text, int otherwise) {
        try {
            return isEmpty(text) ? otherwise : Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Sets a new order's status: over the travel rule it waits for approval (14); a private trip, or
     * one of a company that settles at once, is to pay (2); else it has the given status.
     */
    static void setStatus(ObjectNode order, Store store, JsonNode user, boolean business, boolean overRule, String code, String name) {
        if (overRule) {
            order.put("statusCode", "14").put("statusName", "待审批").put("assessorId", assessor(store, user));
        } else if (!business || "0".equals(user.path("belongCompanySettlePeriod").asText())) {
            order.put("statusCode", "2").put("statusName", "待支付");
        } else {
            order.put("statusCode", code).put("statusName", name);
        }
    }

    /** The first employee of the user's company who reviews orders, or null. */
    static String assessor(Store store, JsonNode user) {
        for (JsonNode employee : store.list("employees")) {
            if (employee.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())
                    && employee.path("roles").toString().contains("\"ROLE_ORDER_REVIEW\"")) {
                return employee.path("id").asText();
            }
        }
        return null;
    }

    /** Puts the order's tags: {name, value} of each value of the user's company's tags whose id is a param[i]. */
    static void putTags(ObjectNode order, Store store, Call call, String param, JsonNode user) {
        ArrayNode tags = order.putArray("tags");
        for (int i = 0; call.param(param + "[" + i + "]") != null; i++) {
            for (JsonNode tag : store.list("ordertags")) {
                for (JsonNode value : tag.path("selectableValues")) {
                    if (tag.path("companyId").asText().equals(user.path("belongCompanyId").asText())
                            && value.path("id").asText().equals(call.param(param + "[" + i + "]"))) {
                        tags.addObject().put("name", tag.path("name").asText()).put("value", value.path("name").asText());
                    }
                }
            }
        }
    }
}
