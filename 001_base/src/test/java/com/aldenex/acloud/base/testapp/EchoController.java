/*
 * REST endpoints of the test application that echo request data and principal values or throw
 * chosen errors. Tests call them directly, and through the EchoService proxy, whose resources map
 * onto these paths. PUT and DELETE record their outcome in the public last map, which tests read
 * afterwards.
 */
package com.aldenex.acloud.base.testapp;

import com.aldenex.acloud.base.core.BaseException;
import com.aldenex.acloud.base.core.regex.annotation.CnName;
import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EchoController {

    /**
     * Maps each changed id to the PUT item's id or to "deleted"; a later change to the same id
     * overwrites the entry.
     */
    public final Map<String, Object> last = new HashMap<>();

    @Autowired
    private EchoService echo;

    /**
     * Accepts any HTTP method. An absent q or Authorization header is stored as a null value, not
     * left out, so the caller can see what reached the handler and which principal values
     * CurrentPrincipalHolder held.
     */
    @RequestMapping("/echo/{id}")
    public Map<String, Object> get(@PathVariable String id, @RequestParam(required = false) String q,
            @RequestHeader(value = "Authorization", required = false) String authorization) {
        Map<String, Object> result = new HashMap<>();
        result.put("authorization", authorization);
        result.put("id", id);
        result.put("q", q);
        result.put("uid", CurrentPrincipalHolder.getUid());
        result.put("attributes", CurrentPrincipalHolder.getAttributs());
        result.put("token", CurrentPrincipalHolder.getAccessToken());
        result.put("devId", CurrentPrincipalHolder.getDevId());
        return result;
    }

    /** Calls /echo/{id} through the service proxy, which forwards the current principal. */
    @RequestMapping("/relay/{id}")
    public Map<String, Object> relay(@PathVariable String id) {
        // q is passed as null; the result is the map the /echo/{id} handler built on the receiving
        // side.
        return echo.get(id, null);
    }

    /**
     * Builds ids "i0" to "i(n-1)": n=3 gives i0, i1, i2, and n of 0 or less gives an empty list. A
     * missing n fails binding because the int parameter is required.
     */
    @RequestMapping(value = "/echo", method = RequestMethod.GET)
    public List<EchoItem> list(@RequestParam int n) {
        List<EchoItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add(new EchoItem("i" + i));
        }
        return items;
    }

    /**
     * X-Token is required; its value is written into the returned body and replaces any "token"
     * key the body already had.
     */
    @RequestMapping(value = "/echo", method = RequestMethod.POST)
    public Map<String, Object> post(@RequestBody Map<String, Object> body, @RequestHeader("X-Token") String token) {
        body.put("token", token);
        return body;
    }

    /**
     * A request without a body, whether PUT or DELETE, is recorded as "deleted"; a PUT with an
     * item records the item's id.
     */
    @RequestMapping(value = "/echo/{id}", method = {RequestMethod.PUT, RequestMethod.DELETE})
    public void change(@PathVariable String id, @RequestBody(required = false) EchoItem body) {
        last.put(id, body == null ? "deleted" : body.getId());
    }

    /**
     * The BaseException is wrapped as the cause, so the expected code E42 can only come from
     * looking past the outer exception.
     */
    @RequestMapping("/errors/base")
    public String base() {
        throw new IllegalStateException(new BaseException("远程失败", "E42"));
    }

    @RequestMapping("/errors/dao")
    public String dao() {
        // Expected to map to the DATA_ACCESS_ERROR code and message.
        throw new DataRetrievalFailureException("select failed");
    }

    @RequestMapping(value = "/errors/valid", method = RequestMethod.POST)
    public String valid(@Valid @RequestBody Person person) {
        return "ok";
    }

    /**
     * An explicit OPTIONS handler answering 409 with no body; WebErrorTest expects an empty Allow
     * header on it.
     */
    @RequestMapping(value = "/errors/options", method = RequestMethod.OPTIONS)
    @ResponseStatus(HttpStatus.CONFLICT)
    public void options() {
    }

    public static class Person {
        @CnName
        private String name;

        @CnName
        private String alias;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
