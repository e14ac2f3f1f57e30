package com.aldenex.acloud.base.autoconfigure.quartz;

/**
 * 定时任务的存储类型
 */
public enum JobStoreType {
	/**
	 * 基于内存的存储
	 */
	MEMORY,
	/**
	 * 基于JDBC的存储
	 */
	JDBC;
}
