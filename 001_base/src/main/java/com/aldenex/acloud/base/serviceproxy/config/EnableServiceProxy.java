package com.aldenex.acloud.base.serviceproxy.config;

import com.aldenex.acloud.base.autoconfigure.serviceproxy.ServiceProxyAutoConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 
 * 用于启动ServiceProxy。 <br />
 * 例如： <br />
 * <pre>
 * {@code
 * 		@Configuration
 * 		@EnableServiceProxy
 * 		public class Application {
 * 			public static void main(String[] args) {
 * 				SpringApplication.run(Application.class, args);
 * 			}
 * 		}
 * }
 * </pre>
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({ ServiceProxyAutoConfiguration.class, ServiceProxyConfigurationRegistrar.class })
public @interface EnableServiceProxy {
	/**
	 * 指定要使用的包地址的别名。
	 * @see #basePackages()
	 */
	String[] value() default {};
	
	/**
	 * 指定要扫描标注了@ServiceInstance注解的基础包路径，如果是一个空数组，那么被@EnableServiceProxy标注
	 * 的类所在的包会默认被扫描。@see value()
	 */
	String[] basePackages() default {};
}
