/*
 * Names each service proxy bean after its first constructor argument, so one bean is registered
 * per interface name.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;

/**
 * 以服务接口的全限定名作为代理bean的名称，每个接口一个名称。
 */
public class ServiceBeanNameGenerator implements BeanNameGenerator {

    /**
     * Precondition: every definition passed here has an index-0 argument that fits String;
     * otherwise getIndexedArgumentValue returns null and this call fails.
     */
    @Override
    public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
        // The factory bean's first constructor argument is the interface name (ServiceBeanDefinitionBuilder).
        return (String) definition.getConstructorArgumentValues().getIndexedArgumentValue(0, String.class).getValue();
    }
}
