// Stand-in for the app's server: order lists, trips, order details, approval and flight order payment.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths answered from orders.json (flight, train and hotel orders alike). A caller sees only the
 * orders of their own company; changes of status last until the server stops.
 */
public class Orders {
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

    /** GET /sme/flight/order.json: the orderer's (none: the caller's) flight orders, newest first, one page as a list. */
    public Object flightOrders(Call call) {
        ObjectNode user = call.requireUser();
        if (!"GET".equals(call.method)) {
            // A POST here is a booking (BookFlightRequest.sme), which this stand-in does not take.
            return Backend.reply(405, "不支持的请求: " + call.method + " " + call.path);
        }
        String orderer = isEmpty(call.param("ordererId")) ? user.path("id").asText() : call.param("ordererId");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode order : companyOrders(user)) {
            if ("SME_FLIGHT_ORDER".equals(order.path("discr").asText()) && orderer.equals(order.path("ordererId").asText())) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((JsonNode order) -> order.path("createDateTime").asText()).reversed());
        return Backend.ok(page(found, number(call.param("pageIndex"), 1), number(call.param("pageSize"), 20)));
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
     * (FLIGHT, TRAIN, HOTEL): the order's assessor passes (to 待支付) or rejects a waiting order.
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
        } else if (isEmpty(call.param("param[reason]"))) {
            return Backend.reply(7, "请填写拒绝原因");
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
}
