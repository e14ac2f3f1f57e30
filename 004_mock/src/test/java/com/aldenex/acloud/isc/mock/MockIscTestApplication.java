package com.aldenex.acloud.isc.mock;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * Starts only the auto-configurations, the mock among them through spring.factories.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class MockIscTestApplication {
}
