package com.aldenex.acloud.base.tomcat;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 通过注入{@link org.apache.catalina.valves.RemoteAddrValve} or
 * {@link org.apache.catalina.valves.RemoteHostValve},{@code 过滤请求}
 */
@ConfigurationProperties(prefix = "acloud.tomcat")
public class TomcatValveProerties {
	/**
	 * 过滤请求处理
	 */
	private FilterValve requestFilterValve = new FilterValve();

	/**
	 * Settings for the request filter valve. The type field decides whether a RemoteAddrValve or a
	 * RemoteHostValve is built.
	 */
	public static class FilterValve {
		/** 是否开启请求过滤 ,默认不开启*/
		private boolean enabled;
		/** 基于{@link org.apache.catalina.valves.RemoteAddrValve}过滤请求*/
		public static final String VALVE_ADDR = "valve-addr";
		/** 基于{@link org.apache.catalina.valves.RemoteHostValve}过滤请求*/
		public static final String VALVE_HOST = "valve-host";
		/** 默认基于{@link org.apache.catalina.valves.RemoteAddrValve}过滤请求*/
		private String type = VALVE_ADDR;

		/**
		 * Regular expression for allowed clients; null or empty leaves the valve's allow rule
		 * unset.
		 */
		private String allowRegex;

		/**
		 * Regular expression for denied clients; null or empty leaves the valve's deny rule unset.
		 */
		private String denyRegex;
		/** 被拒绝时响应的状态码*/
		private int denyStatus = 403;
		/**if denied，invalid Authentication*/
		private boolean invalidAuthenticationWhenDeny = false;
		/** request.getServerPort()是否为Remote server port*/
		private boolean addConnectorPort = false;

		/**
		 * @return {@link #enabled}
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * @param enabled {@link #enabled}
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * @return {@link #type}
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param type {@link #type}
		 */
		public void setType(String type) {
			// Only the VALVE_ADDR and VALVE_HOST strings select a valve; any other value makes the
			// customizer add none.
			this.type = type;
		}

		/**
		 * @return {@link #allowRegex}
		 */
		public String getAllowRegex() {
			return allowRegex;
		}

		/**
		 * @param allowRegex {@link #allowRegex}
		 */
		public void setAllowRegex(String allowRegex) {
			this.allowRegex = allowRegex;
		}

		/**
		 * @return {@link #denyRegex}
		 */
		public String getDenyRegex() {
			return denyRegex;
		}

		/**
		 * @param denyRegex {@link #denyRegex}
		 */
		public void setDenyRegex(String denyRegex) {
			this.denyRegex = denyRegex;
		}

		/**
		 * @return {@link #denyStatus}
		 */
		public int getDenyStatus() {
			return denyStatus;
		}

		/**
		 * @param denyStatus {@link #denyStatus}
		 */
		public void setDenyStatus(int denyStatus) {
			this.denyStatus = denyStatus;
		}

		/**
		 * @return {@link #invalidAuthenticationWhenDeny}
		 */
		public boolean isInvalidAuthenticationWhenDeny() {
			return invalidAuthenticationWhenDeny;
		}

		/**
		 * @param invalidAuthenticationWhenDeny {@link #invalidAuthenticationWhenDeny}
		 */
		public void setInvalidAuthenticationWhenDeny(boolean invalidAuthenticationWhenDeny) {
			this.invalidAuthenticationWhenDeny = invalidAuthenticationWhenDeny;
		}

		/**
		 * @return {@link #addConnectorPort}
		 */
		public boolean isAddConnectorPort() {
			return addConnectorPort;
		}

		/**
		 * @param addConnectorPort {@link #addConnectorPort}
		 */
		public void setAddConnectorPort(boolean addConnectorPort) {
			this.addConnectorPort = addConnectorPort;
		}
	}

	/**
	 * @return {@link #requestFilterValve}
	 */
	public FilterValve getRequestFilterValve() {
		return requestFilterValve;
	}

	/**
	 * @param requestFilterValve {@link #requestFilterValve}
	 */
	public void setFilterValve(FilterValve requestFilterValve) {
		// Replaces the whole FilterValve object, which the customizer reads through
		// getRequestFilterValve.
		this.requestFilterValve = requestFilterValve;
	}

}
