/*
 * Adjusts Spring Boot logging setup for logback during startup. On the starting event it reaches
 * into LoggingApplicationListener's static LOG_LEVEL_LOGGERS map by reflection and appends
 * ACLOUD_PACKAGES under DEBUG. On the environment-prepared event, when logback is on the
 * classpath, it supplies the bundled logging.config and a default logging.path, each only when the
 * environment leaves it unset.
 */
package com.aldenex.acloud.base.logging.logback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.boot.logging.LogFile;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingApplicationListener;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.GenericApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.core.ResolvableType;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.util.ClassUtils;
import org.springframework.util.MultiValueMap;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

public class AcloudLogbackApplicationListener implements GenericApplicationListener {
	/**
	 * The default order for the processor.
	 */
	public static final int DEFAULT_ORDER = Ordered.HIGHEST_PRECEDENCE + 19;

	public static final String ACLOUD_LOBBACK_CONFIG_FILE = "classpath:com/aldenex/acloud/base/logging/logback/acloud-logback.xml";

	public static final String DEFAULT_FILE_PATH = "./target/logs";

	/**
	 * Packages added to Spring Boot's debug-level loggers.
	 */
	public static final String[] ACLOUD_PACKAGES = { "com.aldenex.acloud", "com.alibaba.druid" };

	private static Class<?>[] EVENT_TYPES = { ApplicationStartingEvent.class, ApplicationEnvironmentPreparedEvent.class };

	private static Class<?>[] SOURCE_TYPES = { SpringApplication.class, ApplicationContext.class };

	@Override
	public int getOrder() {
		return DEFAULT_ORDER;
	}

	@Override
	public boolean supportsEventType(ResolvableType resolvableType) {
		// getRawClass may be null, which isAssignableFrom answers with false.
		return isAssignableFrom(resolvableType.getRawClass(), EVENT_TYPES);
	}

	@Override
	public boolean supportsSourceType(Class<?> sourceType) {
		return isAssignableFrom(sourceType, SOURCE_TYPES);
	}

	private boolean isAssignableFrom(Class<?> type, Class<?>... supportedTypes) {
		if (type != null) {
			for (Class<?> supportedType : supportedTypes) {
				if (supportedType.isAssignableFrom(type)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ApplicationStartingEvent) {
			onApplicationStartingEvent((ApplicationStartingEvent) event);
		} else if (event instanceof ApplicationEnvironmentPreparedEvent) {
			onApplicationEnvironmentPreparedEvent((ApplicationEnvironmentPreparedEvent) event);
		}
	}

	private void onApplicationStartingEvent(ApplicationStartingEvent event) {
		// The field is static, so getField is read with a null target and the packages join the
		// map for the whole JVM; if the field is not found the step is skipped.
		Field field = ReflectionUtils.findField(LoggingApplicationListener.class, "LOG_LEVEL_LOGGERS", MultiValueMap.class);
		if (field != null) {
			ReflectionUtils.makeAccessible(field);
			@SuppressWarnings("unchecked")
			MultiValueMap<LogLevel, String> config = (MultiValueMap<LogLevel, String>) ReflectionUtils.getField(field, null);
			for (String pkg : ACLOUD_PACKAGES) {
				config.add(LogLevel.DEBUG, pkg);
			}
		}
	}

	private void onApplicationEnvironmentPreparedEvent(ApplicationEnvironmentPreparedEvent event) {
		// A null class loader makes ClassUtils use its default loader.
		if (!ClassUtils.isPresent("ch.qos.logback.core.Appender", null)) {
			// logback not present
			return;
		}
		ConfigurableEnvironment environment = event.getEnvironment();
		// logging.path\logging.config
		Map<String, Object> config = new HashMap<String, Object>();
		String loggingConfig = environment.getProperty(LoggingApplicationListener.CONFIG_PROPERTY);
		// A blank value, or one starting with -D, counts as not configured; for example an empty
		// logging.config gets the bundled acloud-logback.xml.
		if (ignoreLogConfig(loggingConfig)) {
			config.put(LoggingApplicationListener.CONFIG_PROPERTY, ACLOUD_LOBBACK_CONFIG_FILE);
		}
		// LogFile.get yields null when the environment names neither a log file nor a path, so
		// ./target/logs is used only then.
		if (!hasLogFile(environment)) {
			config.put("logging.path", DEFAULT_FILE_PATH);
		}
		if (!config.isEmpty()) {
			MutablePropertySources sources = environment.getPropertySources();
			// addLast gives these entries the lowest precedence; the source is only added when at
			// least one default was needed.
			sources.addLast(new MapPropertySource("acloudLogbackProperties", config));
		}
	}

	private boolean ignoreLogConfig(String loggingConfig) {
		return !StringUtils.hasLength(loggingConfig) || loggingConfig.startsWith("-D");
	}

	private boolean hasLogFile(ConfigurableEnvironment environment) {
		LogFile logFile = LogFile.get(environment);
		return logFile != null;
	}

}
