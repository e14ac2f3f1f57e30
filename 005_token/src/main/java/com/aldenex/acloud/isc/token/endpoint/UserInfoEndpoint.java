/*
 * Answers GET or POST /users/info with the current ISC user, converted by UserInfoConverter. When
 * no user is found for the request, it sets status 401 and returns a body with error invalid_token
 * and a description.
 */
package com.aldenex.acloud.isc.token.endpoint;

import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.aldenex.acloud.isc.util.UserInfoConverter;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserInfoEndpoint {
	
	@RequestMapping(value = "/users/info", method = {RequestMethod.POST, RequestMethod.GET})
	public Object getUserInfo(HttpServletRequest request, HttpServletResponse response) {
		IscSSOUserBean ssoUserBean = IscSsoUtil.getCurrentUser(request);
		if(ssoUserBean == null) {
			// This body is built here directly, so it lacks the no-store and no-cache headers that
			// the token endpoint's translated errors carry.
			response.setStatus(401);
			Map<String, Object> message = new HashMap<>();
			message.put("error", "invalid_token");
			message.put("error_description", "无效的访问令牌字符串。");
			return message;
		}
		return UserInfoConverter.getInstance().convert(ssoUserBean);
	}
}
