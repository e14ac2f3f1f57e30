/*
 * Imitates a browser over HttpURLConnection. Each call sends the stored cookies and any header
 * pairs, and it can post a form body. It then records the status, Location, body and Set-Cookie
 * headers, and merges those cookies back into the store. Redirects are not followed, so tests see
 * each 302 and its target. ticket builds on call to log in at the mock ISC server.
 */
package com.aldenex.acloud.example.isc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * A browser-like HTTP session for the ISC jobs: keeps cookies, follows no redirects.
 */
class BrowserSession {

    /**
     * Cookie names mapped to values in insertion order and kept across calls on one instance,
     * which is what carries a session.
     */
    final Map<String, String> cookies = new LinkedHashMap<>();
    int status;
    String location;
    String body;
    List<String> setCookies;

    BrowserSession call(String method, String url, String form, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        StringBuilder cookie = new StringBuilder();
        // Joins cookies as "a=1; b=2", with no separator before the first one.
        cookies.forEach((name, value) -> cookie.append(cookie.length() == 0 ? "" : "; ").append(name).append('=').append(value));
        if (cookie.length() > 0) {
            connection.setRequestProperty("Cookie", cookie.toString());
        }
        // Headers are read as name and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = connection.getResponseCode();
        location = connection.getHeaderField("Location");
        // Statuses of 400 and up put their body on the error stream, which can be null, and null
        // gives an empty body.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        body = in == null ? "" : StreamUtils.copyToString(in, StandardCharsets.UTF_8);
        setCookies = connection.getHeaderFields().get("Set-Cookie");
        if (setCookies != null) {
            for (String setCookie : setCookies) {
                // Only the name=value part before the first ";" is kept, and attributes such as
                // Max-Age are ignored.
                String pair = setCookie.split(";")[0];
                String name = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                // An empty value, as in "access_token=; Max-Age=0", removes the cookie, as a
                // browser drops an expired one.
                if (value.isEmpty()) {
                    cookies.remove(name);
                } else {
                    cookies.put(name, value);
                }
            }
        }
        return this;
    }

    /**
     * Logs in at the mock ISC server and returns its ticket.
     */
    String ticket(String base, String username) throws IOException {
        call("POST", base + "/doLogin", "username=" + username + "&password=123");
        // Pulls the value of the JSON "ticket" field out of the login reply by regex. With no
        // match, the whole body comes back unchanged.
        return body.replaceAll(".*\"ticket\":\"([^\"]+)\".*", "$1");
    }
}
