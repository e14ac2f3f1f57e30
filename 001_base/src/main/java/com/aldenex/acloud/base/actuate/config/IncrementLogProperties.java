/*
 * Bound from properties under acloud.log; defaultLineNum is how many trailing lines the default
 * reader returns when no start line is given.
 */
package com.aldenex.acloud.base.actuate.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "acloud.log")
public class IncrementLogProperties {
	
	// 默认初始化返回行数为100
	private int defaultLineNum = 100;

	public int getDefaultLineNum() {
		return defaultLineNum;
	}

	public void setDefaultLineNum(int defaultLineNum) {
		this.defaultLineNum = defaultLineNum;
	}
	
	
	
}
