/*
 * Sets up remote service proxies on top of a load-balanced RestTemplate. ServiceProxyFactory
 * combines a CommandExecutor, which sends calls through that RestTemplate, with a
 * ServiceInstanceResolver; each of the three yields to an application-defined bean. Three
 * RestTemplateCustomizer beans adjust templates built by RestTemplateBuilder. One swaps the
 * default error handler for CustomResponseErrorHandler. Another puts
 * WebinjectAllEncompassingFormHttpMessageConverter first in place of the stock form converters,
 * and the third appends a RestAuthenticationInterceptor. The loadBalanced template is built
 * through the builder, so it receives all three.
 */
package com.aldenex.acloud.base.autoconfigure.serviceproxy;

import com.aldenex.acloud.base.core.AcloudServiceIds;
import com.aldenex.acloud.base.serviceproxy.CommandExecutor;
import com.aldenex.acloud.base.serviceproxy.ServiceInstanceResolver;
import com.aldenex.acloud.base.serviceproxy.support.AnnotationServiceInstanceResolver;
import com.aldenex.acloud.base.serviceproxy.support.ServiceProxyFactory;
import com.aldenex.acloud.base.serviceproxy.support.rest.CustomResponseErrorHandler;
import com.aldenex.acloud.base.serviceproxy.support.rest.RestTemplateCommandExecutor;
import com.aldenex.acloud.base.spring.web.RestAuthenticationInterceptor;
import com.aldenex.acloud.base.spring.web.converter.WebinjectAllEncompassingFormHttpMessageConverter;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.web.HttpMessageConverters;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.client.RestTemplateCustomizer;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.support.AllEncompassingFormHttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * 配置远程服务代理相关的Bean.
 */
@ConditionalOnClass(RestTemplate.class)
@Configuration
@EnableConfigurationProperties(AcloudServiceIds.class)
public class ServiceProxyAutoConfiguration {

	@Bean
	@LoadBalanced
	@ConditionalOnMissingBean
	public RestTemplate loadBalanced(RestTemplateBuilder templateBuilder, HttpMessageConverters httpMessageConverters) {
	     // detectRequestFactory(false) stops the builder from choosing a request factory based on
	     // the classpath, so RestTemplate keeps its own default factory.
	     return templateBuilder.detectRequestFactory(false).build();
	}

	/**
	 * 替换默认的DefaultResponseErrorHandler.
	 * 
	 * @see org.springframework.boot.autoconfigure.web.RestTemplateAutoConfiguration RestTemplateAutoConfiguration
	 */
	@Bean
	public RestTemplateCustomizer customResponseErrorHandlerRestTemplateCustomizer() {
		return new RestTemplateCustomizer() {
			@Override
			public void customize(RestTemplate restTemplate) {
				// The class-name comparison matches DefaultResponseErrorHandler exactly and not
				// its subclasses, so a template that already has a subclass handler keeps it.
				if (isDefaultErrorHandler(restTemplate.getErrorHandler())) {
					ResponseErrorHandler responseErrorHandler = restTemplate.getErrorHandler();
					if (!(responseErrorHandler instanceof CustomResponseErrorHandler)) {
						restTemplate.setErrorHandler(new CustomResponseErrorHandler());
					}
				}
			}
		};
	}

	private boolean isDefaultErrorHandler(ResponseErrorHandler errorHandler) {
		String defaultErrorHandlerClassName = errorHandler.getClass().getName();
		return defaultErrorHandlerClassName.equals(DefaultResponseErrorHandler.class.getName());
	}

	@Bean
	public RestTemplateCustomizer allEncompassingFormHttpMessageConverterRestTemplateCustomizer() {
		return new RestTemplateCustomizer() {
			@Override
			public void customize(RestTemplate restTemplate) {
				// A converter is dropped when AllEncompassingFormHttpMessageConverter is
				// assignable to its class. That covers that class itself and its superclasses, for
				// example a plain FormHttpMessageConverter.
				List<HttpMessageConverter<?>> converters = restTemplate.getMessageConverters().stream()
						.filter(x -> !x.getClass().isAssignableFrom(AllEncompassingFormHttpMessageConverter.class)) // 过滤掉
						.collect(Collectors.toList());
				// Index 0 gives the replacement priority, since RestTemplate uses the first
				// converter that can write the request body.
				converters.add(0, new WebinjectAllEncompassingFormHttpMessageConverter());
				restTemplate.setMessageConverters(converters);
			}
		};
	}

	/**
	 * 增加访问鉴权的拦截器.
	 */
	@Bean
	public RestTemplateCustomizer restAuthenticationInterceptorRestTemplateCustomizer() {
		return new RestTemplateCustomizer() {
			@Override
			public void customize(RestTemplate restTemplate) {
				// Appended after the existing interceptors; each customized template gets its own
				// new interceptor instance.
				restTemplate.getInterceptors().add(new RestAuthenticationInterceptor());
			}
		};
	}

	@Bean
	@ConditionalOnMissingBean(CommandExecutor.class)
	public CommandExecutor commandExecutor(RestTemplate restTemplate) { // NOSONAR
		return new RestTemplateCommandExecutor(restTemplate);
	}

	@Bean
	@ConditionalOnMissingBean(ServiceInstanceResolver.class)
	public ServiceInstanceResolver serviceInstanceResolver() {
		return new AnnotationServiceInstanceResolver();
	}

	/**
	 * Registered under an explicit fully qualified name rather than the method name, so lookups by
	 * name must use that string.
	 */
	@Bean("com.aldenex.acloud.base.serviceproxy.ServiceProxyFactory")
	@ConditionalOnMissingBean
	public ServiceProxyFactory serviceProxyFactory(CommandExecutor commandExecutor, ServiceInstanceResolver serviceInstanceResolver) {
		return new ServiceProxyFactory(commandExecutor, serviceInstanceResolver);
	}
}
