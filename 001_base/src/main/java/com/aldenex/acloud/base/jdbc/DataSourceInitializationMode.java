package com.aldenex.acloud.base.jdbc;

/**
 * Controls when data source initialization runs.
 */
public enum DataSourceInitializationMode {
	/** Always initialize the data source. */
	ALWAYS,
	/** Only initialize an embedded data source. */
	EMBEDDED,
	/** Do not initialize the data source. */
	NEVER
}
