/*
 * Plugs a SensitiveLogHandler into logback as a turbo filter: an event the handler flags is
 * replaced by the handler's own report and dropped with DENY, while any other event returns
 * NEUTRAL so normal level and appender filtering still apply.
 */
package com.aldenex.acloud.base.logging.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import com.aldenex.acloud.base.logging.sl4fj.SensitiveLogHandler;

import org.slf4j.Marker;

public class SafeDecorateLogbackTurboFilter extends TurboFilter {

	private final SensitiveLogHandler sensitiveLogHandler;

	public SafeDecorateLogbackTurboFilter(SensitiveLogHandler sensitiveLogHandler) {
		this.sensitiveLogHandler = sensitiveLogHandler;
	}

	@Override
	public FilterReply decide(Marker marker, Logger logger, Level level, String format, Object[] params, Throwable throwable) {
		if (sensitiveLogHandler.isSensitiveLog(logger, format, params, throwable)) {
			sensitiveLogHandler.handle(logger, format, params, throwable);
			return FilterReply.DENY;
		}
		return FilterReply.NEUTRAL;
	}
}
