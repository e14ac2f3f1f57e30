/*
 * Groups embedded Tomcat customizations that apply only in a web application with Tomcat on the
 * classpath and a TomcatEmbeddedServletContainerFactory bean present, after
 * ServerPropertiesAutoConfiguration. Each nested configuration registers a bean built from its own
 * bound properties. Request filtering, concurrency limiting and unsafe-method filtering are each
 * switched on by an enabled property and stay off when it is missing. The connector customizer
 * depends only on a ServerProperties bean, and the error report valve has no condition of its own.
 */
package com.aldenex.acloud.base.autoconfigure.tomcat;

import com.aldenex.acloud.base.tomcat.AcloudDefaultConnectorCustomizer;
import com.aldenex.acloud.base.tomcat.AcloudErrorReportValve;
import com.aldenex.acloud.base.tomcat.AcloudTomcatEmbeddedServletContainerFactory;
import com.aldenex.acloud.base.tomcat.AcloudTomcatProperties;
import com.aldenex.acloud.base.tomcat.SemaphoreValveCustomizer;
import com.aldenex.acloud.base.tomcat.SemaphoreValveProperties;
import com.aldenex.acloud.base.tomcat.TomcatRequestFilterCustomizer;
import com.aldenex.acloud.base.tomcat.TomcatValveProerties;
import com.aldenex.acloud.base.tomcat.UnsafeHttpMethodProperties;
import com.aldenex.acloud.base.tomcat.UnsafedHttpMethodCustomizer;

import org.apache.catalina.startup.Tomcat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.ServerPropertiesAutoConfiguration;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 自动配置tomcat主要功能
 *
 */
@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass(value = {Tomcat.class})
@ConditionalOnBean(value = {TomcatEmbeddedServletContainerFactory.class})
@EnableConfigurationProperties({AcloudTomcatProperties.class})
@AutoConfigureAfter(ServerPropertiesAutoConfiguration.class)
public class TomcatAutoConfiguration {
	
	/**
	 * TomcatRequestFilter自动配置
	 *
	 */
	@Configuration
	@ConditionalOnBean(value = {TomcatEmbeddedServletContainerFactory.class})
	@ConditionalOnProperty(prefix = "acloud.tomcat.requestFilterValve", name = "enabled", matchIfMissing = false)
	@EnableConfigurationProperties(value = {TomcatValveProerties.class})
	public static class TomcatRequestFilterConfiguration {
		
		// Bound under the acloud.tomcat.requestFilterValve prefix by this nested class's
		// @EnableConfigurationProperties and passed to the customizer's constructor.
		@Autowired
		private TomcatValveProerties tomcatValveProerties;
		
		@Bean
		public TomcatRequestFilterCustomizer tomcatRequestFilterCustomizer() {
			TomcatRequestFilterCustomizer customizer = new TomcatRequestFilterCustomizer(tomcatValveProerties);
			return customizer;
		}
	}
	
	/**
	 * 限制请求最大并发数
	 *
	 */
	@Configuration
	@AutoConfigureAfter(value = { TomcatRequestFilterConfiguration.class })
	@EnableConfigurationProperties(value = { SemaphoreValveProperties.class })
	@ConditionalOnProperty(prefix = "acloud.tomcat.limitsConcurrency", name = "enabled", matchIfMissing = false)
	public static class SemaphoreValveConfiguration {

		@Autowired
		private SemaphoreValveProperties semaphoreValveProperties;

		@Bean
		public SemaphoreValveCustomizer semaphoreValveCustomizer() {
			// Built only when acloud.tomcat.limitsConcurrency.enabled is true; the customizer
			// receives the semaphore settings bound above.
			SemaphoreValveCustomizer customizer = new SemaphoreValveCustomizer(semaphoreValveProperties);
			return customizer;
		}
	}
	
	/**
	 * 不安全HttpMethod的过滤配置
	 *
	 */
	@Configuration
	@EnableConfigurationProperties(value = {UnsafeHttpMethodProperties.class})
	@ConditionalOnProperty(prefix = "acloud.tomcat.unsafe-http", name = "enabled", matchIfMissing = false)
	public static class UnsafeHttpMethodConfiguration {
		
		@Autowired
		private UnsafeHttpMethodProperties unsafeHttpMethodProperties;
		
		@Bean
		public UnsafedHttpMethodCustomizer unsafedHttpMethodCustomizer() {
			// Created only when acloud.tomcat.unsafe-http.enabled is true; the customizer takes
			// the bound unsafe-method settings.
			UnsafedHttpMethodCustomizer customizer = new UnsafedHttpMethodCustomizer(unsafeHttpMethodProperties);
			return customizer;
		}
		
		// Defined inside the unsafe-method configuration, so this Acloud factory is registered
		// only when that same enabled flag is true.
		@Bean
		public TomcatEmbeddedServletContainerFactory tomcatEmbeddedServletContainerFactory() {
			return new AcloudTomcatEmbeddedServletContainerFactory();
		}
	}
	
	/**
	 * tomcat默认tomcatConnector配置
	 *
	 */
	@Configuration
	@ConditionalOnBean(value = {ServerProperties.class})
	public static class AcloudDefaultTomcatConnectorConfiguration {
		
		@Autowired
		private AcloudTomcatProperties acloudTomcatProperties;
		
		// ServerProperties arrives as a method argument, and the class-level @ConditionalOnBean
		// requires that bean to exist. The customizer combines it with the AcloudTomcatProperties
		// enabled on the outer class.
		@Bean
		public AcloudDefaultConnectorCustomizer acloudDefaultTomcatConnectorCustomizer(ServerProperties serverProperties) {
			return new AcloudDefaultConnectorCustomizer(acloudTomcatProperties, serverProperties);
		}
	}
	
	/**
	 * 自定义错误报告
	 *
	 */
	@Configuration
	public static class AcloudErrorReportValveConfiguration{
		/**
		 * Created with its no-argument constructor and no bound properties, whenever the outer
		 * configuration is active.
		 */
		@Bean
		public AcloudErrorReportValve acloudErrorReportValve() {
			return new AcloudErrorReportValve();
		}
	}

}
