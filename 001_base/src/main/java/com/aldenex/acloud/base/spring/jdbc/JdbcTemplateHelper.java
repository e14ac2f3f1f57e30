/*
 * Static pass-through wrappers over a caller-supplied JdbcTemplate. Overloads that take a
 * SqlBuilder read its SQL text and argument array, then delegate to the matching String-based
 * overload. That overload calls the JdbcTemplate method of the same shape. The class keeps no
 * state, and failures surface as Spring's DataAccessException types.
 */
package com.aldenex.acloud.base.spring.jdbc;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JdbcTemplateHelper {

    public static <T> List<T> doQuery(JdbcTemplate jdbcTemplate, SqlBuilder sqlBuilder, RowMapper<T> rowMapper) {
        return doQuery(jdbcTemplate, sqlBuilder.getSql(), sqlBuilder.getArgsAsArray(), rowMapper);
    }

    public static <T> T doQueryObject(JdbcTemplate jdbcTemplate, SqlBuilder sqlBuilder, Class<T> clazz) {
        return doQueryObject(jdbcTemplate, sqlBuilder.getSql(), sqlBuilder.getArgsAsArray(), clazz);
    }

    public static <T> T doQueryObject(JdbcTemplate jdbcTemplate, SqlBuilder sqlBuilder, RowMapper<T> rowMapper) {
        return doQueryObject(jdbcTemplate, sqlBuilder.getSql(), sqlBuilder.getArgsAsArray(), rowMapper);
    }

    public static Map<String, Object> doQueryMap(JdbcTemplate jdbcTemplate, SqlBuilder sqlBuilder) {
        return doQueryMap(jdbcTemplate, sqlBuilder.getSql(), sqlBuilder.getArgsAsArray());
    }

    public static int doUpdate(JdbcTemplate jdbcTemplate, SqlBuilder sqlBuilder) {
        return doUpdate(jdbcTemplate, sqlBuilder.getSql(), sqlBuilder.getArgsAsArray());
    }

    /**
     * Returns one mapped element per row, or an empty list when no row matches.
     */
    public static <T> List<T> doQuery(JdbcTemplate jdbcTemplate, String sql, Object[] args, RowMapper<T> rowMapper) {
        return jdbcTemplate.query(sql, args, rowMapper);
    }

    public static <T> List<T> doQuery(JdbcTemplate jdbcTemplate, String sql, RowMapper<T> rowMapper) {
        return jdbcTemplate.query(sql, rowMapper);
    }

    /**
     * Returns each row as a map from column label to value, in result order.
     */
    public static <T> List<Map<String, Object>> doQueryList(JdbcTemplate jdbcTemplate, String sql, Object[] args) {
        return jdbcTemplate.queryForList(sql, args);
    }

    /**
     * queryForObject expects exactly one row, and zero or several rows throw
     * IncorrectResultSizeDataAccessException. With a Class argument, the row must also have
     * exactly one column.
     */
    public static <T> T doQueryObject(JdbcTemplate jdbcTemplate, String sql, Class<T> clazz) {
        return jdbcTemplate.queryForObject(sql, clazz);
    }

    public static <T> T doQueryObject(JdbcTemplate jdbcTemplate, String sql, Object[] args, Class<T> clazz) {
        return jdbcTemplate.queryForObject(sql, args, clazz);
    }

    public static <T> T doQueryObject(JdbcTemplate jdbcTemplate, String sql, Object[] args, RowMapper<T> rowMapper) {
        return jdbcTemplate.queryForObject(sql, args, rowMapper);
    }

    /**
     * Maps the column labels of the single result row to their values. As with queryForObject, a
     * result that is not exactly one row throws.
     */
    public static Map<String, Object> doQueryMap(JdbcTemplate jdbcTemplate, String sql) {
        return jdbcTemplate.queryForMap(sql);
    }

    public static Map<String, Object> doQueryMap(JdbcTemplate jdbcTemplate, String sql, Object[] args) {
        return jdbcTemplate.queryForMap(sql, args);
    }

    /**
     * Returns the count of affected rows reported by the driver.
     */
    public static int doUpdate(JdbcTemplate jdbcTemplate, String sql, Object[] args) {
        return jdbcTemplate.update(sql, args);
    }

    /**
     * Runs the statement once per argument array as one JDBC batch and returns one update count
     * per entry of batchArgs.
     */
    public static int[] doBatchUpdate(JdbcTemplate jdbcTemplate, String sql, List<Object[]> batchArgs) {
        return jdbcTemplate.batchUpdate(sql, batchArgs);
    }

    /**
     * argTypes gives the java.sql.Types code for each placeholder and applies to every argument
     * array.
     */
    public static int[] doBatchUpdate(JdbcTemplate jdbcTemplate, String sql, List<Object[]> batchArgs, int[] argTypes) {
        return jdbcTemplate.batchUpdate(sql, batchArgs, argTypes);
    }


}
