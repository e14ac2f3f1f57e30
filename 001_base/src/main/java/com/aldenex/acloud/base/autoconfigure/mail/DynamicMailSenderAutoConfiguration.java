/*
 * Replaces Spring Boot's mail sender bean with a DynamicJavaMailSenderImpl when
 * spring.mail.dynamic-config is true. The configuration is ordered before
 * MailSenderAutoConfiguration, so this bean is registered first. The sender is given the
 * MailProperties object itself, and that object is where host, port and credentials come from.
 */
package com.aldenex.acloud.base.autoconfigure.mail;

import com.aldenex.acloud.base.mail.DynamicJavaMailSenderImpl;
import com.aldenex.acloud.base.mail.DynamicMailProperties;

import java.util.Properties;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.mail.MailProperties;
import org.springframework.boot.autoconfigure.mail.MailSenderAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * With spring.mail.dynamic-config=true the mail sender reads host, port, username and password from
 * the spring.mail properties on every send, so that changed settings take effect without a restart.
 */
@Configuration
@ConditionalOnClass({ JavaMailSenderImpl.class, MailProperties.class })
@ConditionalOnProperty(prefix = "spring.mail", name = "dynamic-config", havingValue = "true")
@AutoConfigureBefore(MailSenderAutoConfiguration.class)
@EnableConfigurationProperties({ MailProperties.class, DynamicMailProperties.class })
public class DynamicMailSenderAutoConfiguration {

	// Only protocol, default encoding and the extra JavaMail properties are copied here, once,
	// when the bean is created.
	@Bean
	public JavaMailSenderImpl mailSender(MailProperties mailProperties) {
		DynamicJavaMailSenderImpl sender = new DynamicJavaMailSenderImpl(mailProperties);
		sender.setProtocol(mailProperties.getProtocol());
		// When no encoding is configured, it is left unset and JavaMailSenderImpl keeps its own
		// default.
		if (mailProperties.getDefaultEncoding() != null) {
			sender.setDefaultEncoding(mailProperties.getDefaultEncoding().name());
		}
		// The entries are copied into a new Properties object at creation time, so later changes
		// to the spring.mail.properties map are not seen by this sender.
		Properties javaMailProperties = new Properties();
		javaMailProperties.putAll(mailProperties.getProperties());
		sender.setJavaMailProperties(javaMailProperties);
		return sender;
	}
}
