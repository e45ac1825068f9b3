// Stand-in for the app's server: the train paths (12306 captcha login, left tickets, prepare order, service fee).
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
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Train paths answered from trains.json (the timetable), orders.json and servicefees.json. The
 * 12306 login is a captcha: verifyCode draws four random digits into a PNG and keeps them in the
 * caller's session; login must send them back (one try per captcha).
 */
public class Train {
    /** Days ahead that tickets are sold. */
    static final int PRESALE_DAYS = 30;
    private static final Random RANDOM = new Random();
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

    /** A station is asked for by its code, its name or its city's name (成都 for 成都东). */
    private static boolean stationMatches(JsonNode station, String asked) {
        return asked != null && !asked.isEmpty()
                && (asked.equals(station.path("code").asText()) || station.path("name").asText().startsWith(asked));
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
