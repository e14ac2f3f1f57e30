package com.aldenex.acloud.base.tomcat;

import org.apache.catalina.core.StandardHost;
import org.apache.catalina.valves.ErrorReportValve;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;

/**
 * 自定义错误报告：Tomcat自己生成的错误页不带异常报告，也不带服务器名称和版本.
 * <p>
 * As a bean it installs itself as the error report valve of the embedded Tomcat's host, in place of
 * Tomcat's default one.
 * </p>
 */
public class AcloudErrorReportValve extends ErrorReportValve implements EmbeddedServletContainerCustomizer {

	public AcloudErrorReportValve() {
		setShowReport(false);
		setShowServerInfo(false);
	}

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {
		if (container instanceof TomcatEmbeddedServletContainerFactory) {
			((TomcatEmbeddedServletContainerFactory) container).addContextCustomizers(context -> {
				if (context.getParent() instanceof StandardHost) {
					StandardHost host = (StandardHost) context.getParent();
					host.setErrorReportValveClass(getClass().getName());
					host.getPipeline().addValve(this);
				}
			});
		}
	}
}
