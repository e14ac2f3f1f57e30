/*
 * Enables Swagger 2 documentation and builds one Docket from Swagger2Properties unless
 * swagger2.enabled is set to false. createDocket combines three parts: an API info block, a list
 * of global operation parameters made from the configured customized variables, and a selector.
 * The selector keeps only handlers in the configured base package, on any path.
 */
package com.aldenex.acloud.base.autoconfigure.swagger2;

import com.aldenex.acloud.base.core.CustomizedVariables;
import com.aldenex.acloud.base.swagger2.Swagger2Properties;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * swagger2自动配置类
 *
 */
@Configuration
@ConditionalOnClass({ Docket.class, ApiInfo.class })
@ConditionalOnProperty(value = "swagger2.enabled", matchIfMissing = true)
@EnableConfigurationProperties({ Swagger2Properties.class })
@EnableSwagger2
public class Swagger2AutoConfiguration {

	@Autowired
	private Swagger2Properties swagger2Properties;

	/**
	 * 创建docket对象
	 */
	@Bean
	public Docket createDocket() {
		Docket docket = new Docket(DocumentationType.SWAGGER_2);
		// The order matters: apiInfo and the global parameters are set on the Docket before
		// select(), which switches to the selector builder, whose build() returns the configured
		// Docket.
		return docket.apiInfo(createApiInfo())
				.globalOperationParameters(createParameters())
				.select()
				.apis(RequestHandlerSelectors.basePackage(swagger2Properties.getBasePackage()))
				.paths(PathSelectors.any())
				.build();
	}

	/**
	 * 创建参数
	 */
	private List<Parameter> createParameters() {
		// Each configured CustomizedVariables entry becomes one parameter added to every
		// documented operation; two entries yield two parameters.
		return swagger2Properties.getCustomizedVariables()
				.stream()
				.map(variables -> createParameter(variables))
				.collect(Collectors.toList());
	}

	/**
	 * 创建Parameter对象
	 */
	private Parameter createParameter(CustomizedVariables variables) {
		// required(false) lets clients omit the parameter; getType gives the parameter's location,
		// such as header or query, and getModelRef gives its data type name.
		return new ParameterBuilder().name(variables.getName())
				.description(variables.getDescription()).modelRef(new ModelRef(variables.getModelRef()))
				.parameterType(variables.getType()).required(false).build();
	}

	/**
	 * 创建ApiInfo
	 */
	private ApiInfo createApiInfo() {
		// The contact carries only a name; its URL and email are empty strings.
		return new ApiInfoBuilder()
				.title(swagger2Properties.getTitle())
				.description(swagger2Properties.getDescription())
				.termsOfServiceUrl(swagger2Properties.getTermsOfServiceUrl())
				.contact(new Contact(swagger2Properties.getContact(), "", ""))
				.version(swagger2Properties.getVerison())
				.build();
	}

}
