/*
 * Adds a Tomcat valve that allows or denies requests by matching the client address or host name
 * against regular expressions from TomcatValveProerties. The public customize passes Tomcat
 * factories to the protected overload. That overload picks RemoteAddrValve or RemoteHostValve from
 * the configured type and adds the valve at engine level. The two builder methods copy the same
 * settings onto either valve.
 */
package com.aldenex.acloud.base.tomcat;

import org.apache.catalina.Valve;
import org.apache.catalina.valves.RemoteAddrValve;
import org.apache.catalina.valves.RemoteHostValve;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.util.StringUtils;

import com.aldenex.acloud.base.tomcat.TomcatValveProerties.FilterValve;

/**
 * 内嵌tomcat请求过滤器
 * 
 */
public class TomcatRequestFilterCustomizer implements EmbeddedServletContainerCustomizer {
	private TomcatValveProerties tomcatProperties;

	public TomcatRequestFilterCustomizer(TomcatValveProerties tomcatProperties) {
		this.tomcatProperties = tomcatProperties;
	}

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {
		if (container instanceof TomcatEmbeddedServletContainerFactory) {
			customize((TomcatEmbeddedServletContainerFactory) container);
		}
	}

	protected void customize(TomcatEmbeddedServletContainerFactory containerFactory) {
		Valve valve = null;
		// The type must equal "valve-addr" or "valve-host" exactly; any other value, including
		// null, adds no valve. The enabled flag is not read here.
		FilterValve filterValve = tomcatProperties.getRequestFilterValve();
		if (FilterValve.VALVE_ADDR.equals(filterValve.getType())) {
			valve = costomRemoteAddrValve(filterValve);
		} else if (FilterValve.VALVE_HOST.equals(filterValve.getType())) {
			valve = costomRemoteHostValve(filterValve);
		}
		if (valve != null) {
			containerFactory.addEngineValves(valve);
		}
	}

	protected Valve costomRemoteAddrValve(FilterValve requestFilterValve) {
		RemoteAddrValve remoteAddrValve = new RemoteAddrValve();
		remoteAddrValve.setAddConnectorPort(requestFilterValve.isAddConnectorPort());
		// Empty or null patterns are skipped, so the valve keeps its own unset allow or deny rule.
		if (!StringUtils.isEmpty(requestFilterValve.getAllowRegex())) {
			remoteAddrValve.setAllow(requestFilterValve.getAllowRegex());
		}
		if (!StringUtils.isEmpty(requestFilterValve.getDenyRegex())) {
			remoteAddrValve.setDeny(requestFilterValve.getDenyRegex());
		}
		// Denied requests get this status, which is 403 by default.
		remoteAddrValve.setDenyStatus(requestFilterValve.getDenyStatus());
		remoteAddrValve.setInvalidAuthenticationWhenDeny(requestFilterValve.isInvalidAuthenticationWhenDeny());
		return remoteAddrValve;
	}

	protected Valve costomRemoteHostValve(FilterValve requestFilterValve) {
		RemoteHostValve remoteHostValve = new RemoteHostValve();
		// Carries the same settings as the address valve, but is matched against the client host
		// name.
		remoteHostValve.setAddConnectorPort(requestFilterValve.isAddConnectorPort());
		if (!StringUtils.isEmpty(requestFilterValve.getAllowRegex())) {
			remoteHostValve.setAllow(requestFilterValve.getAllowRegex());
		}
		if (!StringUtils.isEmpty(requestFilterValve.getDenyRegex())) {
			remoteHostValve.setDeny(requestFilterValve.getDenyRegex());
		}
		remoteHostValve.setDenyStatus(requestFilterValve.getDenyStatus());
		remoteHostValve.setInvalidAuthenticationWhenDeny(requestFilterValve.isInvalidAuthenticationWhenDeny());
		return remoteHostValve;
	}

}
