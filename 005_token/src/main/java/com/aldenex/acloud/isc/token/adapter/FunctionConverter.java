/*
 * Maps one ISC Function onto an AcloudResource through a shared instance that holds no state. It
 * takes the code, name, URL, id and type, and uses the function's funcId as the parent id.
 */
package com.aldenex.acloud.isc.token.adapter;

import com.evtevia.isc.core.orm.resource.Function;

public class FunctionConverter {
	
	private static final FunctionConverter CONVERTER = new FunctionConverter();
	
	public static FunctionConverter getInstance() {
		return CONVERTER;
	}
	
	public AcloudResource convert(Function function) {
		AcloudResource resource = new AcloudResource();
		resource.setCode(function.getBusiCode());
		resource.setName(function.getName());
		resource.setValue(function.getUrl());
		resource.setId(function.getId());
		// The icon extension value is cast to String, so a value of another type throws
		// ClassCastException.
		resource.setIcon((String) function.getExtValue("icon"));
		
		resource.setParentId(function.getFuncId());
		resource.setType(function.getFuncType());
		return resource;
	}

}
