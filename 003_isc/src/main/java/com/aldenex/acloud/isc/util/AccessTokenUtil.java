/*
 * Uses the HTTP session id as the access token.
 */
package com.aldenex.acloud.isc.util;

import javax.servlet.http.HttpServletRequest;

public class AccessTokenUtil {

	public static String getAccessToken(HttpServletRequest request) {
		// getSession() without an argument creates a session when none exists.
		return request.getSession() != null ? request.getSession().getId() : null;
	}
	
}
