// Stand-in for the app's server: employee login, company, client version and the versioned lists.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The /sme paths of this step, answered from employees.json, companies.json, clientversions.json,
 * versions.json, flightcities.json, trainstations.json and hotelcities.json.
 */
public class Sme {
    private final Store store;

    public Sme(Store store) {
        this.store = store;
    }

    /** POST loginName, pwd: the employee found by loginName, mobile or email, when pwd is theirs. */
    public Object login(Call call) {
        String name = call.param("loginName");
        String pwd = call.param("pwd");
        if (name == null || name.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
            return Backend.reply(1, "请输入用户名和密码");
        }
        ObjectNode employee = null;
        for (JsonNode node : store.list("employees")) {
            if (name.trim().equals(node.path("loginName").asText()) || name.trim().equals(node.path("mobile").asText())
                    || name.trim().equalsIgnoreCase(node.path("email").asText())) {
                employee = (ObjectNode) node;
                break;
            }
        }
        if (employee == null) {
            return Backend.reply(2, "用户不存在");
        }
        if (!pwd.equals(employee.path("pwd").asText())) {
            return Backend.reply(3, "用户名或密码错误");
        }
        call.startSession().put("employeeId", employee.path("id").asText());
        return Backend.ok(employeeView(employee));
    }

    /** The employee as the client sees it: without the password. */
    public static ObjectNode employeeView(ObjectNode employee) {
        ObjectNode view = employee.deepCopy();
        view.remove("pwd");
        return view;
    }

    public Object logout(Call call) {
        call.endSession();
        return Backend.reply(0, "已退出登录");
    }

    public Object company(Call call) {
        call.requireUser();
        ObjectNode company = store.find("companies", "id", call.var("id"));
        return company == null ? Backend.reply(4, "企业不存在") : Backend.ok(company);
    }

    /** The versions of the edition named by customEdition (none: the standard one), newest first; none: an empty list. */
    public Object clientVersion(Call call) {
        String edition = call.param("customEdition") == null ? "" : call.param("customEdition");
        List<JsonNode> versions = new ArrayList<JsonNode>();
        for (JsonNode node : store.list("clientversions")) {
            if (edition.equals(node.path("edition").asText())) {
                versions.add(node);
            }
        }
        versions.sort((a, b) -> Long.compare(versionValue(b.path("currentVersion").asText()),
                versionValue(a.path("currentVersion").asText())));
        return Backend.ok(Backend.MAPPER.createObjectNode().set("data", Backend.MAPPER.valueToTree(versions)));
    }

    /** "6.7.1" as 6007001, so versions compare as numbers. */
    static long versionValue(String version) {
        long value = 0;
        String[] parts = version.split("\\.");
        for (int i = 0; i < 3; i++) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            value = value * 1000 + (digits.isEmpty() ? 0 : Long.parseLong(digits));
        }
        return value;
    }

    /** /sme/{key}/version.json: the data version stored under key in versions.json. */
    public Object dataVersion(Call call) {
        JsonNode value = store.get("versions").get(call.var("key"));
        if (value == null) {
            return Backend.reply(6, "未知的数据版本: " + call.var("key"));
        }
        return Backend.ok(Backend.MAPPER.createObjectNode().put("key", call.var("key")).put("value", value.asInt()));
    }

    public Object flightCities(Call call) {
        ObjectNode data = Backend.MAPPER.createObjectNode().put("version", store.get("versions").path("FLIGHT_CITY_VERSION").asInt());
        data.set("data", store.list("flightcities"));
        return Backend.ok(data);
    }

    /** The stations as one text: the JSON of their list. */
    public Object trainStations(Call call) throws Exception {
        return Backend.ok(Backend.MAPPER.createObjectNode().put("version", store.get("versions").path("TRAIN_STATION_VERSION").asInt())
                .put("value", Backend.MAPPER.writeValueAsString(store.list("trainstations"))));
    }

    /** The cities as one text: the JSON of {"cities": [...]}. */
    public Object hotelCities(Call call) throws Exception {
        ObjectNode cities = Backend.MAPPER.createObjectNode();
        cities.set("cities", store.list("hotelcities"));
        return Backend.ok(Backend.MAPPER.createObjectNode().put("version", store.get("versions").path("HOTEL_CITY_VERSION").asInt())
                .put("value", Backend.MAPPER.writeValueAsString(cities)));
    }
}
