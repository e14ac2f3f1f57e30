/*
 * Carries out a redirect by delegating straight to the servlet response's sendRedirect.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.HttpRedirectStrategy;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultHttpRedirectStrategy implements HttpRedirectStrategy {

	@Override
	public void sendRedirect(String redirectUrl, HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.sendRedirect(redirectUrl);
	}
}
