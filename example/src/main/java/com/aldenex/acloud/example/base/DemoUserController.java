/*
 * Keeps users in an in-memory map and serves create, read, list and delete on it. A second set of
 * endpoints makes the same calls through DemoUserService, so each proxied request comes back to
 * the direct endpoints. Only the direct get sets requestedBy, taken from CurrentPrincipalHolder.
 * Only proxyGet turns a ServiceRemoteException into an error map.
 */
package com.aldenex.acloud.example.base;

import com.aldenex.acloud.base.core.BaseException;
import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.config.EnableServiceProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The example's own small resource (/demo/users) and the same calls made through the service
 * proxy (/demo/proxy/users), which go out over Ribbon and come back to this application. A user
 * read through the proxy says who asked: the current principal travels with the proxied call.
 */
@RestController
@EnableServiceProxy
public class DemoUserController {

    /**
     * Keyed by id and shared by all request threads; its contents last only while the application
     * runs.
     */
    private final Map<String, DemoUser> users = new ConcurrentHashMap<>();

    @Autowired
    private DemoUserService demoUserService;

    @GetMapping("/demo/users/{id}")
    public DemoUser get(@PathVariable String id) {
        DemoUser stored = users.get(id);
        if (stored == null) {
            // An unknown id throws with code USER_NOT_FOUND instead of returning null.
            throw new BaseException("用户不存在：" + id, "USER_NOT_FOUND");
        }
        // A copy is returned, so requestedBy is never written into the stored user.
        DemoUser user = new DemoUser();
        user.setId(stored.getId());
        user.setName(stored.getName());
        user.setRequestedBy(CurrentPrincipalHolder.getUid());
        return user;
    }

    @GetMapping("/demo/users")
    public List<DemoUser> find(@RequestParam(required = false) String name) {
        List<DemoUser> result = new ArrayList<>();
        for (DemoUser user : users.values()) {
            // With no name every user is listed; otherwise a name must match exactly.
            if (name == null || name.equals(user.getName())) {
                result.add(user);
            }
        }
        return result;
    }

    @PostMapping("/demo/users")
    public DemoUser create(@Valid @RequestBody DemoUser user) {
        // A second user with the same id replaces the first one.
        users.put(user.getId(), user);
        return user;
    }

    @DeleteMapping("/demo/users/{id}")
    public void delete(@PathVariable String id) {
        // Removing an unknown id does nothing.
        users.remove(id);
    }

    @GetMapping("/demo/proxy/users/{id}")
    public Object proxyGet(@PathVariable String id) {
        try {
            return demoUserService.get(id);
        } catch (ServiceRemoteException e) {
            Map<String, Object> error = new LinkedHashMap<>();
            // status is null when the exception carries none. The other proxy methods let the
            // exception propagate.
            error.put("status", e.getStatus() == null ? null : e.getStatus().value());
            error.put("code", e.getCode());
            error.put("message", e.getMessage());
            return error;
        }
    }

    @GetMapping("/demo/proxy/users")
    public List<DemoUser> proxyFind(@RequestParam(required = false) String name) {
        return demoUserService.find(name);
    }

    @PostMapping("/demo/proxy/users")
    public DemoUser proxyCreate(@RequestBody DemoUser user) {
        return demoUserService.create(user);
    }

    @DeleteMapping("/demo/proxy/users/{id}")
    public void proxyDelete(@PathVariable String id) {
        demoUserService.delete(id);
    }
}
