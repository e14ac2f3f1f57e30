package com.aldenex.acloud.base.tomcat;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Binds acloud.tomcat.connecter.*. The acloud.tomcat prefix is shared with the valve and semaphore
 * property classes.
 */
@ConfigurationProperties(prefix = "acloud.tomcat")
public class AcloudTomcatProperties {

	private Connecter connecter = new Connecter();

	public static class Connecter {
		private String protocol;

		/**
		 * Boxed, so an unset value stays null, which the connector customizer treats as false.
		 */
		private Boolean useAprConnector;

		/**
		 * @return {@link #protocol}
		 */
		public String getProtocol() {
			return protocol;
		}

		/**
		 * @param protocol {@link #protocol}
		 */
		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}

		/**
		 * @return {@link #useAprConnector}
		 */
		public Boolean getUseAprConnector() {
			return useAprConnector;
		}

		/**
		 * @param useAprConnector {@link #useAprConnector}
		 */
		public void setUseAprConnector(Boolean useAprConnector) {
			this.useAprConnector = useAprConnector;
		}

	}

	/**
	 * @return {@link #connecter}
	 */
	public Connecter getConnecter() {
		return connecter;
	}

	/**
	 * @param connecter {@link #connecter}
	 */
	public void setConnecter(Connecter connecter) {
		this.connecter = connecter;
	}

}
