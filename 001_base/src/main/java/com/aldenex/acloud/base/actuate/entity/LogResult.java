/*
 * Keys and defaults shared by log results: the last-line key doubles as a response header name,
 * and UTF-8 is used to write logs.
 */
package com.aldenex.acloud.base.actuate.entity;

public interface LogResult extends Extensible<String,Object>{

	public static final String LOG_KEY = "log";
	public static final String LAST_LINE_NUM_KEY="lastLineNum";
	
	public static final String DEFAULT_CONTENT_TYPE_KEY = "content-type";
	public static final String DEFAULT_CONTENT_TYPE_VALUE = "text/html;charset=UTF-8";
	public static final String DEFAULT_ENCODING="UTF-8";
	
}
