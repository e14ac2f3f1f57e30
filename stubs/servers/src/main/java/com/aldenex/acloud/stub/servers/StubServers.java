/*
 * Each successful login issues a random UUID code bound to the user, client and redirect_uri. The
 * token endpoint removes that code, so each code works once, and stores the same grant under a new
 * UUID access token. Userinfo and tokeninfo look that grant up. Tokens stay in memory and are
 * never removed. Missing or wrong credentials get the login form again, with 200 on the first view
 * and 401 after a failed try. Errors come back as JSON bodies with error and error_description.
 */
package com.aldenex.acloud.stub.servers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Plain stand-in (stubs/servers) of the OAuth2 authorization server and of the platform services
 * acloud-authority and acloud-user, for running the OAuth2 client and SSO login without them. It
 * knows the client and users of {@link StubServersProperties} and answers from the codes and
 * tokens it issued, kept in memory:
 * <ul>
 * <li>{@code /stub/oauth/authorize}: asks for the user's name and password, then redirects to
 * redirect_uri with a code (and the state);</li>
 * <li>{@code POST /stub/oauth/token}: exchanges that code for an access token;</li>
 * <li>{@code /stub/oauth/userinfo} and {@code /stub/oauth/tokeninfo}: the user and the token
 * behind an access_token;</li>
 * <li>{@code /stub/authority/access?uid=&url=}: whether one of the user's URL patterns matches;</li>
 * <li>{@code /userrole/load/userid?userId=}: the user's roles as {"code": role} entries;</li>
 * <li>{@code POST /users/modifyUserStatus}: sets a user's state from {"id", "state"}.</li>
 * </ul>
 */
@RestController
@EnableConfigurationProperties(StubServersProperties.class)
public class StubServers {

    private final StubServersProperties properties;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<>();
    private final AntPathMatcher matcher = new AntPathMatcher();

    public StubServers(StubServersProperties properties) {
        this.properties = properties;
    }

    @RequestMapping(value = "/stub/oauth/authorize", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<?> authorize(@RequestParam("response_type") String responseType, @RequestParam("client_id") String clientId,
                                       @RequestParam("redirect_uri") String redirectUri, @RequestParam(value = "state", required = false) String state,
                                       @RequestParam(value = "username", required = false) String username,
                                       @RequestParam(value = "password", required = false) String password) {
        if (!"code".equals(responseType) || !Objects.equals(clientId, properties.getClientId())) {
            return error(HttpStatus.BAD_REQUEST, "unauthorized_client", "unknown client or response type");
        }
        StubServersProperties.User user = username == null ? null : properties.getUsers().get(username);
        if (user == null || !Objects.equals(user.getPassword(), password)) {
            return ResponseEntity.status(username == null ? HttpStatus.OK : HttpStatus.UNAUTHORIZED).contentType(MediaType.TEXT_HTML)
                    .body(loginForm(responseType, clientId, redirectUri, state, username != null));
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new Grant(username, clientId, redirectUri));
        UriComponentsBuilder location = UriComponentsBuilder.fromUriString(redirectUri).queryParam("code", code);
        if (state != null) {
            location.queryParam("state", state);
        }
        return ResponseEntity.status(HttpStatus.FOUND).header("Location", location.build().encode().toUriString()).build();
    }

    private String loginForm(String responseType, String clientId, String redirectUri, String state, boolean failed) {
        StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"authorize\">")
                .append(failed ? "<p>Wrong user name or password.</p>" : "")
                .append("<input name=\"username\"> <input name=\"password\" type=\"password\"> <button>Log in</button>");
        hidden(form, "response_type", responseType);
        hidden(form, "client_id", clientId);
        hidden(form, "redirect_uri", redirectUri);
        hidden(form, "state", state);
        return form.append("</form></body></html>").toString();
    }

    private static void hidden(StringBuilder form, String name, String value) {
        if (value != null) {
            form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(HtmlUtils.htmlEscape(value)).append("\">");
        }
    }

    @PostMapping("/stub/oauth/token")
    public ResponseEntity<?> token(@RequestParam(value = "grant_type", required = false) String grantType,
                                   @RequestParam(value = "code", required = false) String code,
                                   @RequestParam(value = "client_id", required = false) String clientId,
                                   @RequestParam(value = "client_secret", required = false) String clientSecret,
                                   @RequestParam(value = "redirect_uri", required = false) String redirectUri) {
        if (!"authorization_code".equals(grantType)) {
            return error(HttpStatus.BAD_REQUEST, "unsupported_grant_type", "only authorization_code is supported");
        }
        if (!Objects.equals(clientId, properties.getClientId()) || !Objects.equals(clientSecret, properties.getClientSecret())) {
            return error(HttpStatus.UNAUTHORIZED, "invalid_client", "unknown client or wrong secret");
        }
        Grant grant = code == null ? null : codes.remove(code);
        // A code sent with another redirect_uri, or with none, is refused; it was already removed
        // above, so it cannot be retried.
        if (grant == null || !grant.clientId.equals(clientId) || !grant.redirectUri.equals(redirectUri)) {
            return error(HttpStatus.BAD_REQUEST, "invalid_grant", "unknown code or other redirect_uri");
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, grant);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", accessToken);
        body.put("token_type", "bearer");
        return ResponseEntity.ok(body);
    }

    @RequestMapping(value = "/stub/oauth/userinfo", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<?> userInfo(@RequestParam(value = "access_token", required = false) String accessToken) {
        Grant grant = accessToken == null ? null : tokens.get(accessToken);
        if (grant == null) {
            return error(HttpStatus.UNAUTHORIZED, "invalid_token", "unknown access token");
        }
        StubServersProperties.User user = properties.getUsers().get(grant.userId);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", grant.userId);
        body.put("username", user.getName());
        body.put("state", user.getState());
        return ResponseEntity.ok().header("x-oauth-clientid", grant.clientId).body(body);
    }

    @GetMapping("/stub/oauth/tokeninfo")
    public ResponseEntity<?> tokenInfo(@RequestParam(value = "access_token", required = false) String accessToken) {
        Grant grant = accessToken == null ? null : tokens.get(accessToken);
        if (grant == null) {
            return error(HttpStatus.UNAUTHORIZED, "invalid_token", "unknown access token");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("OAuthClient", singleton("clientId", grant.clientId));
        Map<String, Object> principal = singleton("id", grant.userId);
        principal.put("state", properties.getUsers().get(grant.userId).getState());
        body.put("principal", principal);
        return ResponseEntity.ok(body);
    }

    @GetMapping("/stub/authority/access")
    public boolean access(@RequestParam("uid") String uid, @RequestParam("url") String url) {
        StubServersProperties.User user = properties.getUsers().get(uid);
        return user != null && user.getUrls().stream().anyMatch(pattern -> matcher.match(pattern, url));
    }

    @GetMapping("/userrole/load/userid")
    public List<Map<String, Object>> roles(@RequestParam("userId") String userId) {
        List<Map<String, Object>> roles = new ArrayList<>();
        StubServersProperties.User user = properties.getUsers().get(userId);
        if (user != null) {
            user.getRoles().forEach(role -> roles.add(singleton("code", role)));
        }
        return roles;
    }

    @PostMapping("/users/modifyUserStatus")
    public boolean modifyUserStatus(@RequestBody Map<String, Object> request) {
        // The id goes through String.valueOf, so a numeric JSON id matches a user key written as
        // digits, and a missing id becomes "null".
        StubServersProperties.User user = properties.getUsers().get(String.valueOf(request.get("id")));
        if (user == null) {
            return false;
        }
        user.setState(String.valueOf(request.get("state")));
        return true;
    }

    private static Map<String, Object> singleton(String name, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(name, value);
        return map;
    }

    private static ResponseEntity<?> error(HttpStatus status, String error, String description) {
        Map<String, Object> body = singleton("error", error);
        body.put("error_description", description);
        return ResponseEntity.status(status).contentType(MediaType.APPLICATION_JSON_UTF8).body(body);
    }

    private static class Grant {
        final String userId;
        final String clientId;
        final String redirectUri;

        Grant(String userId, String clientId, String redirectUri) {
            this.userId = userId;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
        }
    }
}
