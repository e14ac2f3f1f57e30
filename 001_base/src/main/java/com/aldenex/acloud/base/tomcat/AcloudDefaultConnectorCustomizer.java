/*
 * Adjusts an embedded Tomcat container using the acloud.tomcat connector settings together with
 * the server SSL settings. Other container types are left untouched.
 */
package com.aldenex.acloud.base.tomcat;

import org.apache.catalina.core.AprLifecycleListener;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;

/**
 * Customize tomcat default connector
 * 
 */
public class AcloudDefaultConnectorCustomizer implements EmbeddedServletContainerCustomizer {
	private AcloudTomcatProperties acloudTomcatProperties;

	private ServerProperties serverProperties;

	public AcloudDefaultConnectorCustomizer(AcloudTomcatProperties acloudTomcatProperties,
			ServerProperties serverProperties) {
		this.acloudTomcatProperties = acloudTomcatProperties;
		this.serverProperties = serverProperties;
	}

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {
		if (container instanceof TomcatEmbeddedServletContainerFactory) {
			TomcatEmbeddedServletContainerFactory tomcatContainer = (TomcatEmbeddedServletContainerFactory) container;
			// A blank or null protocol keeps the factory's own default connector protocol.
			if (StringUtils.isNotBlank(acloudTomcatProperties.getConnecter().getProtocol())) {
				tomcatContainer.setProtocol(acloudTomcatProperties.getConnecter().getProtocol());
			}

			// Boolean.TRUE.equals treats a null flag as off, so the APR listener is added only
			// when the flag is explicitly true.
			if (Boolean.TRUE.equals(acloudTomcatProperties.getConnecter().getUseAprConnector())) {
				AprLifecycleListener aprLifecycleListener = new AprLifecycleListener();
				// The APR SSL engine follows server.ssl: it is "on" only when an Ssl block exists
				// and is enabled, and "off" otherwise.
				aprLifecycleListener.setSSLEngine(serverProperties.getSsl() != null && serverProperties.getSsl().isEnabled() ? "on" : "off");
				tomcatContainer.addContextLifecycleListeners(aprLifecycleListener);
			}
		}

	}

}
