package com.aldenex.acloud.stub.servers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Plain stand-in (stubs/servers) of the ISC SSO server's session endpoints that the ISC login
 * client's session listener posts to under its SSO server URL ({@code acloud.stub.sso.path}, by
 * default {@code /isc_sso}):
 * <ul>
 * <li>{@code POST loadSessionPolicy?appid=}: {"appid", "sessionTimeout"} with the seconds set in
 * {@code acloud.stub.sso.session-timeout.<appid>}; 404 for an application without one;</li>
 * <li>{@code POST timeout?userId=}: takes note that the user's session ended;</li>
 * <li>{@code POST sendSafetyWarning?loginName=&IP=}: takes note of the warning.</li>
 * </ul>
 * A GET of {@code timeout} or {@code sendSafetyWarning} lists what it was told, oldest first.
 */
@RestController
@RequestMapping("${acloud.stub.sso.path:/isc_sso}")
public class IscSsoServerStandIn {

    private final Environment environment;
    private final List<String> timeouts = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> warnings = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public IscSsoServerStandIn(Environment environment) {
        this.environment = environment;
    }

    @PostMapping("/loadSessionPolicy")
    public ResponseEntity<?> loadSessionPolicy(@RequestParam("appid") String appid) {
        Integer timeout = environment.getProperty("acloud.stub.sso.session-timeout." + appid, Integer.class);
        if (timeout == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("no session policy for " + appid);
        }
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("appid", appid);
        policy.put("sessionTimeout", timeout);
        return ResponseEntity.ok(policy);
    }

    @PostMapping("/timeout")
    public boolean timeout(@RequestParam("userId") String userId) {
        return timeouts.add(userId);
    }

    @GetMapping("/timeout")
    public List<String> timeouts() {
        return timeouts;
    }

    @PostMapping("/sendSafetyWarning")
    public boolean sendSafetyWarning(@RequestParam("loginName") String loginName, @RequestParam("IP") String ip) {
        Map<String, String> warning = new LinkedHashMap<>();
        warning.put("loginName", loginName);
        warning.put("IP", ip);
        return warnings.add(warning);
    }

    @GetMapping("/sendSafetyWarning")
    public List<Map<String, String>> warnings() {
        return warnings;
    }
}
