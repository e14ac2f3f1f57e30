/*
 * Holds one EurekaProperties instance in a static field so RegistrableIPsPredicate can read it;
 * clean resets it to null.
 */
package com.aldenex.acloud.base.eureka;

public class EurekaPropertiesHolder {

	private static EurekaProperties eurekaProperties;

	public static void setEurekaProperties(EurekaProperties eurekaProperties) {
		EurekaPropertiesHolder.eurekaProperties = eurekaProperties;
	}

	public static void clean() {
		eurekaProperties = null;
	}

	public static EurekaProperties getEurekaProperties() {
		return eurekaProperties;
	}

}
