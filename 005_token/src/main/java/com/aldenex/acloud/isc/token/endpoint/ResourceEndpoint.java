/*
 * REST endpoints under /res for resource data. One returns the menu tree of functions the current
 * principal may use in the resolved application, converted by FunctionTreeConverter. The other
 * asks IscAccessInterceptHandler whether a user may reach a URL. Both resolve the application id
 * from the request, passing the configured app id along.
 */
package com.aldenex.acloud.isc.token.endpoint;

import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.IscAppIdUtils;
import com.aldenex.acloud.isc.IscAppProperties;
import com.aldenex.acloud.isc.access.IscAccessInterceptHandler;
import com.aldenex.acloud.isc.token.adapter.FunctionTreeConverter;
import com.evtevia.isc.core.orm.complex.FunctionTree;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/res")
public class ResourceEndpoint {
	
	private final IscAppProperties iscAppProperties;
	
	private final IscAccessInterceptHandler iscAccessInterceptHandler;
	
	public ResourceEndpoint(IscAppProperties iscAppProperties, IscApiProperties iscApiProperties) {
		this.iscAppProperties = iscAppProperties;
		// The access handler is built once from the API properties and shared by all requests.
		this.iscAccessInterceptHandler = new IscAccessInterceptHandler(iscApiProperties);
	}
	
	@GetMapping("/useridtree")
	public Object getMenus(HttpServletRequest request) throws Exception {
		String appId = IscAppIdUtils.getAppId(request, iscAppProperties.getAppId());
		FunctionTree functionTree = AdapterFactory.getResourceService().getFuncTree(CurrentPrincipalHolder.getUid(), appId, null);
		return FunctionTreeConverter.getInstance().convert(functionTree);
	}
	
	@GetMapping("/url/isauthorized")
	public String isAuthorized(String uid, String url, HttpServletRequest request) {
		String appId = IscAppIdUtils.getAppId(request, iscAppProperties.getAppId());
		boolean flag = iscAccessInterceptHandler.canAccess(appId, uid, url, request);
		// The answer is the plain text "true" or "false". The uid and url arguments are bound from
		// request parameters of the same names.
		return Boolean.toString(flag);
	}

}
