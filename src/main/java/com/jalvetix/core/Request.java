package com.jalvetix.core;

/**
 * One call to the server: a method, a path below the host and its parameters.
 */
public class Request {
    protected String method = "GET";
    protected String path;
    protected PairSet params;

    public Request() {
    }

    public Request(String path) {
        this("GET", path, null);
    }

    public Request(String method, String path) {
        this(method, path, null);
    }

    public Request(String method, String path, PairSet params) {
        this.method = method;
        this.path = path;
        this.params = params == null ? new PairSet() : params;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public PairSet getParams() {
        return params;
    }

    /**
     * The path with the parameters as a query string.
     */
    public String getUrl() {
        String query = params == null ? "" : params.toString();
        return query.isEmpty() ? path : path + (path.contains("?") ? "&" : "?") + query;
    }
}
