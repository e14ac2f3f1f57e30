/*
 * Binds the acloud.tomcat limits-concurrency settings that SemaphoreValveCustomizer copies onto a
 * SemaphoreValve.
 */
package com.aldenex.acloud.base.tomcat;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "acloud.tomcat")
public class SemaphoreValveProperties {

	/**
	 * Created eagerly, so the customizer reads defaults without a null check when nothing is
	 * configured.
	 */
	private LimitsConcurrency limitsConcurrency = new LimitsConcurrency();

	public static class LimitsConcurrency {
		/**
		 * Defaults to false and is not consulted by SemaphoreValveCustomizer itself.
		 */
		private boolean enabled;

		/**
		 * Maximum number of requests processed at the same time.
		 */
		private int concurrency = 10;

		/**
		 * Whether permits of the underlying semaphore are handed out in arrival order.
		 */
		private boolean fairness = false;

		/**
		 * When true, a request waits for a permit; when false, it does not wait.
		 */
		private boolean block = true;

		/**
		 * Whether a request waiting for a permit can be interrupted.
		 */
		private boolean interruptible = false;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public int getConcurrency() {
			return concurrency;
		}

		public void setConcurrency(int concurrency) {
			this.concurrency = concurrency;
		}

		public boolean isFairness() {
			return fairness;
		}

		public void setFairness(boolean fairness) {
			this.fairness = fairness;
		}

		public boolean isBlock() {
			return block;
		}

		public void setBlock(boolean block) {
			this.block = block;
		}

		public boolean isInterruptible() {
			return interruptible;
		}

		public void setInterruptible(boolean interruptible) {
			this.interruptible = interruptible;
		}

	}

	/**
	 * @return {@link #limitsConcurrency}
	 */
	public LimitsConcurrency getLimitsConcurrency() {
		return limitsConcurrency;
	}

	/**
	 * @param limitsConcurrency {@link #limitsConcurrency}
	 */
	public void setLimitsConcurrency(LimitsConcurrency limitsConcurrency) {
		this.limitsConcurrency = limitsConcurrency;
	}

}
