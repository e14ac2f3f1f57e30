/*
 * Routes every AccessTokenRequest call through getDelegate, which picks the target object again on
 * each call. State set in one call is therefore seen by later calls in the same HTTP request, or
 * on the same thread when no request is bound, and never across requests. The delegate is created
 * lazily on first access and then reused, so this class can be shared as a singleton while the
 * token state stays per request.
 */
package com.aldenex.acloud.base.spring.security;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.NamedThreadLocal;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.DefaultAccessTokenRequest;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * An {@link AccessTokenRequest} that can be a plain singleton: inside an HTTP request it works on one
 * {@link DefaultAccessTokenRequest} kept in the request's attributes (made from the request parameters
 * and the "currentUri" attribute), outside of one on a request of the current thread. So, unlike the
 * request-scoped proxy of OAuth2ClientConfiguration, it also works where no request is active.
 */
public class HttpRequestScopeAccessTokenRequest implements AccessTokenRequest {

	/**
	 * Serves both as the request-attribute key and as the thread-local's name; the class name
	 * keeps it apart from other request attributes.
	 */
	private static final String ATTRIBUTE = HttpRequestScopeAccessTokenRequest.class.getName();

	/**
	 * Fallback storage for threads without a servlet request: each thread gets its own
	 * DefaultAccessTokenRequest on its first get and keeps it for later calls on that thread.
	 */
	private final ThreadLocal<AccessTokenRequest> threadRequest = new NamedThreadLocal<AccessTokenRequest>(ATTRIBUTE) {
		@Override
		protected AccessTokenRequest initialValue() {
			return new DefaultAccessTokenRequest();
		}
	};

	/**
	 * Resolution order: with no ServletRequestAttributes bound, use the thread-local; otherwise
	 * use the instance cached in request scope, creating it on the first call of that request.
	 */
	protected AccessTokenRequest getDelegate() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// instanceof is false for null, so a thread with no request attributes at all, such as a
		// scheduled task, also takes this branch.
		if (!(attributes instanceof ServletRequestAttributes)) {
			return threadRequest.get();
		}
		AccessTokenRequest delegate = (AccessTokenRequest) attributes.getAttribute(ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
		if (delegate == null) {
			HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
			// Seeded with the incoming request's parameter map, so later get and getFirst calls on
			// this wrapper see those parameters.
			DefaultAccessTokenRequest created = new DefaultAccessTokenRequest(request.getParameterMap());
			// currentUri comes from a request attribute, not a parameter; if nothing set that
			// attribute, the delegate's current URI starts as null.
			created.setCurrentUri((String) request.getAttribute("currentUri"));
			// Stored before it is returned, so every later call in the same request, from any
			// bean, shares this one instance with its existing token, state key and preserved
			// state.
			attributes.setAttribute(ATTRIBUTE, created, RequestAttributes.SCOPE_REQUEST);
			delegate = created;
		}
		return delegate;
	}

	/**
	 * Each override below calls getDelegate() again instead of holding a reference, which keeps it
	 * bound to whatever request or thread is current at call time.
	 */
	@Override
	public OAuth2AccessToken getExistingToken() {
		return getDelegate().getExistingToken();
	}

	@Override
	public void setExistingToken(OAuth2AccessToken existingToken) {
		getDelegate().setExistingToken(existingToken);
	}

	@Override
	public void setAuthorizationCode(String code) {
		getDelegate().setAuthorizationCode(code);
	}

	@Override
	public String getAuthorizationCode() {
		return getDelegate().getAuthorizationCode();
	}

	@Override
	public void setCurrentUri(String uri) {
		getDelegate().setCurrentUri(uri);
	}

	@Override
	public String getCurrentUri() {
		return getDelegate().getCurrentUri();
	}

	@Override
	public void setStateKey(String state) {
		getDelegate().setStateKey(state);
	}

	@Override
	public String getStateKey() {
		return getDelegate().getStateKey();
	}

	@Override
	public void setPreservedState(Object state) {
		getDelegate().setPreservedState(state);
	}

	@Override
	public Object getPreservedState() {
		return getDelegate().getPreservedState();
	}

	@Override
	public boolean isError() {
		return getDelegate().isError();
	}

	@Override
	public void setCookie(String cookie) {
		getDelegate().setCookie(cookie);
	}

	@Override
	public String getCookie() {
		return getDelegate().getCookie();
	}

	@Override
	public void setHeaders(Map<? extends String, ? extends List<String>> headers) {
		getDelegate().setHeaders(headers);
	}

	@Override
	public Map<? extends String, ? extends List<String>> getHeaders() {
		return getDelegate().getHeaders();
	}

	@Override
	public String getFirst(String key) {
		return getDelegate().getFirst(key);
	}

	@Override
	public void add(String key, String value) {
		getDelegate().add(key, value);
	}

	@Override
	public void set(String key, String value) {
		getDelegate().set(key, value);
	}

	@Override
	public void setAll(Map<String, String> values) {
		getDelegate().setAll(values);
	}

	@Override
	public Map<String, String> toSingleValueMap() {
		return getDelegate().toSingleValueMap();
	}

	@Override
	public int size() {
		return getDelegate().size();
	}

	@Override
	public boolean isEmpty() {
		return getDelegate().isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return getDelegate().containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return getDelegate().containsValue(value);
	}

	@Override
	public List<String> get(Object key) {
		return getDelegate().get(key);
	}

	@Override
	public List<String> put(String key, List<String> value) {
		return getDelegate().put(key, value);
	}

	@Override
	public List<String> remove(Object key) {
		return getDelegate().remove(key);
	}

	@Override
	public void putAll(Map<? extends String, ? extends List<String>> map) {
		getDelegate().putAll(map);
	}

	/**
	 * Map operations act on the current delegate only; for example, clear() empties the parameters
	 * of this request or thread and leaves other requests untouched.
	 */
	@Override
	public void clear() {
		getDelegate().clear();
	}

	@Override
	public Set<String> keySet() {
		return getDelegate().keySet();
	}

	@Override
	public Collection<List<String>> values() {
		return getDelegate().values();
	}

	@Override
	public Set<Entry<String, List<String>>> entrySet() {
		return getDelegate().entrySet();
	}
}
