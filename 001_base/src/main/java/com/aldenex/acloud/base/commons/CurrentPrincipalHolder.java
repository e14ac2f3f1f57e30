/*
 * Forwards each static call to the holder of the same name in the principal package, so code using
 * either class reads and writes the same uid, attributes and access token; getAttribute is the
 * only method with logic of its own.
 */
package com.aldenex.acloud.base.commons;

import java.util.Map;

/**
 * 
 *
 * @deprecated use {@link com.aldenex.acloud.base.principal.CurrentPrincipalHolder}
 */
@Deprecated
public class CurrentPrincipalHolder {

	public static String getUid() {
		return com.aldenex.acloud.base.principal.CurrentPrincipalHolder.getUid();
	}

	public static void setUid(String uid) {
		com.aldenex.acloud.base.principal.CurrentPrincipalHolder.setUid(uid);
	}

	public static void setAttributes(Map<String, Object> attributes) {
		com.aldenex.acloud.base.principal.CurrentPrincipalHolder.setAttributes(attributes);
	}

	public static Map<String, Object> getAttributs() {
		return com.aldenex.acloud.base.principal.CurrentPrincipalHolder.getAttributs();
	}
	
	/**
	 * Returns null both when no attribute map is set and when the name is absent, so a caller
	 * cannot tell those two cases apart here.
	 */
	public static Object getAttribute(String name) {
		Map<String, Object> attributes = getAttributs();
		return attributes!=null ? attributes.get(name) : null;
	}

	public static String getAccessToken() {
		return com.aldenex.acloud.base.principal.CurrentPrincipalHolder.getAccessToken();
	}

	public static void setAcessToken(String acessToken) {
		com.aldenex.acloud.base.principal.CurrentPrincipalHolder.setAcessToken(acessToken);
	}

	public static void clear() {
		com.aldenex.acloud.base.principal.CurrentPrincipalHolder.clear();
	}
	
}
