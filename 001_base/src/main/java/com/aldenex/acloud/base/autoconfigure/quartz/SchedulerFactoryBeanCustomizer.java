/*
 * Callback that receives a Quartz SchedulerFactoryBean and modifies it in place.
 */
package com.aldenex.acloud.base.autoconfigure.quartz;

import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public interface SchedulerFactoryBeanCustomizer {
	void customize(SchedulerFactoryBean schedulerFactoryBean);
}
