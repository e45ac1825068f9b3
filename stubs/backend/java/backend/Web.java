// Stand-in for the app's server: hybrid pages, the taxi SDK server and the card-payment server.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths of this area; routes adds them to the backend's table: the hybrid pages (each file of
 * the data folder's h5 folder at its own path, as HTML), the travel service companies' logos,
 * the taxi SDK server's signed calls (POST /v1/remote, from ride.json) and the card-payment
 * server (POST /wirelessbusi/commenurl, from paycards.json and orders.json), which checks and
 * answers but makes no payment.
 */
public class Web {
    private static final Random RANDOM = new Random();

    static void routes(Backend backend, Store store) {
        File data = new File(System.getProperty("sme.backend.data", "stubs/backend/data"));
        pages(backend, new File(data, "h5"), "/h5/");
        // The logos of tmcs.json's productLogoUrl: the data folder's tmc/{id}.png.
        backend.on("/tmc/{id}/logo.png", call -> Files.readAllBytes(new File(data, "tmc/" + call.var("id") + ".png").toPath()));
        Map<String, String> tickets = new ConcurrentHashMap<String, String>();
        backend.on("/v1/remote", call -> remote(backend, store, tickets, call));
        backend.on("/wirelessbusi/commenurl", call -> pay(store, call));
    }

    private static void pages(Backend backend, File dir, String path) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                pages(backend, file, path + file.getName() + "/");
            } else {
                backend.on(path + file.getName(), call -> new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * POST openid, timestamp, noncestr, package ({apiname, params}) and sign, the lower-case hex
     * SHA-1 of openid + appKey + package + timestamp + noncestr: {errno, errmsg, data}. getPageUrl
     * ({page, data}) gives the url of the named page with data as its query; getTicket ({type}: page
     * or api) gives the ticket of the caller's openid for that type.
     */
    static Object remote(Backend backend, Store store, Map<String, String> tickets, Call call) throws Exception {
        JsonNode ride = store.get("ride");
        String openId = call.param("openid");
        String pack = call.param("package");
        if (openId == null || pack == null || call.param("timestamp") == null || call.param("noncestr") == null) {
            return ride(1001, "参数不全");
        }
        if (!sha1(openId + ride.path("appKey").asText() + pack + call.param("timestamp") + call.param("noncestr")).equals(call.param("sign"))) {
            return ride(1002, "签名错误");
        }
        JsonNode request = Backend.MAPPER.readTree(pack);
        JsonNode params = request.path("params");
        String api = request.path("apiname").asText();
        if ("getPageUrl".equals(api)) {
            String page = ride.path("pages").path(params.path("page").asText()).asText(null);
            if (page == null) {
                return ride(1004, "页面不存在");
            }
            StringBuilder url = new StringBuilder(backend.getUrl()).append(page);
            for (Map.Entry<String, JsonNode> entry : params.path("data").properties()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue().asText(), "UTF-8"));
            }
            return ride(0, "ok").set("data", Backend.MAPPER.createObjectNode().put("url", url.toString()));
        }
        if ("getTicket".equals(api)) {
            String type = params.path("type").asText();
            if (!"page".equals(type) && !"api".equals(type)) {
                return ride(1005, "票据类型错误");
            }
            String ticket = tickets.computeIfAbsent(openId + ":" + type, key -> sha1(key + UUID.randomUUID()));
            return ride(0, "ok").set("data", Backend.MAPPER.createObjectNode().put("ticket", ticket));
        }
        return ride(1003, "接口不存在: " + api);
    }

    private static ObjectNode ride(int errno, String errmsg) {
        return Backend.MAPPER.createObjectNode().put("errno", errno).put("errmsg", errmsg);
    }

    /**
     * POST serviceCode, tradNo (an order's code, to be paid) and the card fields: Z3000000 starts the
     * payment of the trade, Z3000001 texts an SMS code to the phone of the test card cardNo, Z3000002
     * checks expiry (YYMM), cvn2, idCardNo and that code. Flat {retCode ("0000": done), retMsg, ...}.
     */
    static Object pay(Store store, Call call) {
        ObjectNode order = call.param("tradNo") == null ? null : store.find("orders", "code", call.param("tradNo"));
        if (order == null) {
            return pay("1003", "交易不存在");
        }
        if (!"2".equals(order.path("statusCode").asText())) {
            return pay("1004", "订单不在待支付状态");
        }
        String service = String.valueOf(call.param("serviceCode"));
        if ("Z3000000".equals(service)) {
            String terminalId = call.param("terminalId");
            if (terminalId == null || terminalId.isEmpty()) {
                terminalId = "T" + sha1(call.param("imei") + call.param("model") + call.param("osVersion")).substring(0, 12);
            }
            return pay("0000", "初始化成功").put("cardType", "1").put("terminalId", terminalId)
                    .put("amount", order.path("totalPayPrice").asText());
        }
        ObjectNode card = call.param("cardNo") == null ? null : store.find("paycards", "cardNo", call.param("cardNo"));
        if (card == null) {
            return pay("2001", "卡号不存在");
        }
        if ("Z3000001".equals(service)) {
            card.put("smsCode", String.format("%06d", RANDOM.nextInt(1000000))).put("smsTradNo", order.path("code").asText());
            return pay("0000", "验证码已发送至" + card.path("mobile").asText().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        if (!"Z3000002".equals(service)) {
            return pay("9999", "未知服务: " + service);
        }
        if (!card.path("expiry").asText().equals(call.param("expiry")) || !card.path("cvn2").asText().equals(call.param("cvn2"))) {
            return pay("2002", "有效期或CVN2错误");
        }
        if (!card.path("idCardNo").asText().equalsIgnoreCase(String.valueOf(call.param("idCardNo")))) {
            return pay("2003", "身份证号与持卡人不符");
        }
        if (!card.path("smsCode").asText("-").equals(call.param("smsCode")) || !order.path("code").asText().equals(card.path("smsTradNo").asText())) {
            return pay("2004", "短信验证码错误");
        }
        card.remove("smsCode");
        return pay("0000", "支付成功").put("tradNo", order.path("code").asText()).put("amount", order.path("totalPayPrice").asText());
    }

    private static ObjectNode pay(String retCode, String retMsg) {
        return Backend.MAPPER.createObjectNode().put("retCode", retCode).put("retMsg", retMsg);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
