/*
 * Stand-in for the ISC login client: reads the signed-in user from the session.
 */
package com.evtevia.isc.ualogin.client.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.validation.Assertion;

public final class IscSSOResourceUtil {

    /**
     * Session key of the user bean.
     */
    public static final String USER_KEY = "_const_cas_ldap_user";

    /**
     * Session key of the CAS assertion.
     */
    public static final String ASSERTION_KEY = "_const_cas_assertion_";

    private IscSSOResourceUtil() {
    }

    public static IscSSOUserBean getIscUserBean(HttpServletRequest request) throws UnsupportedEncodingException {
        return getIscUserBean(request.getSession(false));
    }

    /**
     * The stored user bean, else one read from the assertion, whose principal name is the user's JSON,
     * URL-encoded; null when neither is there.
     */
    public static IscSSOUserBean getIscUserBean(HttpSession session) throws UnsupportedEncodingException {
        if (session == null) {
            return null;
        }
        Object bean = session.getAttribute(USER_KEY);
        if (bean != null) {
            return (IscSSOUserBean) bean;
        }
        Object assertion = session.getAttribute(ASSERTION_KEY);
        if (!(assertion instanceof Assertion)) {
            return null;
        }
        String name = URLDecoder.decode(((Assertion) assertion).getPrincipal().getName(), "UTF-8");
        JSONObject user = JSON.parseObject(name);
        IscSSOUserBean userBean = new IscSSOUserBean();
        userBean.setNetscop(emptyToNull(user.getString("scop")));
        userBean.setBaseOrgId(emptyToNull(user.getString("baseOrgId")));
        userBean.setIscUserId(emptyToNull(user.getString("iscUserId")));
        userBean.setIscAdCode(emptyToNull(user.getString("iscAdCode")));
        userBean.setIscUserSourceId(emptyToNull(user.getString("iscUserSourceId")));
        userBean.setIp(emptyToNull(user.getString("ip")));
        userBean.setName(emptyToNull(user.getString("name")));
        try {
            userBean.setLoginTime(Long.parseLong(user.getString("logintime")));
        } catch (NumberFormatException e) {
            userBean.setLoginTime(System.currentTimeMillis());
        }
        return userBean;
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
