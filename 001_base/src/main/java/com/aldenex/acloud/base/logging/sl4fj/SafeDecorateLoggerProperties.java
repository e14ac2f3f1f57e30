/*
 * Binds acloud.safe-logger settings and answers the two lookups DefaultSensitiveLogHandler relies
 * on: prefix match of logger names and case-insensitive substring match of text. The default lists
 * are appended after binding, so they always apply alongside configured entries.
 */
package com.aldenex.acloud.base.logging.sl4fj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("acloud.safe-logger")
public class SafeDecorateLoggerProperties implements InitializingBean {

	private static final String[] DEFAULT_INSENSITIVE_LOGGER = { "org.springframework", "org.apache" };

	private static final String[] DEFAULT_SENSITIVE_TEXT = { "password", "pscode", "newPscode" };

	private List<String> insensitiveLoggers = new ArrayList<>();

	private List<String> sensitiveTexts = new ArrayList<>();

	private boolean enabled;

	/**
	 * When true, every log event that carries a throwable is treated as sensitive.
	 */
	private boolean forceException = true;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs after binding, so defaults add to configured values instead of being replaced by
		// them; a name given both ways simply appears twice.
		insensitiveLoggers.addAll(Arrays.asList(DEFAULT_INSENSITIVE_LOGGER));
		sensitiveTexts.addAll(Arrays.asList(DEFAULT_SENSITIVE_TEXT));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<String> getInsensitiveLoggers() {
		return insensitiveLoggers;
	}

	public void setInsensitiveLoggers(List<String> insensitiveLoggers) {
		this.insensitiveLoggers = insensitiveLoggers;
	}

	public List<String> getSensitiveTexts() {
		return sensitiveTexts;
	}

	public void setSensitiveTexts(List<String> sensitiveTexts) {
		this.sensitiveTexts = sensitiveTexts;
	}

	public boolean isForceException() {
		return forceException;
	}

	public void setForceException(boolean forceException) {
		this.forceException = forceException;
	}

	public boolean isInsensitiveLogger(String logger) {
		// StringUtils.startsWith is null-safe, so a null name matches nothing;
		// org.apache.kafka.Consumer matches the org.apache prefix.
		return getInsensitiveLoggers().stream().filter(name -> StringUtils.startsWith(logger, name)).findAny().isPresent();
	}

	public boolean isSensitiveText(String text) {
		// containsIgnoreCase returns false for null text, so a null message or argument is never
		// sensitive.
		return getSensitiveTexts().stream().filter(name -> StringUtils.containsIgnoreCase(text, name)).findAny().isPresent();
	}
}
