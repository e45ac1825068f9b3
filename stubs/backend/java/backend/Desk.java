// Stand-in for the app's server: account, company and notice paths that no screen calls, and travellers.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Paths answered from employees.json, companies.json, tmcs.json, notices.json, travelrules.json,
 * settlementnames.json and travellers.json. Changes last until the server stops.
 */
public class Desk {
    private final Store store;

    public Desk(Store store) {
        this.store = store;
    }

    /** POST oldPwd, newPwd: the caller's password changes when the old one is right. */
    public Object modifyPassword(Call call) {
        ObjectNode user = call.requireUser();
        String newPwd = call.param("newPwd");
        if (!user.path("pwd").asText().equals(call.param("oldPwd"))) {
            return Backend.reply(3, "原密码错误");
        }
        if (newPwd == null || newPwd.length() < 6) {
            return Backend.reply(2, "新密码至少6位");
        }
        user.put("pwd", newPwd);
        return Backend.reply(0, "密码修改成功");
    }

    /** The logged-in employee. */
    public Object employee(Call call) {
        return Backend.ok(Sme.employeeView(call.requireUser()));
    }

    /** POST mobile, gender, certificateType, certificateCode, email, birthday: the caller's own details. */
    public Object updateSelf(Call call) {
        ObjectNode user = call.requireUser();
        String mobile = call.param("mobile");
        String email = call.param("email");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.reply(1, "手机号码格式错误");
        }
        if (email != null && !email.isEmpty() && !email.contains("@")) {
            return Backend.reply(1, "邮箱格式错误");
        }
        for (String key : new String[] {"mobile", "gender", "certificateType", "certificateCode", "email", "birthday"}) {
            if (call.param(key) != null) {
                user.put(key, call.param(key));
            }
        }
        return Backend.reply(0, "保存成功");
    }

    /** POST employee[id], employee[name], ...: an employee manager changes an employee of their company, anyone their own record. */
    public Object updateEmployee(Call call) {
        ObjectNode user = call.requireUser();
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("employee[id]")));
        if (!user.path("roles").toString().contains("\"ROLE_EMPLOYEE_MANAGE\"") && employee != user) {
            return Backend.reply(5, "没有员工管理权限");
        }
        if (employee == null || !employee.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText())) {
            return Backend.reply(4, "员工不存在");
        }
        String[][] fields = {{"name", "name"}, {"namePinYin", "namePinyin"}, {"mobile", "mobile"}, {"gender", "gender"},
                {"birthday", "birthday"}, {"email", "email"}, {"departmentId", "departmentId"}, {"departmentName", "departmentName"}};
        for (String[] field : fields) {
            String value = call.param("employee[" + field[0] + "]");
            // The client writes an unset value as the text "null".
            if (value != null && !value.isEmpty() && !"null".equals(value)) {
                employee.put(field[1], value);
            }
        }
        // employee[certificates][i][type|code]: the employee's certificates, the first the main one.
        ArrayNode certificates = Backend.MAPPER.createArrayNode();
        for (int i = 0; call.param("employee[certificates][" + i + "][type]") != null; i++) {
            certificates.addObject().put("type", call.param("employee[certificates][" + i + "][type]"))
                    .put("code", call.param("employee[certificates][" + i + "][code]"));
        }
        if (certificates.size() > 0) {
            employee.set("certificates", certificates);
            employee.put("certificateType", certificates.get(0).path("type").asText()).put("certificateCode", certificates.get(0).path("code").asText());
        }
        return Backend.reply(0, "保存成功");
    }

    /** The companies an applicant can choose from. */
    public Object customers(Call call) {
        return Backend.ok(store.list("companies"));
    }

    /** companyId: the brand of the travel management company that serves the company, {data}. */
    public Object tmc(Call call) {
        ObjectNode company = store.find("companies", "id", String.valueOf(call.param("companyId")));
        ObjectNode tmc = company == null ? null : store.find("tmcs", "id", company.path("tmcId").asText());
        if (tmc == null) {
            return Backend.reply(4, "企业不存在");
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("data", tmc);
        return Backend.ok(data);
    }

    /** The latest visible notice already published, {data: {title, content}}; data is empty when none is. */
    public Object notice(Call call) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonNode latest = null;
        for (JsonNode notice : store.list("notices")) {
            String published = notice.path("publishDateTime").asText();
            if (notice.path("visible").asBoolean() && published.compareTo(now) <= 0
                    && (latest == null || published.compareTo(latest.path("publishDateTime").asText()) > 0)) {
                latest = notice;
            }
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("data", latest);
        return Backend.ok(data);
    }

    /** categoryId: the travel rule with that id, {data}. */
    public Object travelRule(Call call) {
        call.requireUser();
        ObjectNode rule = store.find("travelrules", "id", String.valueOf(call.param("categoryId")));
        if (rule == null) {
            return Backend.reply(4, "差旅标准不存在");
        }
        ObjectNode data = Backend.MAPPER.createObjectNode();
        data.set("data", rule);
        return Backend.ok(data);
    }

    /** The caller's company's settlement names, [{id, name}]. */
    public Object settlementNames(Call call) {
        ObjectNode user = call.requireUser();
        ArrayNode names = Backend.MAPPER.createArrayNode();
        for (JsonNode name : store.list("settlementnames")) {
            if (name.path("companyId").asText().equals(user.path("belongCompanyId").asText())) {
                names.addObject().put("id", name.path("id").asText()).put("name", name.path("name").asText());
            }
        }
        return Backend.ok(names);
    }

    /** POST name: a new settlement name of the caller's company. */
    public Object addSettlementName(Call call) {
        ObjectNode user = call.requireUser();
        String name = call.param("name") == null ? "" : call.param("name").trim();
        if (name.isEmpty()) {
            return Backend.reply(1, "请输入结算公司名称");
        }
        int last = 0;
        for (JsonNode node : store.list("settlementnames")) {
            if (node.path("companyId").asText().equals(user.path("belongCompanyId").asText()) && node.path("name").asText().equals(name)) {
                return Backend.reply(2, "结算公司已存在");
            }
            last = Math.max(last, node.path("id").asInt());
        }
        store.list("settlementnames").addObject().put("id", String.valueOf(last + 1))
                .put("companyId", user.path("belongCompanyId").asText()).put("name", name);
        return Backend.reply(0, "添加成功");
    }

    /** DELETE /sme/company/chequeNames/{id}.json: one of the caller's company's settlement names. */
    public Object deleteSettlementName(Call call) {
        ObjectNode user = call.requireUser();
        if (!"DELETE".equals(call.method)) {
            return Backend.reply(405, "请求方法错误");
        }
        ArrayNode names = store.list("settlementnames");
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).path("id").asText().equals(call.var("id"))
                    && names.get(i).path("companyId").asText().equals(user.path("belongCompanyId").asText())) {
                names.remove(i);
                return Backend.reply(0, "删除成功");
            }
        }
        return Backend.reply(4, "结算公司不存在");
    }

    /**
     * POST name, certificateType, certificateCode, ...: a new traveller kept by the caller, {id}; one whose
     * certificate a traveller of the caller's passengers has: code 21 with that one's {id}.
     */
    public Object addTraveller(Call call) {
        ObjectNode user = call.requireUser();
        // A child under six may travel without a certificate (type NONE).
        if (Orders.isEmpty(call.param("name")) || !"NONE".equals(call.param("certificateType")) && Orders.isEmpty(call.param("certificateCode"))) {
            return Backend.reply(1, "请填写姓名和证件号码");
        }
        ArrayNode travellers = store.list("travellers");
        ObjectNode same = Company.sameCertificate(store, user, "N".equals(call.param("forBusiness")) ? "N" : "Y", call.param("certificateCode"));
        if (same != null) {
            // Code 21 names the traveller already kept, for the client to offer an update.
            ObjectNode reply = Backend.reply(21, "该证件号码的旅客已存在，是否更新旅客信息？");
            reply.putObject("data").put("id", same.path("id").asText());
            return reply;
        }
        ObjectNode traveller = travellers.addObject().put("id", "c" + (1001 + travellers.size()));
        for (String key : new String[] {"name", "mobile", "gender", "hostCompanyName", "certificateType", "certificateCode", "birthday",
                "visible", "acceptSMSNotice", "forBusiness"}) {
            traveller.put(key, call.param(key));
        }
        traveller.put("belongEmployeeId", user.path("id").asText()).put("belongCompanyId", user.path("belongCompanyId").asText());
        return Backend.ok(Backend.MAPPER.createObjectNode().put("id", traveller.path("id").asText()));
    }
}
