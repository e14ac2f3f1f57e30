create table acloud_user (
    id varchar(64) primary key,
    name varchar(128),
    username varchar(64) not null
);

create table acloud_resource (
    id varchar(64) primary key,
    code varchar(128),
    name varchar(128),
    res_value varchar(256),
    parent_id varchar(64),
    system_id varchar(64) not null,
    res_type varchar(32)
);

create table acloud_user_role (
    user_id varchar(64) not null,
    role_id varchar(64) not null,
    primary key (user_id, role_id)
);

create table acloud_role_res (
    role_id varchar(64) not null,
    res_id varchar(64) not null,
    primary key (role_id, res_id)
);
