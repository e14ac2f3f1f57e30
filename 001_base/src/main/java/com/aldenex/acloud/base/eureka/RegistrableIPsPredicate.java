/*
 * Decides whether a Eureka instance may register, using the properties in EurekaPropertiesHolder,
 * which must be set first: instances of listed internal services pass only from a registrable IP.
 */
package com.aldenex.acloud.base.eureka;

import com.netflix.appinfo.InstanceInfo;

import java.util.Locale;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrableIPsPredicate implements Predicate<InstanceInfo> {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public boolean test(InstanceInfo info) {
		EurekaProperties eurekaProperties = EurekaPropertiesHolder.getEurekaProperties();
		EurekaProperties.Test eurekaTestCheck = eurekaProperties.getTest();
		// Names are matched lowercased, so configured entries must be lowercase; an empty
		// registrable list lets every instance through.
		if (eurekaTestCheck.getInternalServices().contains(info.getAppName().toLowerCase(Locale.ENGLISH))
				&& !eurekaTestCheck.getRegistrableIps().isEmpty()) {
			boolean registrable = eurekaTestCheck.getRegistrableIps().contains(info.getIPAddr());
			if (!registrable) {
				logger.error("非法的服务注册{}，注册IP地址{}", info.getAppName().toLowerCase(Locale.ENGLISH), info.getIPAddr());
			}
			return registrable;
		}
		return true;
	}
}
