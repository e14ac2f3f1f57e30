/*
 * Supplies the load-balancing rule bean for a Ribbon client, choosing among a per-client rule
 * setting, a global rule class name and a default weighted rule. The first source found wins, and
 * the default WeightedPredicateRule is used only when neither property is set.
 */
package com.aldenex.acloud.base.ribbon;

import com.netflix.client.IClientConfigAware;
import com.netflix.client.config.IClientConfig;
import com.netflix.loadbalancer.IRule;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.netflix.ribbon.PropertiesFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

public class DefaultRibbonConfiguration {

  @Value("${ribbon.client.name:#{null}}")
  private String name;

  @Autowired(required = false)
  private IClientConfig config;

  @Autowired
  private PropertiesFactory propertiesFactory;

  @Value("${ribbon.NFLoadBalancerRuleClassName:#{null}}")
  private String loadBalancerRuleClassName;

  @Bean
  public IRule ribbonRule() {
    // With no client name there is nothing to look up per client, so the bean method yields null.
    if (StringUtils.isEmpty(this.name)) {
      return null;
    }

    if (this.propertiesFactory.isSet(IRule.class, name)) {
      return this.propertiesFactory.get(IRule.class, config, name);
    }

    if (!StringUtils.isEmpty(this.loadBalancerRuleClassName)) {
      Class<?> clazz = null;
      try {
        // A class that is not an IRule fails at the cast below with ClassCastException, which is
        // not caught here.
        clazz = ClassUtils.forName(this.loadBalancerRuleClassName, ClassUtils.getDefaultClassLoader());
        IRule rule = (IRule) BeanUtils.instantiate(clazz);
        if (rule instanceof IClientConfigAware) {
          ((IClientConfigAware) rule).initWithNiwsConfig(config);
        }
        return rule;
      } catch (final ClassNotFoundException | LinkageError e) {
        throw new IllegalArgumentException("非法的Ribbon的IRule实现：" + this.loadBalancerRuleClassName);
      }
    }

    WeightedPredicateRule rule = new WeightedPredicateRule();
    rule.initWithNiwsConfig(config);
    return rule;
  }
}
