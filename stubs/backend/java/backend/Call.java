// Stand-in for the app's server: one request as the handlers see it.
package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its method, path, decoded params (query string for GET/DELETE, form body for POST),
 * the values of the path pattern's {names}, and the caller's session (null when there is none).
 */
public class Call {
    public static final int NOT_LOGGED_IN = 401;

    public final String method;
    public final String path;
    public final Map<String, List<String>> params;
    public final Map<String, String> vars = new HashMap<String, String>();
    public final Store store;
    /** The session; replacing it (startSession, endSession) sets or clears the cookie. */
    Map<String, Object> session;

    Call(String method, String path, Map<String, List<String>> params, Store store, Map<String, Object> session) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.store = store;
        this.session = session;
    }

    /** The first value of a param, or null. */
    public String param(String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a repeated param (status[]), empty when absent. */
    public List<String> params(String key) {
        List<String> values = params.get(key);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** The path segment matched by {name}. */
    public String var(String name) {
        return vars.get(name);
    }

    public Map<String, Object> session() {
        return session;
    }

    /** A new session (a new cookie), replacing the caller's. */
    public Map<String, Object> startSession() {
        session = new HashMap<String, Object>();
        return session;
    }

    public void endSession() {
        session = null;
    }

    /** The logged-in employee (the record in employees.json), or null. */
    public ObjectNode user() {
        Object id = session == null ? null : session.get("employeeId");
        return id == null ? null : store.find("employees", "id", id.toString());
    }

    /** The logged-in employee; otherwise the call is answered with code 401. */
    public ObjectNode requireUser() {
        ObjectNode user = user();
        if (user == null) {
            throw new Backend.Refused(NOT_LOGGED_IN, "未登录或登录已过期，请重新登录");
        }
        return user;
    }
}
