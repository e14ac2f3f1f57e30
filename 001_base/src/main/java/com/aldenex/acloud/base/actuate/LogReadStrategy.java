package com.aldenex.acloud.base.actuate;

import com.aldenex.acloud.base.actuate.entity.param.IncrementLogQueryParams;
import com.aldenex.acloud.base.actuate.entity.result.IncreamentLogResult;

/**
 * <p>
 * <b>类概要</b>：<br>
 * &nbsp;&nbsp; 日志读取策略
 */

public interface LogReadStrategy {
	
	/**
	 * 日志读取
	 * @return
	 */
	IncreamentLogResult read(IncrementLogQueryParams ilqp);
}
