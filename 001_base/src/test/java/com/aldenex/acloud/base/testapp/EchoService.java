/*
 * Client interface to service "echo". Each method's @ServiceResource names the path and HTTP
 * method, and each @Param puts an argument into the URL template, the body, a header or, by
 * default, the query. The paths match EchoController's handlers.
 */
package com.aldenex.acloud.base.testapp;

import com.aldenex.acloud.base.serviceproxy.ParamTarget;
import com.aldenex.acloud.base.serviceproxy.annotation.Param;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceInstance;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceResource;
import com.aldenex.acloud.base.serviceproxy.support.RequiredParamValidator;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** Declared https; acloud.service.echo.protocol sets it back to http. */
@ServiceInstance(value = "echo", protocol = "https")
public interface EchoService {

    /**
     * id fills the {id} placeholder and is required; q goes through RequiredParamValidator, and
     * EchoController.relay passes null for it.
     */
    @ServiceResource("/echo/{id}")
    Map<String, Object> get(@Param(value = "id", target = ParamTarget.URL, required = true) String id,
            @Param(value = "q", paramValidatorClass = RequiredParamValidator.class) String q);

    /**
     * Goes to the controller's GET list handler, which needs n.
     */
    @ServiceResource("/echo")
    List<EchoItem> list(@Param("n") int n);

    /**
     * The map is sent as the body, and token as the X-Token header that the controller requires.
     */
    @ServiceResource(value = "/echo", httpMethod = HttpMethod.POST)
    Map<String, Object> post(@Param(value = "body", target = ParamTarget.BODY) Map<String, Object> body,
            @Param(value = "X-Token", target = ParamTarget.HEADER) String token);

    /**
     * Sends the item as the body, so the controller records its id.
     */
    @ServiceResource(value = "/echo/{id}", httpMethod = HttpMethod.PUT)
    void put(@Param(value = "id", target = ParamTarget.URL) String id,
            @Param(value = "body", target = ParamTarget.BODY) EchoItem body);

    /**
     * Sends no body, which the controller records as "deleted".
     */
    @ServiceResource(value = "/echo/{id}", httpMethod = HttpMethod.DELETE)
    void delete(@Param(value = "id", target = ParamTarget.URL) String id);

    /**
     * Returns only the response headers of a HEAD request.
     */
    @ServiceResource(value = "/echo/h", httpMethod = HttpMethod.HEAD)
    HttpHeaders head();

    /**
     * Reaches the endpoint that throws, so callers see the error response.
     */
    @ServiceResource("/errors/base")
    String fail();

    String unmapped();
}
