/*
 * Base result holding the log text and an extension map.
 */
package com.aldenex.acloud.base.actuate.entity.result;

import com.aldenex.acloud.base.actuate.entity.LogResult;

import java.util.Map;

public abstract class ExtensibleLogResult implements LogResult {
	/**
	 *日志内容
	 */
	String log;
	/**
	 * Starts null and is never created here, so callers must set it before use.
	 */
	Map<String,Object> extendsTable;
	
	
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	@Override
	public Map<String, Object> getExtendTable() {
		return extendsTable;
	}
	@Override
	public void setExtendTable(Map<String, Object> extendTable) {
		this.extendsTable = extendTable;
	}
	
	
}
