/*
 * Zone-avoidance load-balancing rule whose server filter also drops instances with a non-positive
 * weight. The inherited choose filters candidates through the composite returned by getPredicate,
 * so both the constructor and initWithNiwsConfig must leave compositePredicate set.
 * initWithNiwsConfig replaces the config-less composite with one whose zone and availability
 * predicates read the client config.
 */
package com.aldenex.acloud.base.ribbon;

import com.netflix.client.config.IClientConfig;
import com.netflix.loadbalancer.AbstractServerPredicate;
import com.netflix.loadbalancer.AvailabilityPredicate;
import com.netflix.loadbalancer.CompositePredicate;
import com.netflix.loadbalancer.Server;
import com.netflix.loadbalancer.ZoneAvoidancePredicate;
import com.netflix.loadbalancer.ZoneAvoidanceRule;

public class WeightedPredicateRule extends ZoneAvoidanceRule {
  /**
   * Built in both the constructor and initWithNiwsConfig; a server passes only if all three
   * predicates accept it.
   */
  private CompositePredicate compositePredicate;

  // IRule must have a no-arg constructor
  public WeightedPredicateRule() {
    ZoneAvoidancePredicate zonePredicate = new ZoneAvoidancePredicate(this, null);
    AvailabilityPredicate availabilityPredicate = new AvailabilityPredicate(this, null);
    WeightedServerPredicate weightServerPredicate = new WeightedServerPredicate();
    this.compositePredicate = createCompositePredicate(weightServerPredicate, zonePredicate, 
        availabilityPredicate);
  }

  public void initWithNiwsConfig(IClientConfig clientConfig) {
    ZoneAvoidancePredicate zonePredicate = new ZoneAvoidancePredicate(this, clientConfig);
    AvailabilityPredicate availabilityPredicate = new AvailabilityPredicate(this, clientConfig);
    WeightedServerPredicate weightServerPredicate = new WeightedServerPredicate();
    this.compositePredicate = createCompositePredicate(weightServerPredicate, zonePredicate, availabilityPredicate);
  }

  private CompositePredicate createCompositePredicate(WeightedServerPredicate weightServerPredicate,
      ZoneAvoidancePredicate zonePredicate, AvailabilityPredicate availabilityPredicate) {
    return CompositePredicate.withPredicates(weightServerPredicate, zonePredicate, availabilityPredicate)
        .build();
  }

  @Override
  public AbstractServerPredicate getPredicate() {
    return compositePredicate;
  }
  
  /**
   * Delegates unchanged to the inherited selection, which uses getPredicate.
   */
  @Override
  public Server choose(Object key) {
    return super.choose(key);
  }
}
