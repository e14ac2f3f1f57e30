/*
 * Passes the pagehelper.helper-dialect property to SqlBuilder's static database type when the
 * environment is injected; if the property is missing, null is passed.
 */
package com.aldenex.acloud.base.autoconfigure.mybatis;

import com.aldenex.acloud.base.spring.jdbc.SqlBuilder;

import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * 设置SQL Builder
 */
@Configuration
public class AcloudPageHelperAutoConfiguration implements EnvironmentAware {

	@Override
	public void setEnvironment(Environment env) {
		SqlBuilder.setDbType(env.getProperty("pagehelper.helper-dialect"));
	}
}
