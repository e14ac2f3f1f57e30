package com.aldenex.acloud.base.serviceproxy.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取服务Id的别名注解定义。<br />通过配置项来获得服务Id的别名。
 * <p>
 * 例子：<br />
 * 目标服务ID为“user-service-devX”，但是在不同的环境中，服务ID存在差异，“devX”在不同的
 * 环境中，会配置成“qa01”、“qa02”等。这时可以通过配置项的值来设置服务Id的别名。<br /><br />
 * 
 *  <pre>
 *  {@code
 *  		@ServiceInstance("user-service-devX")
 *  		public interface TestService {
 *  			
 *  			@ServiceResource("/users")
 *  			@ServiceIdAlias("dev.serviceId")
 *  			List<User> getUsers();
 *  			
 *  		}
 *  }
 *  </pre>
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ServiceIdAlias {
	/**
	 * 服务Id别名配置项的key，如配置项： <i>dev.ServiceId=qa01</i>
	 */
	String value();
}
