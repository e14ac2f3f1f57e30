/*
 * Keeps per-thread principal data in four separate thread locals, one each for the UID, the
 * attribute map, the access token and the device id. Every setter and getter acts only on the
 * calling thread, so values set by one request thread are not seen by others. clear removes all
 * four, which a pooled thread needs before reuse so one request's identity does not reach the
 * next.
 */
package com.aldenex.acloud.base.principal;

import java.util.Map;

import org.springframework.core.NamedThreadLocal;

/**
 * 保存当前线程的登录用户信息（UID、用户属性、access_token、devId）。
 */
public class CurrentPrincipalHolder {

	private static NamedThreadLocal<String> uidThreadLocal = new NamedThreadLocal<String>("Uid ThreadLocal");

	private static NamedThreadLocal<Map<String, Object>> userAttributesThreadLocal = new NamedThreadLocal<Map<String, Object>>(
			"User Attributes ThreadLocal");

	private static NamedThreadLocal<String> accessTokenThreadLocal = new NamedThreadLocal<String>(
			"access_token ThreadLocal");
	
	private static NamedThreadLocal<String> devIdThreadLocal = new NamedThreadLocal<String>(
			"devId ThreadLocal");

	public static String getUid() {
		return uidThreadLocal.get();
	}

	public static String getUsername() {
		// Reads the username key from the attribute map; a non-String value stored there throws
		// ClassCastException.
		return (String) getAttribute("username");
	}

	public static void setUid(String uid) {
		uidThreadLocal.set(uid);
	}

	public static void setAttributes(Map<String, Object> attributes) {
		userAttributesThreadLocal.set(attributes);
	}

	public static Map<String, Object> getAttributs() {
		return userAttributesThreadLocal.get();
	}

	public static Object getAttribute(String name) {
		Map<String, Object> map = getAttributs();
		// With no map set on this thread, any attribute lookup returns null instead of throwing.
		if (map != null) {
			return map.get(name);
		}
		return null;
	}
	
	public static String getDevId() {
		return devIdThreadLocal.get();
	}

	public static String getAccessToken() {
		return accessTokenThreadLocal.get();
	}

	public static void setAcessToken(String accessToken) {
		accessTokenThreadLocal.set(accessToken);
	}
	
	public static void setDevId(String devId) {
		devIdThreadLocal.set(devId);
	}

	public static void clear() {
		uidThreadLocal.remove();
		userAttributesThreadLocal.remove();
		accessTokenThreadLocal.remove();
		devIdThreadLocal.remove();
	}

}
