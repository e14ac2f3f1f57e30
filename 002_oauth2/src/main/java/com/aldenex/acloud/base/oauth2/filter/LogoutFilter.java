/*
 * Ends the user's session when the request URI equals the configured logout path and lets the
 * logout-success strategy write the response. Every other request passes through unchanged. The
 * strategy defaults to DefaultLogoutSuccessStrategy, built in initFilterBean from both property
 * objects. Its @Order value is lower than FilterSecurityInterceptor's, so it sorts first wherever
 * these filters are ordered.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.LogoutSuccessStrategy;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.support.DefaultLogoutSuccessStrategy;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 应用注销过滤器。
 *      注销当前会话，并交由注销成功策略处理响应。<br> 
 * */
@Order(Ordered.HIGHEST_PRECEDENCE + 150)
public class LogoutFilter extends OncePerRequestFilter {
  protected Logger logger = LoggerFactory.getLogger(getClass());
  protected final SecurityOAuth2Properties properties;
  private final ServerProperties serverProperties;
  private LogoutSuccessStrategy logoutSuccessStrategy;

  public LogoutFilter(SecurityOAuth2Properties properties, ServerProperties serverProperties) {
    this.properties = properties;
    this.serverProperties = serverProperties;
  }

  @Override
  protected void initFilterBean() throws ServletException {
    super.initFilterBean();
    if(logoutSuccessStrategy == null){
      this.logoutSuccessStrategy = new DefaultLogoutSuccessStrategy(properties,serverProperties);
    }
  }

  @Override
  protected String getAlreadyFilteredAttributeName() {
    // A fixed marker based on this class, so subclasses share one already-filtered flag.
    return LogoutFilter.class.getName()+".FILTERED";
  }

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
    // The match is exact on getRequestURI, which includes the context path but not the query
    // string, so the configured path must include the context path, and a trailing slash does not
    // match.
    if(isLogout(request)) {
      // getSession(false) avoids creating a session only to invalidate it.
      HttpSession session = request.getSession(false);
      if (session != null) {
        session.invalidate();
        // The success strategy is called in both branches, so a missing session still gets the
        // normal logout response, with a warning logged.
        this.logoutSuccessStrategy.onSuccess(request, response);
        if(logger.isDebugEnabled()) {
          logger.debug("注销用户会话。");
        }
      } else {
        this.logger.warn("注销的会话不存在，请检查。");
        this.logoutSuccessStrategy.onSuccess(request, response);
      }
      // Logout requests never continue down the filter chain.
      return;
    }

    filterChain.doFilter(request, response);
  }

  protected boolean isLogout(HttpServletRequest servletRequest) {
    return servletRequest.getRequestURI().equals(properties.getClient().getLogoutUriPath());
  }
}
