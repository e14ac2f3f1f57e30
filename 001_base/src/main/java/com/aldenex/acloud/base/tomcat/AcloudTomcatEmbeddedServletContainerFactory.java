/*
 * Swaps the connector Tomcat created for an AcloudConnector with the same protocol handler, just
 * before the parent builds the container wrapper.
 */
package com.aldenex.acloud.base.tomcat;

import com.aldenex.acloud.base.tomcat.connector.AcloudConnector;

import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;

/**
 * Tomcat factory whose main connector is an {@link AcloudConnector}, so that "OPTIONS *" is refused.
 */
public class AcloudTomcatEmbeddedServletContainerFactory extends TomcatEmbeddedServletContainerFactory {

	@Override
	protected TomcatEmbeddedServletContainer getTomcatEmbeddedServletContainer(Tomcat tomcat) {
		Connector defaultConnector = tomcat.getConnector();
		Connector connector = new AcloudConnector(defaultConnector.getProtocolHandlerClassName());
		// The default connector is removed before the replacement is added, so the service holds
		// one main connector rather than two for the same settings.
		tomcat.getService().removeConnector(defaultConnector);
		tomcat.getService().addConnector(connector);
		// Gives the replacement the factory's port and connector settings, which the default
		// connector had received earlier.
		customizeConnector(connector);
		// Registered as Tomcat's main connector, so the container wrapper the parent builds next
		// uses this one.
		tomcat.setConnector(connector);
		return super.getTomcatEmbeddedServletContainer(tomcat);
	}
}
