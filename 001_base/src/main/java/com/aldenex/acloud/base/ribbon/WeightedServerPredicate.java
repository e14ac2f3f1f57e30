/*
 * Accepts a server unless its weight metadata parses to zero or less; servers without the key
 * always pass.
 */
package com.aldenex.acloud.base.ribbon;

import com.netflix.loadbalancer.AbstractServerPredicate;
import com.netflix.loadbalancer.PredicateKey;
import com.netflix.loadbalancer.Server;

import java.util.Optional;

public class WeightedServerPredicate extends AbstractServerPredicate {

  @Override
  public boolean apply(PredicateKey input) {
    Server server = input.getServer();
    Optional<String> optional = Utils.getWeight(server);
    if (optional.isPresent()) {
      // A non-numeric weight throws NumberFormatException.
      int weight = Integer.parseInt(optional.get());
      return weight > 0;
    }
    return true;
  }
}
