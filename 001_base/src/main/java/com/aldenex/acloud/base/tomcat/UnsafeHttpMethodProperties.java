package com.aldenex.acloud.base.tomcat;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Binds acloud.tomcat.unsafe-http.*: the HTTP methods denied to every path.
 */
@ConfigurationProperties(prefix = "acloud.tomcat")
public class UnsafeHttpMethodProperties {

	private UnsafeHttp unsafeHttp = new UnsafeHttp();

	public static class UnsafeHttp {

		private boolean enabled;

		/**
		 * Methods to deny; empty denies HEAD, PUT, DELETE, OPTIONS, PATCH and TRACE.
		 */
		private List<String> method = new ArrayList<>();

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public List<String> getMethod() {
			return method;
		}

		public void setMethod(List<String> method) {
			this.method = method;
		}
	}

	public UnsafeHttp getUnsafeHttp() {
		return unsafeHttp;
	}

	public void setUnsafeHttp(UnsafeHttp unsafeHttp) {
		this.unsafeHttp = unsafeHttp;
	}

}
