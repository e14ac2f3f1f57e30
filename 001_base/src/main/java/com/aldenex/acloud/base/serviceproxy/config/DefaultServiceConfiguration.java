/*
 * Combines one scanned candidate bean definition with the shared scan source to form a
 * ServiceConfiguration. The base packages and the source come from the scan source, while the
 * interface name comes from the candidate.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import org.springframework.beans.factory.config.BeanDefinition;

/**
 * {@link ServiceConfiguration}的默认实现。
 *
 */
public class DefaultServiceConfiguration implements ServiceConfiguration {

    private final ServiceConfigurationSource configurationSource;
    private final BeanDefinition definition;

    /**
     * 将指定的{@code configurationSource}实例和{@code definition}实例创建一个
     * {@code DefaultServiceConfiguration}
     *
     */
    public DefaultServiceConfiguration(ServiceConfigurationSource configurationSource, BeanDefinition definition) {
        this.configurationSource = configurationSource;
        this.definition = definition;
    }


    @Override
    public Iterable<String> getBasePackages() {
        return configurationSource.getBasePackages();
    }


    @Override
    public String getServiceInterface() {
        // The scanned candidate carries the service interface as its bean class name. That string
        // later becomes the factory bean's constructor argument.
        return definition.getBeanClassName();
    }


    @Override
    public Object getSource() {
        return configurationSource.getSource();
    }
}
