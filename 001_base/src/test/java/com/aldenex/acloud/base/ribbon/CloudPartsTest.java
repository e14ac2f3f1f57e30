/*
 * Checks the Ribbon and Eureka pieces wired by the core and developer auto-configurations. The
 * default rule for a named client is a WeightedPredicateRule that never picks a server with weight
 * 0, and the Eureka instance gets developer metadata from a property. The registrable-IP predicate
 * limits where listed internal services may register from. server builds discovery servers with
 * optional weight metadata for both tests.
 */
package com.aldenex.acloud.base.ribbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.autoconfigure.dev.EurekaClientDeveloperAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.ribbon.CoreAutoConfiguration;
import com.aldenex.acloud.base.eureka.EurekaProperties;
import com.aldenex.acloud.base.eureka.EurekaPropertiesHolder;
import com.aldenex.acloud.base.eureka.RegistrableIPsPredicate;
import com.netflix.appinfo.InstanceInfo;
import com.netflix.loadbalancer.BaseLoadBalancer;
import com.netflix.loadbalancer.IRule;
import com.netflix.loadbalancer.Server;
import com.netflix.niws.loadbalancer.DiscoveryEnabledServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.commons.util.InetUtils;
import org.springframework.cloud.commons.util.InetUtilsProperties;
import org.springframework.cloud.netflix.eureka.EurekaInstanceConfigBean;
import org.springframework.cloud.netflix.ribbon.RibbonAutoConfiguration;
import org.springframework.cloud.netflix.ribbon.SpringClientFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

public class CloudPartsTest {

	@Configuration
	@ImportAutoConfiguration({ RibbonAutoConfiguration.class, CoreAutoConfiguration.class,
			EurekaClientDeveloperAutoConfiguration.class })
	static class App {
		@Bean
		public EurekaInstanceConfigBean eurekaInstanceConfig() {
			// The test reads the developer metadata from this bean after startup.
			return new EurekaInstanceConfigBean(new InetUtils(new InetUtilsProperties()));
		}
	}

	private static DiscoveryEnabledServer server(String app, String ip, String weight) {
		InstanceInfo info = InstanceInfo.Builder.newBuilder().setAppName(app).setIPAddr(ip).setHostName(ip)
				.setMetadata(weight == null ? Collections.emptyMap() : Collections.singletonMap("weight", weight)).build();
		return new DiscoveryEnabledServer(info, false);
	}

	@Test
	public void defaultRuleSkipsServersWithoutWeightAndEurekaMetadataNamesTheDeveloper() {
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(App.class).web(false)
				.properties("acloud.eureka.username=alice").run()) {
			// The rule comes from the per-client context for "svc".
			IRule rule = context.getBean(SpringClientFactory.class).getInstance("svc", IRule.class);
			assertTrue(rule instanceof WeightedPredicateRule);
			BaseLoadBalancer balancer = new BaseLoadBalancer();
			balancer.setRule(rule);
			Server weighted = server("svc", "127.0.0.11", "5");
			Server plain = server("svc", "127.0.0.12", null);
			balancer.addServers(Arrays.asList(server("svc", "127.0.0.10", "0"), weighted, plain));
			// Over six picks the zero-weight server is never expected; each pick must be the
			// weighted server or the one without weight metadata.
			for (int i = 0; i < 6; i++) {
				Server chosen = rule.choose(null);
				assertTrue(chosen == weighted || chosen == plain);
			}

			assertEquals("alice", context.getBean(EurekaInstanceConfigBean.class).getMetadataMap().get("developer"));
		}
	}

	@Test
	public void internalServicesRegisterOnlyFromListedAddresses() {
		EurekaProperties properties = new EurekaProperties();
		// The list holds "svc" while the instances are built as "SVC", so the match must not
		// depend on case.
		properties.getTest().setInternalServices(Collections.singletonList("svc"));
		properties.getTest().setRegistrableIps(Collections.singletonList("127.0.0.1"));
		// The properties live in a static holder, cleared in finally so other tests do not see
		// them.
		EurekaPropertiesHolder.setEurekaProperties(properties);
		try {
			RegistrableIPsPredicate predicate = new RegistrableIPsPredicate();
			assertTrue(predicate.test(server("SVC", "127.0.0.1", null).getInstanceInfo()));
			assertFalse(predicate.test(server("SVC", "127.0.0.2", null).getInstanceInfo()));
			// A service not listed as internal may register from any address.
			assertTrue(predicate.test(server("other", "127.0.0.2", null).getInstanceInfo()));
		} finally {
			EurekaPropertiesHolder.clean();
		}
	}
}
