/*
 * Copies configured static variables onto Spring Boot's Thymeleaf view resolver when this
 * configuration is initialized. It is active only when SpringTemplateEngine is on the classpath
 * and a ThymeleafViewResolver bean already exists, after ThymeleafAutoConfiguration. Static
 * variables on the resolver are made available to the views it renders.
 */
package com.aldenex.acloud.base.autoconfigure.thymeleaf;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.thymeleaf.ThymeleafAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.CollectionUtils;
import org.thymeleaf.spring4.SpringTemplateEngine;
import org.thymeleaf.spring4.view.ThymeleafViewResolver;

/**
 * Thymeleaf的view resolver customizer
 *
 */
@Configuration
@EnableConfigurationProperties({ AcloudThymeleafProperties.class })
@ConditionalOnClass({ SpringTemplateEngine.class })
@ConditionalOnBean({ ThymeleafViewResolver.class })
@AutoConfigureAfter({ ThymeleafAutoConfiguration.class })
public class ThymeleafViewResolverAutoConfiguration implements InitializingBean {

	@Autowired
	public ThymeleafViewResolver thymeleafViewResolver;

	@Autowired
	private AcloudThymeleafProperties acloudThymeleafProperties;

	// Runs once both fields are injected. CollectionUtils.isEmpty treats both a null map and an
	// empty map as empty, so in either case the resolver is left as it was.
	@Override
	public void afterPropertiesSet() throws Exception {

		if (!CollectionUtils.isEmpty(acloudThymeleafProperties.getStaticVariables())) {
			thymeleafViewResolver.setStaticVariables(acloudThymeleafProperties.getStaticVariables());
		}
	}

}
