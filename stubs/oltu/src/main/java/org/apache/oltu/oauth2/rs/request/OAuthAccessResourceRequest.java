/*
 * Reads each listed style in order and keeps the first non-empty token. When no style has a token
 * it throws invalid_request, and with checkMultipleTokens it does the same when more than one
 * style carries a token. For BODY, values also found in the query string are dropped, because the
 * servlet parameter values merge query and form parameters.
 */
package org.apache.oltu.oauth2.rs.request;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.types.ParameterStyle;

/**
 * Stand-in for the project's Oltu OAuthAccessResourceRequest (stubs/oltu): reads the access token
 * of a resource request from the listed styles, in their order. HEADER is "Authorization: Bearer",
 * QUERY and BODY the access_token parameter (BODY only for a form request other than GET), COOKIE
 * the "access_token" cookie, the name the token cookie generators write by default.
 */
public class OAuthAccessResourceRequest {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String BEARER = "Bearer ";

    private final String accessToken;

    public OAuthAccessResourceRequest(HttpServletRequest request, ParameterStyle... styles) {
        this(false, request, styles);
    }

    /**
     * @param checkMultipleTokens when true, a token sent in more than one style is refused
     */
    public OAuthAccessResourceRequest(boolean checkMultipleTokens, HttpServletRequest request, ParameterStyle... styles) {
        String found = null;
        int count = 0;
        for (ParameterStyle style : styles) {
            String token = read(style, request);
            if (token != null && !token.isEmpty()) {
                found = found == null ? token : found;
                count++;
            }
        }
        if (found == null) {
            throw OAuthProblemException.error("invalid_request", "Missing OAuth token.");
        }
        if (checkMultipleTokens && count > 1) {
            throw OAuthProblemException.error("invalid_request", "Found more than one mechanism for sending the access token.");
        }
        this.accessToken = found;
    }

    private static String read(ParameterStyle style, HttpServletRequest request) {
        switch (style) {
            case HEADER:
                String header = request.getHeader("Authorization");
                return header != null && header.regionMatches(true, 0, BEARER, 0, BEARER.length())
                        ? header.substring(BEARER.length()).trim() : null;
            case QUERY:
                List<String> query = queryValues(request);
                return query.isEmpty() ? null : query.get(0);
            case BODY:
                String contentType = request.getContentType();
                if ("GET".equals(request.getMethod()) || contentType == null
                        || !contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")
                        || request.getParameterValues(ACCESS_TOKEN) == null) {
                    return null;
                }
                List<String> body = new ArrayList<>(Arrays.asList(request.getParameterValues(ACCESS_TOKEN)));
                queryValues(request).forEach(body::remove);
                return body.isEmpty() ? null : body.get(0);
            case COOKIE:
                if (request.getCookies() != null) {
                    for (Cookie cookie : request.getCookies()) {
                        if (ACCESS_TOKEN.equals(cookie.getName())) {
                            return cookie.getValue();
                        }
                    }
                }
                return null;
            default:
                return null;
        }
    }

    private static List<String> queryValues(HttpServletRequest request) {
        List<String> values = new ArrayList<>();
        if (request.getQueryString() != null) {
            for (String pair : request.getQueryString().split("&")) {
                if (pair.startsWith(ACCESS_TOKEN + "=")) {
                    try {
                        values.add(URLDecoder.decode(pair.substring(ACCESS_TOKEN.length() + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return values;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
