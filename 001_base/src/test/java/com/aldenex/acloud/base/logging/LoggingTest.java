/*
 * Runs a non-web Spring application with the safe-logger auto-configuration and reads the captured
 * console output. It checks the logging settings that end up in the environment and the masking of
 * sensitive messages. The first test relies on defaults being filled in: the bundled config, a log
 * path under target, and a log file created there. The second passes its own logging.config and
 * logging.file; the config is expected to be replaced and the file kept.
 */
package com.aldenex.acloud.base.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.autoconfigure.log.SafeDecorateLoggerAutoConfiguration;
import com.aldenex.acloud.base.logging.logback.AcloudLogbackApplicationListener;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.logging.LogFile;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

public class LoggingTest {

	/**
	 * Console output is captured for the whole test, so assertions made after the context is
	 * closed still see every line.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	@Configuration
	@ImportAutoConfiguration(SafeDecorateLoggerAutoConfiguration.class)
	static class App {
	}

	private ConfigurableApplicationContext run(String... properties) {
		return new SpringApplicationBuilder(App.class).web(false).properties(properties).run();
	}

	@Test
	public void bundledConfigWritesToTheDefaultPathAndSensitiveLogsAreMasked() {
		try (ConfigurableApplicationContext context = run("acloud.safe-logger.enabled=true")) {
			Environment env = context.getEnvironment();
			assertEquals(AcloudLogbackApplicationListener.ACLOUD_LOBBACK_CONFIG_FILE, env.getProperty("logging.config"));
			assertEquals("./target/logs", env.getProperty("logging.path"));
			assertTrue(new File("target/logs/spring.log").exists());

			// Four cases follow. An application logger gets a parameter with a password pair and
			// must be masked. An exception's message must not appear; only its class name is
			// printed. The same kind of text from a framework logger is left alone, and a plain
			// message passes through.
			LoggerFactory.getLogger("com.example.Service").info("login {}", "password=secret");
			LoggerFactory.getLogger("com.example.Service").warn("failed", new IllegalStateException("boom"));
			LoggerFactory.getLogger("org.springframework.Service").info("password=framework");
			LoggerFactory.getLogger("com.example.Service").info("plain message");
		}
		String out = output.toString();
		assertTrue(out.contains("日志消息中包含不可记录的信息。"));
		assertTrue(out.contains("屏蔽异常堆栈信息。class java.lang.IllegalStateException"));
		assertFalse(out.contains("password=secret") || out.contains("boom"));
		assertTrue(out.contains("password=framework") && out.contains("plain message"));
	}

	@Test
	public void givenLoggingSettingsAreKept() {
		// The logging.config value is expected to be replaced by the bundled config, while the
		// given logging.file is kept and the file is created.
		try (ConfigurableApplicationContext context = run("logging.config=-Dignored", "logging.file=target/given.log")) {
			assertEquals(AcloudLogbackApplicationListener.ACLOUD_LOBBACK_CONFIG_FILE,
					context.getEnvironment().getProperty("logging.config"));
			assertEquals("target/given.log", LogFile.get(context.getEnvironment()).toString());
			assertTrue(new File("target/given.log").exists());
		}
	}
}
