/*
 * Reads the logged-in ISC SSO user from the HTTP session and builds CAS assertions in the form
 * that reading expects. The session holds a user bean under one key or a CAS assertion under
 * another. The assertion's principal name is URL-encoded user JSON, so createAssertionFromUser,
 * setIscAssertion and getIscUserBean make a round trip. getCurrentUser returns null rather than
 * throwing when there is no session, no user, no user id or a read error.
 */
package com.aldenex.acloud.isc.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.jasig.cas.client.javafilter.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.javafilter.validation.Assertion;
import org.jasig.cas.client.javafilter.validation.AssertionImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 获取用户会话对象 IscSSOUserBean
 */
public class IscSsoUtil {

	private static Logger logger = LoggerFactory.getLogger(IscSsoUtil.class);

	/**
	 * 从请求中获得信息
	 * @param request
	 * @return
	 */
	public static IscSSOUserBean getCurrentUser(HttpServletRequest request) {
		// getSession(false) does not create a session, so a request without one yields null.
		return getCurrentUser(request.getSession(false));
	}

	/**
	 * 从Session中获得信息
	 * @return
	 */
	public static IscSSOUserBean getCurrentUser(HttpSession session) {
		if (session != null) {
			try {
				IscSSOUserBean ssoUserBean = getIscUserBean(session);
				if (ssoUserBean == null) {
					return null;
				}
				// A bean with a null, empty or whitespace-only user id counts as not logged in.
				if (StringUtils.isBlank(ssoUserBean.getIscUserId())) {
					return null;
				}
				return ssoUserBean;
			} catch (Exception e) {
				logger.error("从session中获得 IscSSOUserBean 对象失败。", e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * A stored bean takes precedence over a stored assertion when getIscUserBean reads the
	 * session.
	 */
	public static void setIscUserBean(HttpSession session, IscSSOUserBean userBean) {
        if (session != null) {
        	session.setAttribute("_const_cas_ldap_user", userBean);
        }
    }
    
    public static void setIscAssertion(HttpSession session, Assertion assertion) {
        if (session != null) {
        	session.setAttribute("_const_cas_assertion_", assertion);
        }
    }
	
	/**
	 * 获取IscSSOUserBean对象
	 * @param session
	 * @return
	 */
	public static IscSSOUserBean getIscUserBean(HttpSession session) throws Exception {
		IscSSOUserBean userbean = null;
		if (session == null)
			return userbean;
		//尝试从session中获取UserBean
		Object ub = session.getAttribute("_const_cas_ldap_user");
		// If the attribute holds another type, this cast throws, and getCurrentUser catches that.
		if (ub != null)
			return (IscSSOUserBean)ub;
		//session中只有Assertion对象时，从中解析并构造userBean
		Object object = session.getAttribute("_const_cas_assertion_");
		// instanceof is false for a missing attribute, so the result stays null.
		if (object instanceof Assertion) {
			Assertion assertion = (Assertion) object;
			// The principal name holds URL-encoded user JSON, which transferIscUserBean URL-decodes.
			String name = assertion.getPrincipal().getName();
			// The parsed bean is not written back to the session, so each call parses the
			// assertion again.
			userbean = transferIscUserBean(name);
		}
		return userbean;
	}

	/**
	 * 根据用户信息JSON字符串构建IscSSOUserBean对象
	 * @param userinfo
	 * @return IscSSOUserBean
	 */
	public static IscSSOUserBean transferIscUserBean(String userinfo) {
		String json = userinfo;
		try {
			// URLDecoder also turns '+' into a space. UTF-8 is always supported, so the empty
			// catch leaves the raw text only in theory.
			json = URLDecoder.decode(userinfo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Text that is not JSON throws here, and the exception reaches the caller.
		JSONObject userJson = JSON.parseObject(json);
		IscSSOUserBean userbean = new IscSSOUserBean();
		
		// Each field is copied only when present and non-empty, and otherwise keeps the bean's
		// default.
		if (userJson.getString("scop")!=null && !"".equals(userJson.getString("scop"))){
			userbean.setNetscop(userJson.getString("scop"));
		}
		if (userJson.getString("baseOrgId")!=null && !"".equals(userJson.getString("baseOrgId"))){
			userbean.setBaseOrgId(userJson.getString("baseOrgId"));
		}
		if (userJson.getString("iscUserId")!=null && !"".equals(userJson.getString("iscUserId"))){
			// get().toString() keeps a numeric id as its string form, so 42 becomes "42".
			userbean.setIscUserId(userJson.get("iscUserId").toString());
		}	
		if (userJson.getString("iscAdCode")!=null && !"".equals(userJson.getString("iscAdCode"))){
			userbean.setIscAdCode(userJson.getString("iscAdCode"));
		}
		if (userJson.getString("iscUserSourceId")!=null && !"".equals(userJson.getString("iscUserSourceId"))){
			userbean.setIscUserSourceId(userJson.get("iscUserSourceId").toString());
		}
		if (userJson.getString("ip")!=null && !"".equals(userJson.getString("ip"))) {
			userbean.setIp(userJson.getString("ip"));
		}
		if (userJson.getString("name")!=null && !"".equals(userJson.getString("name"))) {
			userbean.setName(userJson.getString("name"));
		}	
		try {
			// logintime 12345 gives 12345L. A missing value throws on toString and a non-numeric
			// one fails in Long.valueOf, and both fall back to the current time.
			userbean.setLoginTime(Long.valueOf(userJson.getString("logintime").toString()));
		} catch (Exception e) {
			userbean.setLoginTime(System.currentTimeMillis());
		}
		
		return userbean;
	}
	
	/**
	 * 取得客户端IP
	 * @param request
	 * @return
	 */
    public static String getClientIP(HttpServletRequest request) {
    	// Only the direct peer address is used, and an empty one becomes "unknown".
    	String clientIP = request.getRemoteAddr();
    	if (StringUtils.isEmpty(clientIP)) {
    		clientIP = "unknown";
        }
        return clientIP;
    }

	/**
	 * 根据User对象构建Assertion
	 * @param user
	 * @return
	 */
	public static Assertion createAssertionFromUser(User user) {
		Map<String, Object> userAttrs = new HashMap<String, Object>();
		// These keys match the ones transferIscUserBean reads back.
		userAttrs.put("iscUserId", user.getId());
		// Both the AD code and the source id are filled from the user name.
		userAttrs.put("iscAdCode", user.getUserName());
		userAttrs.put("iscUserSourceId", user.getUserName());
		userAttrs.put("name", user.getName());
		
		// The principal name is the URL-encoded user JSON, as the ISC server sends it, which
		// getIscUserBean and transferIscUserBean decode; the attribute map stays empty.
		String principal = JSON.toJSONString(userAttrs);
		try {
			principal = URLEncoder.encode(principal, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		Map<String, Object> attributes = new HashMap<>();
		return new AssertionImpl(new AttributePrincipalImpl(principal, attributes));
	}
}
