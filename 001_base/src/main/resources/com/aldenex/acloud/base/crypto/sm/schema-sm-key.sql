-- Keys read by JdbcSmKeyLoader in encrypt.safe-mode: key_type 'sm2' holds an SM2 private key (hex),
-- 'sm4' an SM4 key.
create table if not exists acloud_sm_key (
    key_id    varchar(64)  not null,
    key_type  varchar(8)   not null,
    key_value varchar(256) not null,
    primary key (key_id, key_type)
);
