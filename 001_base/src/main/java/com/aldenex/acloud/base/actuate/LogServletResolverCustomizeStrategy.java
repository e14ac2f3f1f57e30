/*
 * Hook that writes a log result, already produced by a read, into an HTTP response; the Resource
 * is only passed through, and the default reader ignores it.
 */
package com.aldenex.acloud.base.actuate;

import com.aldenex.acloud.base.actuate.entity.result.IncreamentLogResult;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.Resource;

/**
 * <p>
 * <b>类功能描述</b>：<br>
 * &nbsp;&nbsp; LogServletResolverCustomize日志配置化策略
 * 
 */

public interface LogServletResolverCustomizeStrategy {

	void doCustomize(HttpServletRequest request, HttpServletResponse response,
			Resource resource,IncreamentLogResult logResult) throws IOException;
}
