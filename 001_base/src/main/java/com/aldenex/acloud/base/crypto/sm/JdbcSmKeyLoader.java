/*
 * Loads SM keys by id from a database table, using one query filtered by key id and by type, sm2
 * or sm4.
 */
package com.aldenex.acloud.base.crypto.sm;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 从数据库表 acloud_sm_key 加载国密密钥（表结构见 classpath:com/aldenex/acloud/base/crypto/sm/schema-sm-key.sql）.
 */
public class JdbcSmKeyLoader implements SmKeyLoader {

    /**
     * queryForObject expects exactly one row: no row, or several rows for the same id and type,
     * throws a data access exception, which rebuildSmKey lets pass up.
     */
    static final String SQL = "select key_value from acloud_sm_key where key_id = ? and key_type = ?";

    private final JdbcTemplate jdbcTemplate;

    public JdbcSmKeyLoader(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public String getSm2PrivateKey(String keyId) {
        return jdbcTemplate.queryForObject(SQL, String.class, keyId, "sm2");
    }

    @Override
    public String getSm4Key(String keyId) {
        return jdbcTemplate.queryForObject(SQL, String.class, keyId, "sm4");
    }
}
