/*
 * Mutable holder for one outgoing request. It carries the HTTP method, the raw call arguments,
 * separate maps for URI variables, headers and query parameters, and a single body. Setters and
 * add methods return this for chaining. Each map stays null until it is set or first added to.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * 请求参数对象（包装类）。
 *
 */
public class RequestArgs {
	/**
	 * 请求参数值（原始值）。
	 */
	private Object[] rawArgs;
	/** 
	 * http 方法 
	 */
	private HttpMethod httpMethod;
	/**
	 * uri路径参数。
	 */
	private Map<String, Object> uriVariables;
	/**
	 * 请求头。
	 */
	private Map<String, String> headers;
	/**
	 * 请求查询字符串参数。
	 */
	private Map<String, Object> queries;
	/**
	 * 请求主体。
	 */
	private Object requestBody;
	
	
	public static RequestArgs getInstance() {
	    return new RequestArgs(HttpMethod.GET);
    }
	
	public RequestArgs(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	
	public RequestArgs(Object[] rawArgs, HttpMethod httpMethod) {
		// The array is copied here and again in getRawArgs, so changes to the caller's array or to
		// a returned array never alter the stored one. The elements themselves are shared.
		this.rawArgs = rawArgs == null ? null : Arrays.copyOf(rawArgs, rawArgs.length);
		this.httpMethod = httpMethod;
	}


	public Map<String, Object> getUriVariables() {
		return uriVariables;
	}

	/**
	 * Replaces the whole map. Later addUriVariable calls write into the map passed here.
	 */
	public RequestArgs setUriVariables(Map<String, Object> uriVariables) {
		this.uriVariables = uriVariables;
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public RequestArgs setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public Map<String, Object> getQueries() {
		return queries;
	}

	public RequestArgs setQueries(Map<String, Object> queries) {
		this.queries = queries;
		return this;
	}

	public Object getRequestBody() {
		return requestBody;
	}

	public RequestArgs setRequestBody(Object requestBody) {
		// Only one body is allowed. Once a non-null body is stored, any further call throws, even
		// one that passes null.
		if (this.requestBody != null) {
			throw new IllegalArgumentException("已经有一个请求主体对象了，不能设置多个请求主体对象。");
		}
		this.requestBody = requestBody;
		return this;
	}

	public Object[] getRawArgs() {
		return rawArgs == null ? null : Arrays.copyOf(rawArgs, rawArgs.length);
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public RequestArgs setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
		return this;
	}
	
	/**
	 * 设置为get请求。
	 */
	public RequestArgs get() {
		this.setHttpMethod(HttpMethod.GET);
		return this;
	}
	
	/**
	 * 设置为post请求。
	 */
	public RequestArgs post() {
		this.setHttpMethod(HttpMethod.POST);
		return this;
	}
	
	/**
	 * 设置为put请求。
	 */
	public RequestArgs put() {
		this.setHttpMethod(HttpMethod.PUT);
		return this;
	}
	
	/**
	 * 设置为delete请求。
	 */
	public RequestArgs delete() {
		this.setHttpMethod(HttpMethod.DELETE);
		return this;
	}
	
	/**
	 * 添加查询参数。
	 */
	public RequestArgs addQuery(String key, Object value) {
		// The map is created before the null check. On a fresh instance, addQuery(key, null)
		// therefore leaves an empty map instead of null and stores nothing.
		if (queries == null) {
			queries = new HashMap<>();
		}
		if (value != null) {
			queries.put(key, value);
		}
		return this;
	}
	
	/**
	 * 添加路径参数。
	 */
	public RequestArgs addUriVariable(String key, Object value) {
		if (uriVariables == null) {
			uriVariables = new HashMap<>();
		}
		// Unlike queries and headers, null values are stored here as entries.
		uriVariables.put(key, value);
		return this;
	}
	
	/**
	 * 添加头参数。
	 */
	public RequestArgs addHeader(String key, String value) {
		// A null value returns before the map is created, so headers can remain null.
		if (value == null) {
			return this;
		}
		if (headers == null) {
			headers = new HashMap<>();
		}
		headers.put(key, value);
		return this;
	}
}
