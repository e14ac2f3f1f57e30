/*
 * Flags log events that may expose configured sensitive text and replaces them with a short error.
 * Checks run in a fixed order and stop at the first hit; loggers under an insensitive prefix are
 * exempt from all of them.
 */
package com.aldenex.acloud.base.logging.sl4fj;

import org.slf4j.LoggerFactory;

public class DefaultSensitiveLogHandler implements SensitiveLogHandler {

	private static org.slf4j.Logger logger = LoggerFactory.getLogger(DefaultSensitiveLogHandler.class);

	private final SafeDecorateLoggerProperties decorateLoggerProperties;

	public DefaultSensitiveLogHandler(SafeDecorateLoggerProperties decorateLoggerProperties) {
		this.decorateLoggerProperties = decorateLoggerProperties;
	}

	@Override
	public boolean isSensitiveLog(org.slf4j.Logger logger, String message, Object[] args, Throwable t) {
		// logger.getName() is read here, so this method needs a non-null logger, unlike handle.
		if (decorateLoggerProperties.isInsensitiveLogger(logger.getName())) {
			return false;
		}
		// 总是屏蔽异常堆栈信息
		if (decorateLoggerProperties.isForceException() && t != null) {
			return true;
		}
		// 检测异常堆栈
		if (t != null && decorateLoggerProperties.isSensitiveText(t.getMessage())) {
			return true;
		}
		// 检测消息
		if (decorateLoggerProperties.isSensitiveText(message)) {
			return true;
		}
		// 检测参数
		if (args != null && args.length > 0) {
			for (Object param : args) {
				// Each argument is tested by its toString; for example an argument printing as
				// userPassword=x matches password ignoring case.
				if (param != null && decorateLoggerProperties.isSensitiveText(param.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void handle(org.slf4j.Logger logger, String message, Object[] args, Throwable throwable) {
		if (throwable != null) {
			StackTraceElement[] stackTrace = throwable.getStackTrace();
			// Only the exception class and its top stack frame are logged, and the throwable is
			// not passed, so no message or trace is written.
			getLogger(logger).error("屏蔽异常堆栈信息。{}，类 {}", throwable.getClass(),
					stackTrace.length > 0 ? stackTrace[0] : null);
		} else {
			getLogger(logger).error("日志消息中包含不可记录的信息。");
		}
	}

	protected org.slf4j.Logger getLogger(org.slf4j.Logger logger) {
		if (logger != null) {
			return logger;
		}
		return DefaultSensitiveLogHandler.logger;
	}

}
