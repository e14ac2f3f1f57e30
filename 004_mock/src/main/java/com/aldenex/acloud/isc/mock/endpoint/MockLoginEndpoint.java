/*
 * Serves the mock login page and accepts username-only logins. A found user gets a fresh random
 * ticket, which is stored in the shared registry and returned to the page for the later
 * serviceValidate call. Only the username is read from the credentials; nothing else is checked.
 */
package com.aldenex.acloud.isc.mock.endpoint;

import com.aldenex.acloud.isc.mock.IscLoginUser;
import com.aldenex.acloud.isc.mock.IscLoginUserService;
import com.aldenex.acloud.isc.mock.ServiceTicket;
import com.aldenex.acloud.isc.mock.ServiceTicketRegistry;
import com.aldenex.acloud.isc.mock.UsernameCredentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 模拟登录端点.
 *
 * <p> 该端点包含系列的接口:.</p>
 *
 * <li> 1.登录视图 /isc_sso/login - 返回登录界面</li>
 * <li> 2.POST处理 /doLogin: 接受前台传来的用户名, 请求用户服务并最终创建 service ticket 并保存在 ServiceTicketRegistry.</li>
 * <li> 3.登录成功后的重定向 uri(serviceUrl) 地址，并在其中调用 "/serviceValidate" 接口进行登录凭证校验</li>
 */
@Controller
public class MockLoginEndpoint {

    private final ServiceTicketRegistry serviceTicketRegistry;

    private final IscLoginUserService iscLoginUserService;

    public MockLoginEndpoint(ServiceTicketRegistry serviceTicketRegistry, IscLoginUserService iscLoginUserService) {
        this.serviceTicketRegistry = serviceTicketRegistry;
        this.iscLoginUserService = iscLoginUserService;
    }

    /**
     * 登录界面视图
     * @param request
     */
    @GetMapping("/isc_sso/login")
    public String loginView(HttpServletRequest request) {
        // The caller's service redirect URL is passed to the view as a request attribute; it is
        // null if the parameter is absent.
        String redirectUri = request.getParameter("service");
        request.setAttribute("loginEndpoint_redirectUri", redirectUri);
        return "loginView";
    }

    /**
     * 处理登录操作
     * @param request
     */
    @PostMapping(value = "/doLogin")
    @ResponseBody
    public Map<String, String> doLogin(HttpServletRequest request, UsernameCredentials credentials) {
        // Status defaults to "0", so an unknown username yields {"status":"0"} with no ticket,
        // while success yields {"status":"1","ticket":...}.
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        try {
            IscLoginUser iscLoginUser = this.iscLoginUserService.findByUsername(credentials.getUsername());
            if (null != iscLoginUser) {
                String ticket = createTicket();
                map.put("status", "1");
                map.put("ticket", ticket);
                this.serviceTicketRegistry.addServiceTicket(new ServiceTicket(ticket, iscLoginUser));
            }
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    protected String createTicket() {
        // Produces "code-" plus the 32 hex digits of a random UUID with dashes removed, 37
        // characters in all; protected so a subclass can change the format.
        return "code-" + UUID.randomUUID().toString().replaceAll("-", "");
    }
}
