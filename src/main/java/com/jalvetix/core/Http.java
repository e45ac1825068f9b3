package com.jalvetix.core;

import com.jalvetix.hotel.domain.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends a Request to its Host: GET and DELETE with a query string, POST as a form. The host's url
 * is read at send time. One cookie store serves the whole process, so a login made through one
 * instance holds for every other. The system property "sme.backend", when set, replaces the url of
 * every host.
 */
public class Http {
    public static final String BACKEND_PROPERTY = "sme.backend";
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private final Host host;

    public Http(Host host) {
        this.host = host;
    }

    public static Http getInstance(Host host) {
        return new Http(host);
    }

    /** The store of the process's cookies (the login session), for a WebView to share. */
    public static CookieStore getCookieStore() {
        return COOKIES.getCookieStore();
    }

    public static String baseUrl(Host host) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        return backend != null && !backend.isEmpty() ? backend : host.url;
    }

    public InputStream sendRequest(Request request) throws IOException {
        boolean post = "POST".equalsIgnoreCase(request.getMethod());
        URI uri = URI.create(baseUrl(host) + (post ? request.getPath() : request.getUrl()));
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(request.getMethod().toUpperCase());
        for (Map.Entry<String, List<String>> cookie : COOKIES.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
            for (String value : cookie.getValue()) {
                connection.addRequestProperty(cookie.getKey(), value);
            }
        }
        if (post) {
            byte[] body = request.getParams().toString().getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        int status = connection.getResponseCode();
        COOKIES.put(uri, connection.getHeaderFields());
        if (status >= 400) {
            throw new IOException("HTTP " + status + " for " + uri);
        }
        return connection.getInputStream();
    }

    public String sendRequestToGetResponse(Request request) throws IOException {
        return new String(sendRequestToGetBytes(request), "UTF-8");
    }

    public byte[] sendRequestToGetBytes(Request request) throws IOException {
        InputStream in = sendRequest(request);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
