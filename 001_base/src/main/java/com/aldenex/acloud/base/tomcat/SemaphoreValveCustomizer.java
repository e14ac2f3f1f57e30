/*
 * Adds a Tomcat SemaphoreValve that caps how many requests are processed at once, using the
 * limits-concurrency block of SemaphoreValveProperties. The public customize only hands Tomcat
 * factories to the protected overload, which builds the valve and adds it at engine level.
 */
package com.aldenex.acloud.base.tomcat;

import org.apache.catalina.valves.SemaphoreValve;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;

/**
 * SemaphoreValve自定义配置
 */
public class SemaphoreValveCustomizer implements EmbeddedServletContainerCustomizer {

	private SemaphoreValveProperties semaphoreValveProperties;

	public SemaphoreValveCustomizer(SemaphoreValveProperties semaphoreValveProperties) {
		this.semaphoreValveProperties = semaphoreValveProperties;
	}

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {
		if (container instanceof TomcatEmbeddedServletContainerFactory) {
			customize((TomcatEmbeddedServletContainerFactory) container);
		}
	}

	/**
	 * 自定义配置SemaphoreValve参数
	 * @param containerFactory
	 */
	protected void customize(TomcatEmbeddedServletContainerFactory containerFactory) {
		// The enabled flag is not read here, so the valve is added whenever this customizer runs.
		// With defaults it allows 10 concurrent requests; extra requests wait, without fairness
		// and without interruption.
		SemaphoreValve valve = new SemaphoreValve();
		valve.setConcurrency(semaphoreValveProperties.getLimitsConcurrency().getConcurrency());
		valve.setBlock(semaphoreValveProperties.getLimitsConcurrency().isBlock());
		valve.setFairness(semaphoreValveProperties.getLimitsConcurrency().isFairness());
		valve.setInterruptible(semaphoreValveProperties.getLimitsConcurrency().isInterruptible());
		containerFactory.addEngineValves(valve);
	}

}
