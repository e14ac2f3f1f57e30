/*
 * Validates a login ticket against the shared registry and answers in CAS-style XML. A found
 * ticket is deleted before the success response is built, so each ticket validates once. A blank
 * or unknown ticket gets the failure response.
 */
package com.aldenex.acloud.isc.mock.endpoint;

import com.alibaba.fastjson.JSON;
import com.aldenex.acloud.isc.mock.IscLoginUser;
import com.aldenex.acloud.isc.mock.ServiceTicket;
import com.aldenex.acloud.isc.mock.ServiceTicketRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 对登录后创建的 service ticket 进行验证
 *
 * <p>验证后删除</p>
 */
@RestController
public class MockServiceValidateEndpoint {

    private final ServiceTicketRegistry serviceTicketRegistry;

    public MockServiceValidateEndpoint(ServiceTicketRegistry serviceTicketRegistry) {
        this.serviceTicketRegistry = serviceTicketRegistry;
    }

    /**
     * 该接口的约束为xml格式，所以不能使用通用的Json。
     */
    @GetMapping("/isc_sso/serviceValidate")
    public String serviceValidate(HttpServletRequest request) {
        String ticket = request.getParameter("ticket");
        if (StringUtils.isBlank(ticket)) {
            return createFailResponse();
        }
        ServiceTicket serviceTicket = serviceTicketRegistry.getServiceTicket(ticket);
        if (null != serviceTicket) {
            // Deleting first makes the ticket single-use: a second request with the same ticket
            // finds nothing and gets the failure response.
            serviceTicketRegistry.deleteServiceTicket(ticket);
            return createSuccessResponse(serviceTicket.getIscLoginUser());
        }
        return createFailResponse();
    }

    private String createSuccessResponse(IscLoginUser user) {
        // The cas:user element carries the whole user as URL-encoded JSON rather than a plain
        // username, and cas:attributes is always empty.
        StringBuilder response = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
        response.append("<cas:authenticationSuccess>");
        response.append("<cas:user>").append(getUserInfo(user)).append("</cas:user>");
        response.append("<cas:attributes>");
        response.append("</cas:attributes>");
        response.append("</cas:authenticationSuccess>");
        response.append("</cas:serviceResponse>");
        return response.toString();
    }

    private String createFailResponse() {
        StringBuilder response = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
        // The failure response carries no message text, only code '110'.
        response.append("<cas:authenticationFailure code='110'>");
        response.append("</cas:authenticationFailure>");
        response.append("</cas:serviceResponse>");
        return response.toString();
    }

    private String getUserInfo(IscLoginUser user) {
        // fastjson serializes through public getters, so every IscLoginUser property appears;
        // URLEncoder then applies form encoding, turning spaces into '+' and braces into %7B/%7D.
        String userInfo = JSON.toJSONString(user);
        try {
            return URLEncoder.encode(userInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding error the JSON is returned unencoded.
            return userInfo;
        }

    }
}
