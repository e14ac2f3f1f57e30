/*
 * When acloud.safe-logger.enabled is true, installs a Logback turbo filter that passes log calls
 * through a SensitiveLogHandler for masking. The handler is built from
 * SafeDecorateLoggerProperties unless the application supplies its own bean. The filter is added
 * only when the application is ready, by a listener that fetches the Logback LoggerContext from
 * the SLF4J binder. Log calls made before that event are not masked.
 */
package com.aldenex.acloud.base.autoconfigure.log;

import ch.qos.logback.classic.LoggerContext;

import com.aldenex.acloud.base.logging.logback.SafeDecorateLogbackTurboFilter;
import com.aldenex.acloud.base.logging.sl4fj.DefaultSensitiveLogHandler;
import com.aldenex.acloud.base.logging.sl4fj.SafeDecorateLoggerProperties;
import com.aldenex.acloud.base.logging.sl4fj.SensitiveLogHandler;

import org.slf4j.impl.StaticLoggerBinder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 注册安全日志处理相应的bean.
 * <p>
 * 要使用安全日志掩码，需要结合 logback.xml 中的 SafeDecorateLogbackAppender appender
 * </p>
 * 
 * @see {@link com.aldenex.acloud.base.logging.logback.SafeDecorateLogbackTurboFilter}
 * @see {@link com.aldenex.acloud.base.logging.logback.SafeDecorateLogbackAppender}
 * @see {@link com.aldenex.acloud.base.logging.logback.SafeDecorateLogbackMessage}
 * @see <a target="_blank" href="https://logback.qos.ch/manual/appenders.html#Writers">logback Writers</a>
 */
@Configuration
@EnableConfigurationProperties(SafeDecorateLoggerProperties.class)
@ConditionalOnProperty(prefix = "acloud.safe-logger", name = "enabled", havingValue = "true", matchIfMissing = false)
public class SafeDecorateLoggerAutoConfiguration {

	@Autowired
	private SafeDecorateLoggerProperties safeDecorateLoggerProperties;

	@Bean
	public ApplicationListener<ApplicationReadyEvent> SafeDecorateLoggerApplicationListener(SensitiveLogHandler sensitiveLogHandler) {
		return new ApplicationListener<ApplicationReadyEvent>() {
			@Override
			public void onApplicationEvent(ApplicationReadyEvent event) {
				// Requires Logback to be the bound SLF4J implementation, because the logger
				// factory is cast to its LoggerContext.
				LoggerContext loggerContext = (LoggerContext) StaticLoggerBinder.getSingleton().getLoggerFactory();
				loggerContext.addTurboFilter(new SafeDecorateLogbackTurboFilter(sensitiveLogHandler));
			}
		};
	}

	/**
	 * ConditionalOnMissingBean lets an application replace the masking rules by defining its own
	 * SensitiveLogHandler bean.
	 */
	@Bean
	@ConditionalOnMissingBean
	public SensitiveLogHandler sensitiveLogHandler() {
		return new DefaultSensitiveLogHandler(safeDecorateLoggerProperties);
	}
}
