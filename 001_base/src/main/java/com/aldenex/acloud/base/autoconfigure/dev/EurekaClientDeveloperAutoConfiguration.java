/*
 * Adds a developer name and a build version to the Eureka instance metadata map once, right after
 * injection, so both are published with the service registration. Each input is optional: the
 * instance config, the build properties and the acloud.eureka.username property may be absent. An
 * absent or blank value leaves its metadata key unset.
 */
package com.aldenex.acloud.base.autoconfigure.dev;

import com.netflix.appinfo.EurekaInstanceConfig;
import com.netflix.discovery.EurekaClient;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.info.BuildProperties;
import org.springframework.cloud.netflix.eureka.EurekaInstanceConfigBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

/**
 * 注册服务的时候将开发者写入到元数据
 */
@Configuration
@ConditionalOnClass({ EurekaInstanceConfigBean.class, EurekaClient.class })
public class EurekaClientDeveloperAutoConfiguration {

	@Autowired(required = false)
	private EurekaInstanceConfig instance;

	// Defaults to an empty string when the property is missing, which hasText treats as blank, so
	// no developer key is written.
	@Value("${acloud.eureka.username:}")
	private String developer;

	@Autowired(required = false)
	private BuildProperties buildProperties;

	@PostConstruct
	public void init() {
		// Without an instance config there is no metadata map to write to, so both keys are
		// skipped.
		if (instance == null) {
			return;
		}
		if (StringUtils.hasText(developer)) {
			instance.getMetadataMap().put("developer", developer);
		}
		final String version = this.getVersion();
		if (StringUtils.hasText(version)) {
			instance.getMetadataMap().put("version", version);
		}
	}

	// Returns null when no BuildProperties bean exists, and init then skips the version key.
	protected String getVersion() {
		if (buildProperties == null) {
			return null;
		}
		return buildProperties.getVersion();
	}
}
