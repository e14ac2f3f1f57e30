package com.aldenex.acloud.base.spring.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds an SQL statement with its "?" arguments, for {@link JdbcTemplateHelper}. The database type
 * (pagehelper.helper-dialect, set by AcloudPageHelperAutoConfiguration) decides how {@link #limit}
 * pages the statement.
 */
public class SqlBuilder {

	private static volatile String dbType;

	private final StringBuilder sql = new StringBuilder();

	private final List<Object> args = new ArrayList<>();

	public SqlBuilder(String sql, Object... args) {
		append(sql, args);
	}

	public static void setDbType(String dbType) {
		SqlBuilder.dbType = dbType;
	}

	public static String getDbType() {
		return dbType;
	}

	public SqlBuilder append(String sql, Object... args) {
		this.sql.append(sql);
		this.args.addAll(Arrays.asList(args));
		return this;
	}

	/**
	 * Keeps rows offset+1 to offset+rows of the statement built so far.
	 */
	public SqlBuilder limit(int offset, int rows) {
		if ("oracle".equalsIgnoreCase(dbType)) {
			sql.insert(0, "select * from (select t_.*, rownum rn_ from (").append(") t_ where rownum <= ?) where rn_ > ?");
			args.add(offset + rows);
			args.add(offset);
		} else if ("sqlserver".equalsIgnoreCase(dbType) || "sqlserver2012".equalsIgnoreCase(dbType)) {
			append(" offset ? rows fetch next ? rows only", offset, rows);
		} else {
			append(" limit ? offset ?", rows, offset);
		}
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public Object[] getArgsAsArray() {
		return args.toArray();
	}
}
