package com.aldenex.acloud.base.spring.jdbc;

/**
 * An SQL statement with its "?" arguments, for {@link JdbcTemplateHelper}. The database type
 * (pagehelper.helper-dialect) is set by AcloudPageHelperAutoConfiguration.
 */
public class SqlBuilder {

	private static volatile String dbType;

	private final String sql;

	private final Object[] args;

	public SqlBuilder(String sql, Object... args) {
		this.sql = sql;
		this.args = args;
	}

	public static void setDbType(String dbType) {
		SqlBuilder.dbType = dbType;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getArgsAsArray() {
		return args;
	}
}
