/*
 * Contract for spotting a log event that must not be written and reporting it instead.
 */
package com.aldenex.acloud.base.logging.sl4fj;

import org.slf4j.Logger;

public interface SensitiveLogHandler {

	boolean isSensitiveLog(Logger logger, String message, Object[] args, Throwable t);

	void handle(Logger logger, String message, Object[] args, Throwable throwable);
}
