/*
 * Holds the log file path and a map of extra query values for concrete LogQueryParams types. Both
 * fields start as null and are filled by the caller, as the endpoint does with the absolute file
 * path.
 */
package com.aldenex.acloud.base.actuate.entity.param;

import com.aldenex.acloud.base.actuate.entity.LogQueryParams;

import java.util.Map;

/**
 * 日志查询参数：日志文件地址与扩展参数.
 */
public abstract class ExtensibleLogQueryParams implements LogQueryParams {

	/**
	 * 日志文件路径
	 */
	private String address;

	private Map<String, Object> extendTable;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public Map<String, Object> getExtendTable() {
		return extendTable;
	}

	@Override
	public void setExtendTable(Map<String, Object> extendTable) {
		this.extendTable = extendTable;
	}
}
