// Stand-in for the app's server: answers the client's calls from the JSON files in stubs/backend/data.
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 that stands in for the app's server. One routing table maps
 * path patterns ("/sme/company/{id}.json") to handlers; an exact path wins over a pattern, then
 * patterns match in table order. Each handler returns an object written as JSON, text written
 * as an HTML page, or the bytes of a PNG image.
 */
public class Backend {
    /** One path's answer, computed from the call and the data. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final String SESSION_COOKIE = "JSESSIONID";
    public static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern NAME = Pattern.compile("\\{([A-Za-z][A-Za-z0-9]*)\\}");

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Map<String, Pattern> patterns = new LinkedHashMap<String, Pattern>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
    private final Store store;
    private HttpServer server;

    private Backend(Store store) {
        this.store = store;
        Sme sme = new Sme(store);
        Notes notes = new Notes(store);
        // The routing table: one line per path.
        on("/sme/employee/login.json", sme::login);
        on("/sme/employee/logout.json", sme::logout);
        on("/sme/company/{id}.json", sme::company);
        on("/sme/newclient/version.json", sme::clientVersion);
        on("/sme/version/flightcities.json", sme::flightCities);
        on("/sme/version/trainstations.json", sme::trainStations);
        on("/sme/train/station.json", sme::trainStations);
        on("/sme/version/hotelcities.json", sme::hotelCities);
        on("/sme/{key}/version.json", sme::dataVersion);
        on("/notes/version.json", notes::version);
        on("/notes/{id}.json", notes::note);
        // Paths of the service calls no screen makes, and of the train and hotel service tests.
        Desk desk = new Desk(store);
        on("/sme/employee/pwd.json", desk::modifyPassword);
        on("/sme/employee.json", desk::employee);
        on("/sme/employee/self.json", desk::updateSelf);
        on("/detail/updateEmployee.json", desk::updateEmployee);
        on("/sme/customer.json", desk::customers);
        on("/detail/getTmcBrandInfoByCompanyId.json", desk::tmc);
        on("/detail/getLatestVisibleNotice.json", desk::notice);
        on("/detail/getTravelRuleDetail.json", desk::travelRule);
        on("/sme/company/chequeNames/get.json", desk::settlementNames);
        on("/sme/company/chequeNames/create.json", desk::addSettlementName);
        on("/sme/company/chequeNames/{id}.json", desk::deleteSettlementName);
        on("/sme/traveller.json", desk::addTraveller);
        Orders orders = new Orders(store);
        on("/sme/order.json", orders::orders);
        on("/detail/ticketListSearchForObtSegent.json", orders::trips);
        on("/sme/flight/order.json", orders::flightOrders);
        on("/sme/flight/order/pay.json", orders::pay);
        on("/sme/flight/order/{id}.json", orders::flightOrder);
        on("/sme/flight/order/{id}/payment/confirming.json", orders::confirmPayment);
        on("/detail/confirmFlightOrderIssue.json", orders::confirmIssue);
        on("/detail/auditOrder.json", orders::audit);
        on("/detail/getTrainOrderView.json", orders::trainOrder);
        on("/detail/getFlightOrderView.json", orders::flightView);
        on("/detail/OBTRefundTickets.json", orders::refundFlight);
        on("/detail/OBTRefundI18nTickets.json", orders::refundI18nFlight);
        on("/detail/OBTChangeTickets.json", orders::changeFlight);
        on("/detail/getHotelOrderView.json", orders::hotelView);
        on("/detail/askHotelOrfundRefund.json", orders::cancelHotel);
        on("/detail/getRefundFee.json", orders::trainRefundFee);
        on("/detail/obtRefund.json", orders::trainRefund);
        on("/detail/getTrainTicketChangeFee.json", orders::trainChangeFee);
        on("/detail/obtChangeOrder.json", orders::trainChange);
        on("/detail/CreateMeetingOrder.json", orders::createMeeting);
        on("/detail/getMeetingOrderList.json", orders::meetings);
        Flight flight = new Flight(store);
        on("/sme/flight.json", flight::flights);
        on("/sme/check/cabin/price.json", flight::checkCabinPrice);
        on("/detail/i18nFlightChangeSearch.json", flight::i18nChangeSearch);
        on("/detail/checkPriceI18n.json", flight::i18nCheckPrice);
        on("/detail/OBTChangeI18nTickets.json", flight::i18nResign);
        Train train = new Train(store);
        on("/sme/train/verifyCode.json", train::verifyCode);
        on("/sme/train/login.json", train::login);
        on("/sme/train/loginCheck.json", train::checkLogin);
        on("/sme/train/leftTicket/list.json", train::leftTickets);
        on("/sme/train/order/prepare.json", train::prepareOrder);
        on("/sme/train_opt/order/captcha.json", train::refundCaptcha);
        on("/sme/extra/fee.json", train::serviceFee);
        on("/sme/train_opt/getPreviousAccount.json", train::previousAccount);
        on("/sme/insurance/{type}/products.json", train::insurance);
        on("/detail/obtCreateOrder.json", train::createOrder);
        on("/sme/train_opt/{id}/payment/confirming.json", train::confirmPayment);
        Hotel hotel = new Hotel(store);
        on("/detail/searchHotelList.json", hotel::hotelList);
        on("/sme/hotel/price.json", hotel::roomPrices);
        on("/detail/getZoneInfo.json", hotel::hotZones);
        on("/detail/searchRoomPrice.json", hotel::roomRates);
        on("/detail/queryHotelImgs.json", hotel::images);
        on("/detail/getHotelServiceFee.json", hotel::serviceFee);
        on("/sme/hotel/order/guarantee/arrivalTime.json", hotel::arrivalTime);
        on("/detail/createHotelOrder.json", hotel::createOrder);
        on("/sme/hotel/beforeHotels.json", hotel::history);
        // Each area's paths, in a class of its own.
        Flights.routes(this, store);
        I18nFlights.routes(this, store);
        Company.routes(this, store);
        Web.routes(this, store);
    }

    /** Adds a path to the table; "{name}" matches one path segment, read with call.var(name). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
        patterns.put(path, Pattern.compile(NAME.matcher(Pattern.quote(path)).replaceAll("\\\\E(?<$1>[^/]+)\\\\Q")));
    }

    public static Backend start(int port, File dataDir) throws IOException {
        Backend backend = new Backend(new Store(dataDir));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Store getStore() {
        return store;
    }

    /** Thrown by a handler to answer {code, message} instead of its result. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** {code: 0, message: "成功", data}. */
    public static ObjectNode ok(Object data) {
        ObjectNode node = MAPPER.createObjectNode().put("code", 0).put("message", "成功");
        node.set("data", MAPPER.valueToTree(data));
        return node;
    }

    /** {code, message}: a refused call, or a done one (code 0) with nothing to return. */
    public static ObjectNode reply(int code, String message) {
        return MAPPER.createObjectNode().put("code", code).put("message", message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        try {
            String query = "POST".equals(method) ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
            String sessionId = sessionId(exchange);
            Call call = new Call(method, path, decode(query), store, sessionId == null ? null : sessions.get(sessionId));
            Handler handler = find(path, call);
            if (handler == null) {
                status = 404;
                answer = reply(404, "接口不存在: " + path);
            } else {
                try {
                    answer = handler.handle(call);
                } catch (Refused e) {
                    answer = reply(e.code, e.getMessage());
                }
                if (call.session != (sessionId == null ? null : sessions.get(sessionId))) {
                    if (sessionId != null) {
                        sessions.remove(sessionId);
                    }
                    String id = call.session == null ? "" : UUID.randomUUID().toString().replace("-", "");
                    if (call.session != null) {
                        sessions.put(id, call.session);
                    }
                    exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/; HttpOnly"
                            + (call.session == null ? "; Max-Age=0" : ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = reply(500, "服务器错误: " + e);
        }
        boolean page = answer instanceof CharSequence;
        byte[] body = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                : page ? answer.toString().getBytes("UTF-8") : MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : (page ? "text/html" : "application/json") + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Handler find(String path, Call call) {
        if (routes.containsKey(path)) {
            return routes.get(path);
        }
        for (Map.Entry<String, Pattern> entry : patterns.entrySet()) {
            Matcher matcher = entry.getValue().matcher(path);
            if (matcher.matches()) {
                Matcher names = NAME.matcher(entry.getKey());
                while (names.find()) {
                    call.vars.put(names.group(1), matcher.group(names.group(1)));
                }
                return routes.get(entry.getKey());
            }
        }
        return null;
    }

    /** The id of a live session named by the request's JSESSIONID cookie, or null. */
    private String sessionId(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && sessions.containsKey(pair[1])) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /** Decodes a query string or form body; keys are kept verbatim (param[x], status[]), in order. */
    static Map<String, List<String>> decode(String text) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] parts = pair.split("=", 2);
            String key = URLDecoder.decode(parts[0], "UTF-8");
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            params.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("sme.backend.port", "8089"));
        File data = new File(System.getProperty("sme.backend.data", "stubs/backend/data"));
        Backend backend = start(port, data);
        System.out.println("Stand-in backend at " + backend.getUrl() + " (data " + data.getAbsolutePath() + ")");
    }
}
