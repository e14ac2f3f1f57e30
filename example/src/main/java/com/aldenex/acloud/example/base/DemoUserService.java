package com.aldenex.acloud.example.base;

import com.aldenex.acloud.base.serviceproxy.ParamTarget;
import com.aldenex.acloud.base.serviceproxy.annotation.Param;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceInstance;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceResource;

import java.util.List;

import org.springframework.http.HttpMethod;

/**
 * A declarative client of {@link DemoUserController}: "demo-users" is aliased to the Ribbon client
 * "acloud-example", whose server list is this application itself.
 */
@ServiceInstance("demo-users")
public interface DemoUserService {

    @ServiceResource("/demo/users/{id}")
    DemoUser get(@Param(value = "id", target = ParamTarget.URL, required = true) String id);

    @ServiceResource("/demo/users")
    List<DemoUser> find(@Param("name") String name);

    @ServiceResource(value = "/demo/users", httpMethod = HttpMethod.POST)
    DemoUser create(@Param(value = "user", target = ParamTarget.BODY) DemoUser user);

    @ServiceResource(value = "/demo/users/{id}", httpMethod = HttpMethod.DELETE)
    void delete(@Param(value = "id", target = ParamTarget.URL) String id);
}
