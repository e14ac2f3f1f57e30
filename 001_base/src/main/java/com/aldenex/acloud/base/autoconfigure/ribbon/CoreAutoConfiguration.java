package com.aldenex.acloud.base.autoconfigure.ribbon;

import com.aldenex.acloud.base.ribbon.DefaultRibbonConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.netflix.ribbon.RibbonClients;
import org.springframework.context.annotation.Configuration;

/**
 * 覆盖Ribbon核心配置.
 */
@Configuration
@ConditionalOnClass(name = { "com.netflix.loadbalancer.IRule", "com.netflix.niws.loadbalancer.DiscoveryEnabledServer" })
@RibbonClients(defaultConfiguration = DefaultRibbonConfiguration.class) //默认配置，所有服务
public class CoreAutoConfiguration { //被注解标记，自己加载
}
