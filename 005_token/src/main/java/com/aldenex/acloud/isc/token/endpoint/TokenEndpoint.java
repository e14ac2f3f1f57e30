/*
 * Issues access tokens at POST /oauth/token. The request goes to the first TokenGranter that
 * supports it. One path takes a CAS ticket: a TGT is checked against the SSO server's
 * /tgtValidate, and any other ticket by the validator. The other path takes a username and pscode
 * checked by the identity service. Both paths turn the user into an Assertion, store it and an
 * enriched user bean in the HTTP session, register the session with the SessionManager and return
 * the session id as the token. Exceptions from this controller become OAuth error responses
 * through the translator.
 */
package com.aldenex.acloud.isc.token.endpoint;

import com.aldenex.acloud.base.core.HttpRequestUtil;
import com.aldenex.acloud.isc.IscAppIdUtils;
import com.aldenex.acloud.isc.IscAppProperties;
import com.aldenex.acloud.isc.SsoClientProperties;
import com.aldenex.acloud.isc.acloud.SessionManager;
import com.aldenex.acloud.isc.token.DefaultWebResponseExceptionTranslator;
import com.aldenex.acloud.isc.token.WebResponseExceptionTranslator;
import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.jasig.cas.client.javafilter.util.CommonUtils;
import org.jasig.cas.client.javafilter.validation.Assertion;
import org.jasig.cas.client.javafilter.validation.TicketValidationException;
import org.jasig.cas.client.javafilter.validation.TicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.CollectionUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
public class TokenEndpoint {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private TicketValidator validator;	
	private SsoClientProperties ssoClientProperties;
	private IscAppProperties iscAppProperties;
	private RestTemplate restTemplate;
	
	private final WebResponseExceptionTranslator exceptionTranslator = new DefaultWebResponseExceptionTranslator();
	private SessionManager sessionManager;
	/**
	 * Order matters: the ticket granter is asked first, so a request carrying both a ticket and a
	 * username takes the ticket path.
	 */
	private List<TokenGranter> tokenGranters=new ArrayList<>();
	
	public TokenEndpoint(TicketValidator validator, SsoClientProperties ssoClientProperties, IscAppProperties iscAppProperties, RestTemplate restTemplate, SessionManager sessionManager) {
		this.validator=validator;
		this.ssoClientProperties=ssoClientProperties;
		this.iscAppProperties = iscAppProperties;
		this.restTemplate = restTemplate;
		this.sessionManager = sessionManager;
		tokenGranters.add(new IscSsoTokenGranter());
		tokenGranters.add(new UsernameTokenGranter());
	}
	
	/**
	 * 根据登录信息生成访问令牌。
	 * @param request 请求对象，包含ticket参数或username和pscode参数
	 * @return 成功后返回的内容
	 */
	@PostMapping(value = "/oauth/token", produces = "application/json;charset=UTF-8")
	public Map<String, Object> getAccessToken(HttpServletRequest request, HttpServletResponse response) throws Exception {
		TokenGranter tokenGranter = getTokenGranter(request);
		if(tokenGranter!=null){
			return tokenGranter.grant(request, response);
		}
		// When no granter supports the request, this raises invalid_request, which handleException
		// answers with 400 because no status is set.
		throw OAuthProblemException.error("invalid_request", "非法的请求。");
	}
	
	private TokenGranter getTokenGranter(HttpServletRequest request) {
		return tokenGranters.stream().filter(granter -> granter.support(request)).findFirst().orElse(null);
	}
	
	public class IscSsoTokenGranter implements TokenGranter {
		
		@Override
		public boolean support(HttpServletRequest request) {
			// Any non-blank ticket parameter selects this granter, whatever its form.
			return StringUtils.isNotBlank(CommonUtils.safeGetParameter(request, "ticket"));
		}

		@Override
		public  Map<String, Object> grant(HttpServletRequest request, HttpServletResponse response) throws Exception {
			String ticket = CommonUtils.safeGetParameter(request, "ticket");
			Assertion assertion = null;
			// Tickets starting with TGT- are checked by a remote call. All others are validated as
			// service tickets against the URL from constructServiceUrl.
			if(TokenEndpoint.this.isTgtToken(ticket)) {
				assertion = TokenEndpoint.this.validateTgtToken(ticket, request, response);
			}else {
				assertion = TokenEndpoint.this.validateTicket(ticket, request, response);
			}
			// The session is created if absent, and its id later becomes the access token.
			HttpSession session = request.getSession(true);
			TokenEndpoint.this.setUserInfo(request, session, assertion);
			// User info is stored before the session is registered, so the SessionManager gets a
			// session that already holds the user.
			TokenEndpoint.this.sessionManager.addSession(session);
			return TokenEndpoint.this.createAccessToken(session);
		}
	}
	
	public class UsernameTokenGranter implements TokenGranter {
		
		@Override
		public boolean support(HttpServletRequest request) {
			return StringUtils.isNotBlank(CommonUtils.safeGetParameter(request, "username"))
					&&StringUtils.isNotBlank(CommonUtils.safeGetParameter(request, "pscode"));
		}

		@Override
		public Map<String, Object> grant(HttpServletRequest request, HttpServletResponse response) throws Exception {
			String username = CommonUtils.safeGetParameter(request, "username");
			String pscode = CommonUtils.safeGetParameter(request, "pscode");
			String province = CommonUtils.safeGetParameter(request, "province");
			User user = null;
			// A non-blank province selects the three-argument login check.
			if(StringUtils.isNotBlank(province)) {
				user = AdapterFactory.getIdentityService().userLoginAuth(username, pscode, province);
			}else {
				user = AdapterFactory.getIdentityService().userLoginAuth(username, pscode);
			}
			
			if(user == null) {
				// A failed login gives invalid_grant with status 401.
				throw OAuthProblemException.error("invalid_grant", "用户登录校验失败。").responseStatus(401);
			}
			Assertion assertion = IscSsoUtil.createAssertionFromUser(user);
			HttpSession session = request.getSession(true);
			TokenEndpoint.this.setUserInfo(request, session, assertion);
			TokenEndpoint.this.sessionManager.addSession(session);
			return TokenEndpoint.this.createAccessToken(session);
		}
		
	}
	
	
	protected final String constructServiceUrl(HttpServletRequest request, HttpServletResponse response) {
		String service = CommonUtils.safeGetParameter(request, "service");
		// The literal strings null and undefined count as no service at all.
		if(StringUtils.equals(service, "null") || StringUtils.equals(service, "undefined")) {
			service = null;
		}
		// A service outside the redirect URI is another application's, and its tickets are not taken here.
		if (StringUtils.isBlank(service) || !StringUtils.startsWith(service, ssoClientProperties.getRedirectUri())) {
			// Example: a service of "undefined" became null above and is blank here, so the
			// redirect URI is used.
			service = ssoClientProperties.getRedirectUri();
		}
		return CommonUtils.constructServiceUrl(request, response, service, null, "ticket", false);
	}
	
	
	protected Assertion validateTicket(String ticket, HttpServletRequest request, HttpServletResponse response) throws TicketValidationException {
		// A rejected ticket throws TicketValidationException, which handleException turns into
		// server_error with status 400.
		return validator.validate(ticket, this.constructServiceUrl(request, response));
	}
	
	protected boolean isTgtToken(String ticket) {
		// For example, TGT-1 counts as a TGT, while ST-1 or a null ticket does not.
		return ticket != null && ticket.startsWith("TGT-");
	}
	
	
	protected Assertion validateTgtToken(String ticket, HttpServletRequest request, HttpServletResponse response) {
		User user = this.getUserByTgt(ticket, request);
		return IscSsoUtil.createAssertionFromUser(user);
	}
	
	/**
	 * Confirms a TGT with the SSO server, then loads the user it belongs to. The uuid request
	 * parameter names that user and is required.
	 */
	protected User getUserByTgt(String ticket, HttpServletRequest request){
		UriComponents uriComponents = createUriComponents(ticket);	
		String userId = HttpRequestUtil.getParameterValue(request, "uuid");
		if(StringUtils.isBlank(userId)) {
			throw OAuthProblemException.error("invalid_request", "缺少uuid参数。");
		}
		// The ticket and user id are posted as a URL-encoded form.
		MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
		body.add("ticket", ticket);
		body.add("userId", userId);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		HttpEntity<MultiValueMap<String, String>> httpEntity = new HttpEntity<MultiValueMap<String, String>>(body, headers);
		String flag = this.restTemplate.postForObject(uriComponents.toUri(), httpEntity, String.class);
		// The reply is trimmed and parsed as a boolean, so only true in any letter case passes. A
		// null or empty reply, or any other text, gives invalid_grant with status 401.
		if(!Boolean.parseBoolean(StringUtils.trim(flag))) {
			throw OAuthProblemException.error("invalid_grant", "非法的ISC登录tgt。").responseStatus(401);
		}
		User user = getUserById(userId);
		if(user == null) {
			throw OAuthProblemException.error("invalid_grant", "用户信息查询失败。").responseStatus(401);
		}
		return user;
	}
	
	private UriComponents createUriComponents(String ticket) {	
		// The URL is the configured service URL prefix with /tgtValidate added as a path.
		// fromHttpUrl rejects a prefix that is not an http or https URL.
		return UriComponentsBuilder.fromHttpUrl(ssoClientProperties.getServiceUrlPrefix()).path("/tgtValidate").build();
	}
	
	/**
	 * Returns the first user found for the id. It returns null when none is found, when that user
	 * has a blank id, or when the identity service throws, which is logged.
	 */
	protected User getUserById(String userId) {
		try {
			List<User> users = AdapterFactory.getIdentityService().getUserByIds(new String[] {userId});
			User user = CollectionUtils.isEmpty(users)?null:users.get(0);
			if(user == null || !StringUtils.isNotBlank(user.getId())) {
				return null;
			}
			return user;
		}catch(Exception e) {
			if(logger.isErrorEnabled()){
				logger.error(e.getMessage(), e);
			}
			return null;
		}
	}
	
	/**
	 * Stores the assertion, then builds the user bean from the principal name and fills its gaps.
	 * A blank name is looked up by user id. A blank base organization id takes the id of the
	 * user's first business organization in the resolved app.
	 */
	protected void setUserInfo(HttpServletRequest request, HttpSession session, Assertion assertion) {
		IscSsoUtil.setIscAssertion(session, assertion);
		IscSSOUserBean ssoUserBean = IscSsoUtil.transferIscUserBean(assertion.getPrincipal().getName());
		if(StringUtils.isBlank(ssoUserBean.getName())) {
			User user = getUserById(ssoUserBean.getIscUserId());
			if(user != null) {
				ssoUserBean.setName(user.getName());
			}
		}
		if(StringUtils.isBlank(ssoUserBean.getBaseOrgId())) {
			String appId = IscAppIdUtils.getAppId(request, iscAppProperties.getAppId());
			BusinessOrganization businessOrganization = getBusinessOrganization(ssoUserBean.getIscUserId(), appId);
			if(businessOrganization != null) {
				ssoUserBean.setBaseOrgId(businessOrganization.getId());
			}else {
				// With no organization found, the base org id stays blank; only an error is logged
				// and the login goes on.
				logger.error("用户没有所属业务组织。");
			}
			
		}
		// The bean is stored last, so the session holds the filled values.
		IscSsoUtil.setIscUserBean(session, ssoUserBean);
	}
	
	/**
	 * Returns the first organization, or null on an empty list or a failing call, which is logged.
	 */
	private BusinessOrganization getBusinessOrganization(String userId, String appId) {
		try {
			List<BusinessOrganization> businessOrganizations = AdapterFactory.getOrganizationService().getBusiOrgByUserId(userId, appId);
			if(CollectionUtils.isEmpty(businessOrganizations)) {
				return null;
			}
			return businessOrganizations.get(0);
		}catch(Exception e) {
			if(logger.isErrorEnabled()){
				logger.error(e.getMessage(), e);
			}
			return null;
		}
	}
	
	/**
	 * The token is the session id. expires_in is the session's max inactive interval in seconds,
	 * where a negative value means the session never times out.
	 */
	protected Map<String, Object> createAccessToken(HttpSession session) {
        Map<String, Object> token = new HashMap<>();
        token.put("access_token", session.getId());
        token.put("expires_in", session.getMaxInactiveInterval());
        return token;
    }

	
	 /**
     * Controller 的异常，最终调用这里进行处理
     *
     * @param e 待处理的异常
     * @return 应答
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> handleException(Exception e) throws Exception {
    	// Every exception from this controller's handlers is logged here before translation,
    	// including the OAuthProblemException raised by the granters.
    	if(logger.isErrorEnabled()){
    		logger.error(e.getMessage(), e);
    	}
        return exceptionTranslator.translate(e);
    }
    
    /**
     * The endpoint calls support on each granter in order and calls grant only on the first one
     * that returns true.
     */
    public interface TokenGranter {
    	
    	boolean support(HttpServletRequest request);
    	
    	Map<String, Object> grant(HttpServletRequest request, HttpServletResponse response) throws Exception;
    	
    }
}
