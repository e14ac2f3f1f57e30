package com.aldenex.acloud.base.actuate.entity;

/**
 * <p>
 * <b>类概要</b>：<br>
 * &nbsp;&nbsp; 日志查询参数实体
 */

public interface LogQueryParams extends Extensible<String, Object>{
	
}
