/*
 * Configures embedded Tomcat so that a set of HTTP methods on every path falls under a security
 * constraint, and turns on TRACE at the connector. The public customize passes Tomcat factories to
 * the protected overload. That overload registers a connector customizer and a context customizer,
 * which run later when the factory builds the server.
 */
package com.aldenex.acloud.base.tomcat;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatConnectorCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatContextCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.util.CollectionUtils;

/**
 * 禁用不安全的http Method,启用http trace
 * 
 * @see org.apache.catalina.connector.Connector#setAllowTrace
 */
public class UnsafedHttpMethodCustomizer implements EmbeddedServletContainerCustomizer {

	private final UnsafeHttpMethodProperties unsafeHttpMethodProperties;

	public UnsafedHttpMethodCustomizer(UnsafeHttpMethodProperties unsafeHttpMethodProperties) {
		this.unsafeHttpMethodProperties = unsafeHttpMethodProperties;
	}

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {
		if (container instanceof TomcatEmbeddedServletContainerFactory) {
			customize((TomcatEmbeddedServletContainerFactory) container);
		}

	}

	protected void customize(TomcatEmbeddedServletContainerFactory containerFactory) {
		containerFactory.addConnectorCustomizers(new TomcatConnectorCustomizer() {
			@Override
			public void customize(Connector connector) {
				// Lets the connector accept TRACE; whether a TRACE request then succeeds depends
				// on the constraint set in the context customizer below.
				connector.setAllowTrace(true);
			}
		});

		containerFactory.addContextCustomizers(new TomcatContextCustomizer() {

			@Override
			public void customize(Context context) {
				SecurityConstraint constraint = new SecurityConstraint();
				SecurityCollection collection = new SecurityCollection();
				// With no configured methods, HEAD, PUT, DELETE, OPTIONS, PATCH and TRACE are
				// covered; otherwise only the configured names are covered, used exactly as given.
				if (CollectionUtils.isEmpty(unsafeHttpMethodProperties.getUnsafeHttp().getMethod())) {
					collection.addMethod(HttpMethod.HEAD.name());
					collection.addMethod(HttpMethod.PUT.name());
					collection.addMethod(HttpMethod.DELETE.name());
					collection.addMethod(HttpMethod.OPTIONS.name());
					collection.addMethod(HttpMethod.PATCH.name());
					collection.addMethod(HttpMethod.TRACE.name());
				} else {
					unsafeHttpMethodProperties.getUnsafeHttp().getMethod().forEach(method -> {
						collection.addMethod(method);
					});
				}
				collection.setFromDescriptor(true);
				collection.addPattern("/*");
				constraint.addCollection(collection);
				// The auth constraint is turned on with no roles added, so requests using the
				// listed methods are refused rather than merely asked to log in.
				constraint.setAuthConstraint(true);
				context.addConstraint(constraint);
				// Also marks session cookies HttpOnly for this context.
				context.setUseHttpOnly(true);
			}
		});
	}

}
