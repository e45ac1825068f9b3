// Stand-in for the app's server: the train paths (12306 captcha login, left tickets, prepare order, service fee,
// 12306 account, insurance, travel rule, order creation and payment).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Train paths answered from trains.json (the timetable), orders.json, servicefees.json and
 * insuranceproducts.json. The 12306 login is a captcha: verifyCode draws four random digits into a
 * PNG and keeps them in the caller's session; login must send them back (one try per captcha).
 */
public class Train {
    /** Days ahead that tickets are sold. */
    static final int PRESALE_DAYS = 30;
    private static final Random RANDOM = new Random();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Store store;

    public Train(Store store) {
        this.store = store;
    }

    /** A new captcha: {utoken, verifyCode (the PNG as base64)}; the code waits in the session. */
    public Object verifyCode(Call call) throws IOException {
        call.requireUser();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> session = call.session();
        session.put("trainCode", code);
        session.put("trainToken", token);
        session.remove("trainLogin");
        return Backend.ok(Backend.MAPPER.createObjectNode().put("utoken", token).put("verifyCode", captcha(code)));
    }

    /** GET verifyCode (utoken when sent): right code of the last captcha logs in to 12306. */
    public Object login(Call call) {
        call.requireUser();
        Map<String, Object> session = call.session();
        Object code = session.remove("trainCode");
        String typed = call.param("verifyCode") == null ? "" : call.param("verifyCode").trim();
        if (code == null) {
            return Backend.reply(1, "请先获取验证码");
        }
        if (call.param("utoken") != null && !call.param("utoken").equals(session.get("trainToken"))) {
            return Backend.reply(2, "验证码已失效，请重新获取");
        }
        if (!code.equals(typed)) {
            return Backend.reply(3, "验证码错误");
        }
        session.put("trainLogin", session.get("trainToken"));
        return Backend.reply(0, "登录成功");
    }

    public Object checkLogin(Call call) {
        call.requireUser();
        return call.session().containsKey("trainLogin") ? Backend.reply(0, "已登录") : Backend.reply(1, "未登录12306，请先登录");
    }

    /** depStation, arrStation (code, or a station or city name), depDate yyyy-MM-dd: the trains between. */
    public Object leftTickets(Call call) {
        checkDate(call.param("depDate"), PRESALE_DAYS);
        ArrayNode trains = Backend.MAPPER.createArrayNode();
        for (JsonNode train : store.list("trains")) {
            if (stationMatches(train.path("from"), call.param("depStation")) && stationMatches(train.path("to"), call.param("arrStation"))) {
                ObjectNode schedule = train.deepCopy();
                schedule.put("bookable", available(train).size() > 0);
                trains.add(schedule);
            }
        }
        return Backend.ok(trains);
    }

    /** POST trainId, trainNumber, date: the seat types that still have tickets on that train. */
    public Object prepareOrder(Call call) {
        call.requireUser();
        checkDate(call.param("date"), PRESALE_DAYS);
        ObjectNode train = store.find("trains", "trainId", String.valueOf(call.param("trainId")));
        if (train == null || !train.path("number").asText().equals(call.param("trainNumber"))) {
            return Backend.reply(4, "车次不存在");
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("seats", available(train));
        return Backend.ok(data);
    }

    /** orderCode: a refund captcha for one of the caller's company's train orders. */
    public Object refundCaptcha(Call call) throws IOException {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "code", String.valueOf(call.param("orderCode")));
        if (order == null || !"SME_TRAIN_ORDER".equals(order.path("discr").asText())
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            return Backend.reply(4, "订单不存在");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        call.session().put("refundCode:" + order.path("code").asText(), code);
        return Backend.ok(Backend.MAPPER.createObjectNode().put("captcha", captcha(code)));
    }

    /** The caller's company's service fees, [{code, price}]. */
    public Object serviceFee(Call call) {
        ObjectNode user = call.requireUser();
        ArrayNode fees = Backend.MAPPER.createArrayNode();
        for (JsonNode fee : store.list("servicefees")) {
            if (fee.path("companyId").asText().equals(user.path("belongCompanyId").asText())) {
                fees.add(Backend.MAPPER.createObjectNode().put("code", fee.path("code").asText()).put("price", fee.path("price").asDouble()));
            }
        }
        return Backend.ok(fees);
    }

    /** The 12306 account of the caller's latest train order that used one, {accountName} (null: none). */
    public Object previousAccount(Call call) {
        ObjectNode user = call.requireUser();
        String account = null;
        String latest = "";
        for (JsonNode order : store.list("orders")) {
            if ("SME_TRAIN_ORDER".equals(order.path("discr").asText()) && order.hasNonNull("account12306")
                    && user.path("id").asText().equals(order.path("ordererId").asText())
                    && order.path("createDateTime").asText().compareTo(latest) >= 0) {
                latest = order.path("createDateTime").asText();
                account = order.path("account12306").asText();
            }
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("accountName", account));
    }

    /**
     * forBusiness (Y, N): the insurance categories sold with that kind of trip, each product with its
     * buyMethod: on business trips as the employee's insuranceMethod says (1 NEED, otherwise the
     * traveller decides, UNDETERMINED), on private ones UNDETERMINED.
     */
    public Object insurance(Call call) {
        ObjectNode user = call.requireUser();
        String method = "Y".equals(call.param("forBusiness")) && user.path("insuranceMethod").asInt() == 1 ? "NEED" : "UNDETERMINED";
        ArrayNode categories = Backend.MAPPER.createArrayNode();
        for (JsonNode category : store.list("insuranceproducts")) {
            if (category.path("type").asText().equals(call.var("type"))) {
                ObjectNode copy = ((ObjectNode) category.deepCopy()).without("type");
                for (JsonNode product : copy.path("insuranceProducts")) {
                    ((ObjectNode) product).put("buyMethod", method);
                }
                categories.add(copy);
            }
        }
        return Backend.ok(categories);
    }

    /**
     * POST param[type] TRAIN, param[employeeId], param[trainType] (the number's letter),
     * param[seatType] (seat code): the train against the employee's travel rule.
     */
    public Object ruleChecking(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("param[employeeId]")));
        return Backend.ok(checkRule(employee == null ? user : employee, String.valueOf(call.param("param[trainType]")),
                String.valueOf(call.param("param[seatType]"))));
    }

    /**
     * {canPass, data: [{travelRuleId, travelRuleCode, canPass, message}]}: the number's letter must be
     * among the rule's trainType and the seat code among its trainSeatType. No rule: passes.
     */
    ObjectNode checkRule(JsonNode employee, String trainType, String seatCode) {
        ObjectNode result = Backend.MAPPER.createObjectNode();
        ArrayNode checks = result.putArray("data");
        ObjectNode rule = store.find("travelrules", "id", employee.path("travelRuleId").asText());
        if (rule != null) {
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "TRAIN_TYPE")
                    .put("canPass", !trainType.isEmpty() && rule.path("trainType").asText().contains(trainType))
                    .put("message", trainType + "字头车次不在差旅标准可订车次内");
            checks.addObject().put("travelRuleId", rule.path("id").asInt()).put("travelRuleCode", "TRAIN_SEAT_TYPE")
                    .put("canPass", !seatCode.isEmpty() && rule.path("trainSeatType").asText().contains(seatCode))
                    .put("message", "席别不在差旅标准可订席别内");
        }
        boolean canPass = true;
        for (JsonNode check : checks) {
            canPass &= check.path("canPass").asBoolean();
        }
        return result.put("canPass", canPass);
    }

    /**
     * POST /detail/obtCreateOrder.json, param[...]: pwd, trainNumber, date (millis of the day),
     * fromStationName, toStationName (the places searched), seatGrade, seatGradeName, forBusiness,
     * passengerIds[i] with passengerSourceTypes[i] (EMPLOYEE, CUSTOMER), passengerInsurances[i]
     * [insuranceProductId], tagIds[i], remark, requestReason, chooseSeats, account12306 (the password
     * pwd12306 is not kept). Each ticket costs the seat's price plus the company's service fee, each
     * insurance copy its price. A business trip over the travel rule needs a reason and waits for
     * approval (14); a private trip, or one of a company that settles at once, is to pay (2); else
     * the ticket waits to be issued (4). data.data = {orderId, code, statusCode, statusName, totalPrice}.
     */
    public Object createOrder(Call call) {
        ObjectNode user = call.requireUser();
        if (!user.path("pwd").asText().equals(call.param("param[pwd]"))) {
            return Backend.reply(3, "密码错误");
        }
        ObjectNode train = store.find("trains", "number", String.valueOf(call.param("param[trainNumber]")));
        if (train == null) {
            return Backend.reply(4, "车次不存在");
        }
        LocalDate day;
        try {
            day = Instant.ofEpochMilli(Long.parseLong(call.param("param[date]"))).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (RuntimeException e) {
            return Backend.reply(1, "出发日期格式错误: " + call.param("param[date]"));
        }
        checkDate(day.toString(), PRESALE_DAYS);
        ObjectNode seat = null;
        for (JsonNode each : train.path("seats")) {
            if (each.path("code").asText().equals(call.param("param[seatGrade]"))) {
                seat = (ObjectNode) each;
            }
        }
        if (seat == null) {
            return Backend.reply(5, "该车次没有此席别");
        }
        ArrayNode passengers = Backend.MAPPER.createArrayNode();
        for (int i = 0; call.param("param[passengerIds][" + i + "]") != null; i++) {
            String list = "CUSTOMER".equals(call.param("param[passengerSourceTypes][" + i + "]")) ? "travellers" : "employees";
            JsonNode person = store.find(list, "id", call.param("param[passengerIds][" + i + "]"));
            if (person == null) {
                return Backend.reply(4, "乘客不存在");
            }
            passengers.addObject().put("passengerName", person.path("name").asText())
                    .put("passengerCertificateCode", person.path("certificateCode").asText())
                    .put("passengerCertificateTypeName", person.path("certificateType").asText());
        }
        if (passengers.size() == 0) {
            return Backend.reply(4, "请添加乘客");
        }
        int left = seat.path("qty").asInt();
        if (left == 0 || left > 0 && left < passengers.size()) {
            return Backend.reply(5, seat.path("name").asText() + "余票不足");
        }
        boolean business = "Y".equals(call.param("param[forBusiness]"));
        String number = train.path("number").asText();
        boolean overRule = business && !checkRule(user, number.substring(0, 1), seat.path("code").asText()).path("canPass").asBoolean();
        String reason = call.param("param[requestReason]");
        if (overRule && Orders.isEmpty(reason)) {
            return Backend.reply(6, "超出差旅标准，请填写超标原因");
        }
        double fee = 0;
        for (JsonNode each : store.list("servicefees")) {
            if (each.path("companyId").asText().equals(user.path("belongCompanyId").asText())) {
                fee = each.path("price").asDouble();
                break;
            }
        }
        double total = (seat.path("price").asDouble() + fee) * passengers.size();
        for (int i = 0; call.param("param[passengerInsurances][" + i + "][insuranceProductId]") != null; i++) {
            for (JsonNode category : store.list("insuranceproducts")) {
                for (JsonNode product : category.path("insuranceProducts")) {
                    if (product.path("id").asText().equals(call.param("param[passengerInsurances][" + i + "][insuranceProductId]"))) {
                        total += product.path("price").asDouble();
                    }
                }
            }
        }
        ObjectNode order = order(user, train, seat, day, passengers, total);
        order.put("forBusiness", business ? "Y" : "N").put("requestReason", reason == null ? "" : reason)
                .put("depCityName", call.param("param[fromStationName]")).put("arrCityName", call.param("param[toStationName]"))
                .put("remark", call.param("param[remark]")).put("chooseSeats", call.param("param[chooseSeats]"))
                .put("account12306", call.param("param[account12306]"));
        Orders.setStatus(order, store, user, business, overRule, "4", "待出票");
        Orders.putTags(order, store, call, "param[tagIds]", user);
        if (left > 0) {
            seat.put("qty", String.valueOf(left - passengers.size()));
        }
        store.list("orders").add(order);
        ObjectNode data = Backend.MAPPER.createObjectNode().put("orderId", order.path("id").asText()).put("code", order.path("code").asText())
                .put("statusCode", order.path("statusCode").asText()).put("statusName", order.path("statusName").asText()).put("totalPrice", total);
        return Backend.ok(Backend.MAPPER.createObjectNode().set("data", data));
    }

    /** A new train order of the user's company, shaped as the records of orders.json. */
    private ObjectNode order(ObjectNode user, JsonNode train, JsonNode seat, LocalDate day, ArrayNode passengers, double total) {
        int id = 50000;
        for (JsonNode each : store.list("orders")) {
            if (each.path("id").asText().matches("\\d+")) {
                id = Math.max(id, Integer.parseInt(each.path("id").asText()));
            }
        }
        JsonNode company = store.find("companies", "id", user.path("belongCompanyId").asText());
        LocalDateTime now = LocalDateTime.now();
        String[] duration = train.path("duration").asText().split(":");
        LocalDateTime departs = day.atTime(LocalTime.parse(train.path("from").path("time").asText()));
        LocalDateTime arrives = departs.plusHours(Long.parseLong(duration[0])).plusMinutes(Long.parseLong(duration[1]));
        String code = "ST" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
        ObjectNode order = Backend.MAPPER.createObjectNode().put("id", String.valueOf(id + 1)).put("code", code)
                .put("discr", "SME_TRAIN_ORDER").put("type", "TRAIN").put("ordererId", user.path("id").asText())
                .put("ordererName", user.path("name").asText()).putNull("assessorId")
                .put("belongCompanyId", user.path("belongCompanyId").asText()).put("belongCompanyName", user.path("belongCompanyName").asText())
                .put("belongCompanyShortName", company == null ? "" : company.path("shortName").asText())
                .put("createDateTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).put("passengerNum", String.valueOf(passengers.size()))
                .put("totalPayPrice", total).put("mergeTotalPrice", total).put("vehicleCode", train.path("number").asText())
                .put("depDateTime", departs.format(MINUTE)).put("beginDateTime", departs.format(MINUTE)).put("endDateTime", arrives.format(MINUTE));
        ArrayNode names = order.putArray("passengerNames");
        for (int i = 0; i < passengers.size(); i++) {
            names.add(passengers.get(i).path("passengerName").asText());
            ((ObjectNode) passengers.get(i)).putArray("ticketViewList").addObject().put("ticketCode", code.replace("ST", "E") + i)
                    .put("statusCode", "1").put("statusName", "未出票").put("refundable", false).put("resignable", false);
        }
        order.putObject("segment").put("trainNum", train.path("number").asText()).put("departStation", train.path("from").path("name").asText())
                .put("arrStation", train.path("to").path("name").asText()).put("seatGrade", seat.path("code").asText())
                .put("seatGradeName", seat.path("name").asText()).put("departTime", departs.format(MINUTE))
                .put("arrDate", arrives.format(MINUTE)).put("durationTime", train.path("duration").asText());
        order.set("passengers", passengers);
        return order;
    }

    /** POST: the wallet has paid the train order waiting for payment; its tickets wait to be issued. */
    public Object confirmPayment(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode order = store.find("orders", "id", String.valueOf(call.var("id")));
        if (order == null || !"SME_TRAIN_ORDER".equals(order.path("discr").asText())
                || !order.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            return Backend.reply(4, "订单不存在");
        }
        if (!"2".equals(order.path("statusCode").asText())) {
            return Backend.reply(6, "订单当前状态为" + order.path("statusName").asText() + "，不能进行此操作");
        }
        order.put("statusCode", "4").put("statusName", "待出票");
        return Backend.reply(0, "操作成功");
    }

    /** The train's seat types with tickets left (qty not "0"). */
    private static ArrayNode available(JsonNode train) {
        ArrayNode seats = Backend.MAPPER.createArrayNode();
        for (JsonNode seat : train.path("seats")) {
            if (!"0".equals(seat.path("qty").asText())) {
                seats.add(seat);
            }
        }
        return seats;
    }

    /**
     * A station is asked for by its code, its name or its city's name (成都 for 成都东); the code of
     * a city's own station (CDW, 成都) stands for all the city's stations.
     */
    private boolean stationMatches(JsonNode station, String asked) {
        ObjectNode named = asked == null ? null : store.find("trainstations", "code", asked);
        String name = named == null ? asked : named.path("name").asText();
        return asked != null && !asked.isEmpty()
                && (asked.equals(station.path("code").asText()) || station.path("name").asText().startsWith(name));
    }

    /** A yyyy-MM-dd date from today to the end of the presale period (days); otherwise the call is refused. */
    static void checkDate(String text, int presaleDays) {
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(text));
        } catch (DateTimeParseException e) {
            throw new Backend.Refused(1, "出发日期格式错误: " + text);
        }
        LocalDate today = LocalDate.now();
        if (date.isBefore(today)) {
            throw new Backend.Refused(1, "出发日期不能早于今天");
        }
        if (date.isAfter(today.plusDays(presaleDays))) {
            throw new Backend.Refused(2, "超出预售期");
        }
    }

    /** The code drawn as a small PNG (digits on noise), base64. */
    static String captcha(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(36), RANDOM.nextInt(100), RANDOM.nextInt(36));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 10 + i * 22, 26 + RANDOM.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
