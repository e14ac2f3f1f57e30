/*
 * Handles any request method on /isc_sso/logout. It redirects to the service parameter when that
 * is non-blank and otherwise to the mock login page. The username parameter is never read.
 */
package com.aldenex.acloud.isc.mock.endpoint;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 模拟登出端点.
 *
 * <p>接受 IscLogoutFilter 提交到 sso 登出地址的请求(参数 service, username),
 * 之后返回 service, 没有 service 时返回登录界面.</p>
 */
@Controller
public class MockLogoutEndpoint {

    @RequestMapping("/isc_sso/logout")
    public String logout(HttpServletRequest request) {
        String service = request.getParameter("service");
        // This check also covers a missing parameter, because getParameter then returns null.
        if (StringUtils.isBlank(service)) {
            return "redirect:/isc_sso/login";
        }
        return "redirect:" + service;
    }
}
