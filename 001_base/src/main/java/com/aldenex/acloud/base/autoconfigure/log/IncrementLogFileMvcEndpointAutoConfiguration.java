/*
 * Registers, in the management context, an MVC endpoint that serves a log file incrementally,
 * backed by a LogReader built from IncrementLogProperties. The endpoint is created only when the
 * logfile endpoint is enabled and no other bean of its type exists. HIGHEST_PRECEDENCE places this
 * configuration ahead of other management configurations.
 */
package com.aldenex.acloud.base.autoconfigure.log;

import com.aldenex.acloud.base.actuate.LogReader;
import com.aldenex.acloud.base.actuate.config.IncrementLogProperties;
import com.aldenex.acloud.base.actuate.endpoint.IncrementLogFileMvcEndpoint;
import com.aldenex.acloud.base.actuate.support.DefaultIncrementLogReader;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.ManagementContextConfiguration;
import org.springframework.boot.actuate.condition.ConditionalOnEnabledEndpoint;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * 注册增量文件读取端点.
 */
@ManagementContextConfiguration
@Order(Ordered.HIGHEST_PRECEDENCE)
@EnableConfigurationProperties(IncrementLogProperties.class)
public class IncrementLogFileMvcEndpointAutoConfiguration {
	@Autowired
	private IncrementLogProperties incrementLogProperties;

	@Bean
	@ConditionalOnEnabledEndpoint("logfile")
	@ConditionalOnMissingBean
	public IncrementLogFileMvcEndpoint IncrementLogFileMvcEndpoint() {
		return new IncrementLogFileMvcEndpoint(this.incrementLogReader());
	}

	/**
	 * This bean has no conditions, so the reader is registered even when the logfile endpoint is
	 * disabled or supplied elsewhere.
	 */
	@Bean
	public LogReader incrementLogReader() {
		return new DefaultIncrementLogReader(incrementLogProperties);
	}
}
