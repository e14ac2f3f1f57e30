package com.aldenex.acloud.base.eureka;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Registration checks (acloud.eureka.test.*) read by {@link RegistrableIPsPredicate} through
 * {@link EurekaPropertiesHolder}.
 */
@ConfigurationProperties(prefix = "acloud.eureka")
public class EurekaProperties {

	private Test test = new Test();

	public static class Test {

		/** Services (lower-case names) that may only register from the IPs below. */
		private List<String> internalServices = new ArrayList<>();

		/** IP addresses the internal services may register from. */
		private List<String> registrableIps = new ArrayList<>();

		public List<String> getInternalServices() {
			return internalServices;
		}

		public void setInternalServices(List<String> internalServices) {
			this.internalServices = internalServices;
		}

		public List<String> getRegistrableIps() {
			return registrableIps;
		}

		public void setRegistrableIps(List<String> registrableIps) {
			this.registrableIps = registrableIps;
		}
	}

	public Test getTest() {
		return test;
	}

	public void setTest(Test test) {
		this.test = test;
	}
}
