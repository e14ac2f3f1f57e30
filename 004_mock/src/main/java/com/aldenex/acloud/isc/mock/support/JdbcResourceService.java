/*
 * Lists the functions a user can reach in one system. It joins acloud_resource through the
 * role-to-resource and user-to-role tables, filtered by system id and user id. An inline row
 * mapper turns each joined row into a Function.
 */
package com.aldenex.acloud.isc.mock.support;

import com.aldenex.acloud.isc.mock.ResourceService;
import com.evtevia.isc.core.orm.resource.Function;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JdbcResourceService implements ResourceService {
    /**
     * Placeholders bind in order: system id first, then user id. There is no distinct, so a
     * resource granted through two of the user's roles comes back as two rows.
     */
    private static final String SELECT_RES_BY_USER_ID = "select t.id, t.code, t.name, t.res_value, t.parent_id, t.system_id, t.res_type from acloud_resource t "
            + "join acloud_role_res r on r.res_id = t.id "
            + "join acloud_user_role u on u.role_id=r.role_id "
            + "where t.system_id=? and u.user_id=? ";

    private JdbcTemplate jdbcTemplate;

    public JdbcResourceService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public List<Function> getFunctionsByUserId(String systemId, String userId) {
        return jdbcTemplate.query(
                SELECT_RES_BY_USER_ID, new Object[]{systemId, userId},
                new RowMapper<Function>() {
                    @Override
                    public Function mapRow(ResultSet rs, int rowNum)
                            throws SQLException {
                        Function function = new Function();
                        // The code column fills both the business code and the code. The parent_id
                        // column is stored as the function id, while id becomes the function's own
                        // id.
                        function.setBusiCode(rs.getString("code"));
                        function.setCode(rs.getString("code"));
                        function.setFuncId(rs.getString("parent_id"));
                        function.setId(rs.getString("id"));
                        function.setUrl(rs.getString("res_value"));
                        function.setName(rs.getString("name"));
                        function.setSystemId(rs.getString("system_id"));
                        function.setFuncType(rs.getString("res_type"));

                        return function;
                    }
                });
    }
}
