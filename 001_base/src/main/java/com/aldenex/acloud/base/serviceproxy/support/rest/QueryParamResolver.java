/*
 * Offers ressolve, which takes a query bean and returns null for any argument.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import java.util.Map;

public class QueryParamResolver {
	
	public Map<String, Object> ressolve(Object queryBean) {
		return null;
	}

}
