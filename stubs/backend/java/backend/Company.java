// Stand-in for the app's server: passengers, employees, travel rules, banks, settlement names, service desk.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of this area; routes adds them to the backend's table. Passengers are the company's
 * employees plus the travellers of travellers.json; employees are those of employees.json. Travel
 * rules, settlement names, the TMC brand and adding a traveller are answered by Desk.
 */
public class Company {

    static void routes(Backend backend, Store store) {
        backend.on("/sme/company/passenger.json", call -> passengers(call, store));
        backend.on("/sme/traveller/{id}.json", call -> updateTraveller(call, store));
        backend.on("/detail/queryEmployee.json", call -> queryEmployees(call, store));
        backend.on("/detail/getEmployee.json", call -> employee(call, store));
        backend.on("/detail/getEmployeeAssessors.json", call -> assessors(call, store));
        backend.on("/sme/company/civilServants/banks.json", call -> {
            call.requireUser();
            return Backend.ok(store.list("banks"));
        });
    }

    /**
     * forBusiness=Y (or none): the employees and business travellers of the caller's company;
     * N: the caller and their own private travellers.
     */
    static Object passengers(Call call, Store store) {
        ObjectNode user = call.requireUser();
        String business = "N".equals(call.param("forBusiness")) ? "N" : "Y";
        ArrayNode passengers = Backend.MAPPER.createArrayNode();
        for (JsonNode employee : store.list("employees")) {
            if ("Y".equals(business) ? sameCompany(employee, user) : employee.path("id").asText().equals(user.path("id").asText())) {
                passengers.add(passenger(employee, "EMPLOYEE"));
            }
        }
        for (JsonNode traveller : store.list("travellers")) {
            if (isPassengerOf(traveller, user, business)) {
                passengers.add(passenger(traveller, "CUSTOMER"));
            }
        }
        return Backend.ok(passengers);
    }

    /** Whether a traveller is among the caller's passengers for business (Y) or private (N) travel. */
    static boolean isPassengerOf(JsonNode traveller, ObjectNode user, String forBusiness) {
        return forBusiness.equals(traveller.path("forBusiness").asText()) && ("Y".equals(forBusiness)
                ? sameCompany(traveller, user) : traveller.path("belongEmployeeId").asText().equals(user.path("id").asText()));
    }

    /** The traveller of the caller's passengers (same forBusiness) with a certificate of that code, or null. */
    static ObjectNode sameCertificate(Store store, ObjectNode user, String forBusiness, String code) {
        for (JsonNode traveller : store.list("travellers")) {
            if (isPassengerOf(traveller, user, forBusiness)) {
                for (JsonNode certificate : certificates(traveller)) {
                    if (certificate.path("code").asText().equals(code)) {
                        return (ObjectNode) traveller;
                    }
                }
            }
        }
        return null;
    }

    /** An employee or traveller as a Passenger; certificates lists every certificate (the main one first). */
    static ObjectNode passenger(JsonNode person, String sourceType) {
        ObjectNode passenger = Backend.MAPPER.createObjectNode();
        for (String key : new String[] {"id", "name", "namePinyin", "mobile", "gender", "birthday", "certificateType",
                "certificateCode", "departmentId"}) {
            if (person.hasNonNull(key)) {
                passenger.put(key, person.path(key).asText());
            }
        }
        passenger.set("certificates", certificates(person));
        return passenger.put("sourceType", sourceType).put("type", "ADULT").put("canOrderFor", true);
    }

    /** The person's certificates [{type, code}]: the kept list, or the main certificate alone. */
    static ArrayNode certificates(JsonNode person) {
        if (person.has("certificates")) {
            return (ArrayNode) person.get("certificates");
        }
        ArrayNode certificates = Backend.MAPPER.createArrayNode();
        if (person.hasNonNull("certificateType") && !"NONE".equals(person.path("certificateType").asText())) {
            certificates.addObject().put("type", person.path("certificateType").asText()).put("code", person.path("certificateCode").asText());
        }
        return certificates;
    }

    /**
     * POST /sme/traveller/{id}.json name, mobile, gender, birthday, certificateType[], certificateCode[], ...:
     * one of the caller's travellers changes; a certificate replaces the one of its type, the first is the main one. {id}.
     */
    static Object updateTraveller(Call call, Store store) {
        ObjectNode user = call.requireUser();
        String business = "N".equals(call.param("forBusiness")) ? "N" : "Y";
        ObjectNode traveller = store.find("travellers", "id", call.var("id"));
        if (traveller == null || !isPassengerOf(traveller, user, business)) {
            return Backend.reply(4, "旅客不存在");
        }
        if (Orders.isEmpty(call.param("name"))) {
            return Backend.reply(1, "请填写姓名");
        }
        for (String key : new String[] {"name", "mobile", "gender", "hostCompanyName", "birthday", "visible", "acceptSMSNotice"}) {
            if (call.param(key) != null) {
                traveller.put(key, call.param(key));
            }
        }
        List<String> types = call.params("certificateType[]");
        List<String> codes = call.params("certificateCode[]");
        ArrayNode certificates = certificates(traveller).deepCopy();
        for (int i = 0; i < types.size() && i < codes.size(); i++) {
            for (int j = certificates.size() - 1; j >= 0; j--) {
                if (certificates.get(j).path("type").asText().equals(types.get(i))) {
                    certificates.remove(j);
                }
            }
            certificates.insert(i, Backend.MAPPER.createObjectNode().put("type", types.get(i)).put("code", codes.get(i)));
        }
        if (!types.isEmpty()) {
            traveller.set("certificates", certificates);
            traveller.put("certificateType", types.get(0)).put("certificateCode", codes.isEmpty() ? null : codes.get(0));
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("id", traveller.path("id").asText()));
    }

    /**
     * companyId (the caller's), departmentId and keywords (name, pinyin or mobile), both optional,
     * pageIndex, pageSize: the employees found, {data: {data: [...], total}}.
     */
    static Object queryEmployees(Call call, Store store) {
        ObjectNode user = call.requireUser();
        String department = call.param("departmentId");
        String keywords = call.param("keywords");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode employee : store.list("employees")) {
            if (sameCompany(employee, user) && employee.path("belongCompanyId").asText().equals(call.param("companyId"))
                    && (Orders.isEmpty(department) || department.equals(employee.path("departmentId").asText()))
                    && (Orders.isEmpty(keywords) || employee.path("name").asText().contains(keywords)
                    || employee.path("namePinyin").asText().contains(keywords) || employee.path("mobile").asText().contains(keywords))) {
                ObjectNode row = passenger(employee, "EMPLOYEE");
                found.add(row.put("nameSpell", employee.path("namePinyin").asText()));
            }
        }
        ObjectNode data = Backend.MAPPER.createObjectNode().put("total", found.size());
        data.set("data", Orders.page(found, Orders.number(call.param("pageIndex"), 1), Orders.number(call.param("pageSize"), 20)));
        return Backend.ok(data);
    }

    /** employeeId: an employee of the caller's company, {data: {data: EmployeeDTO}}. */
    static Object employee(Call call, Store store) {
        ObjectNode employee = companyEmployee(call, store);
        ObjectNode dto = Backend.MAPPER.createObjectNode();
        for (String key : new String[] {"id", "name", "mobile", "gender", "birthday", "email", "departmentId", "departmentName",
                "belongCompanyId", "belongCompanyName", "belongTmcId"}) {
            dto.put(key, employee.path(key).asText(null));
        }
        dto.put("namePinYin", employee.path("namePinyin").asText(null)).put("canLogin", true);
        dto.set("roles", employee.path("roles"));
        ArrayNode certificates = dto.putArray("certificates");
        for (JsonNode certificate : certificates(employee)) {
            certificates.addObject().put("id", employee.path("id").asText() + "-" + certificates.size())
                    .put("type", certificate.path("type").asText()).put("code", certificate.path("code").asText())
                    .put("ownerId", employee.path("id").asText()).put("ownerType", "EMPLOYEE");
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().set("data", dto));
    }

    /**
     * employeeId: who approves the employee's orders, the company's other employees with
     * ROLE_ORDER_REVIEW, {data: {data: {id: {assessorName}}}}.
     */
    static Object assessors(Call call, Store store) {
        ObjectNode employee = companyEmployee(call, store);
        ObjectNode assessors = Backend.MAPPER.createObjectNode();
        for (JsonNode other : store.list("employees")) {
            if (sameCompany(other, employee) && other != employee && other.path("roles").toString().contains("\"ROLE_ORDER_REVIEW\"")) {
                assessors.putObject(other.path("id").asText()).put("assessorName", other.path("name").asText());
            }
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().set("data", assessors));
    }

    /** The employee named by employeeId when of the caller's company; otherwise code 4. */
    private static ObjectNode companyEmployee(Call call, Store store) {
        ObjectNode user = call.requireUser();
        ObjectNode employee = store.find("employees", "id", String.valueOf(call.param("employeeId")));
        if (employee == null || !sameCompany(employee, user)) {
            throw new Backend.Refused(4, "员工不存在");
        }
        return employee;
    }

    private static boolean sameCompany(JsonNode person, JsonNode user) {
        return person.path("belongCompanyId").asText().equals(user.path("belongCompanyId").asText());
    }
}
