/*
 * Loads login users from the acloud_user table through the injected JdbcTemplate. findByUsername
 * runs one parameterised query and maps each row to an IscLoginUser. getUserById builds an IN list
 * with one placeholder per id and maps each row to a User. Both methods read the same id, name and
 * username columns: username fills the source-id field on the login user and the user-name field
 * on the User.
 */
package com.aldenex.acloud.isc.mock.support;

import com.aldenex.acloud.isc.mock.IscLoginUser;
import com.aldenex.acloud.isc.mock.IscLoginUserService;
import com.evtevia.isc.core.orm.identity.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.CollectionUtils;

public class JdbcIscLoginUserService implements IscLoginUserService {
    private static final String SELECT_USER_BY_USERNAME =
            "select id, name, username from acloud_user where username=?";
    /**
     * Left open: getUserById appends the placeholders and the closing parenthesis.
     */
    private static final String SELECT_USER_BY_IDS =
            "select id, name, username from acloud_user where id in (";

    private final JdbcTemplate jdbcTemplate;

    public JdbcIscLoginUserService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public IscLoginUser findByUsername(String username) {
        List<IscLoginUser> iscLoginUsers = jdbcTemplate.query(
                SELECT_USER_BY_USERNAME, new Object[]{username},
                new RowMapper<IscLoginUser>() {
                    @Override
                    public IscLoginUser mapRow(ResultSet rs, int rowNum)
                            throws SQLException {
                        IscLoginUser iscLoginUser = new IscLoginUser();
                        iscLoginUser.setIscUserId(rs.getString("id"));
                        iscLoginUser.setName(rs.getString("name"));
                        iscLoginUser.setIscUserSourceId(rs.getString("username"));

                        return iscLoginUser;
                    }
                });

        // If several rows share the username, only the first row returned is used. When no row
        // matches, the method returns null rather than an empty result.
        return CollectionUtils.isEmpty(iscLoginUsers) ? null : iscLoginUsers.iterator().next();
    }

    @Override
    public List<User> getUserById(String[] userIds) {
        // An empty array returns early. Without it, the loop would add no placeholder, and the
        // trimming step would cut the opening parenthesis off the statement.
        if (userIds.length == 0) {
            return new ArrayList<>();
        }

        StringBuilder sql = new StringBuilder(SELECT_USER_BY_IDS);
        List<Object> args = new ArrayList<>();

        // Each id gets its own placeholder and bound argument, in the same order, so three ids
        // give "in (?,?,?)". Values never enter the SQL text itself.
        for (String userId : userIds) {
            sql.append("?,");
            args.add(userId);
        }

        // 去掉末尾多余的逗号
        sql.delete(sql.length() - 1, sql.length());
        sql.append(")");

        return jdbcTemplate.query(
                sql.toString(), args.toArray(),
                new RowMapper<User>() {
                    @Override
                    public User mapRow(ResultSet rs, int rowNum)
                            throws SQLException {
                        User user = new User();
                        user.setId(rs.getString("id"));
                        user.setName(rs.getString("name"));
                        user.setUserName(rs.getString("username"));

                        return user;
                    }
                });
    }
}
