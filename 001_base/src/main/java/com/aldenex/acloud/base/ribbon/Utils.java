/*
 * Reads Eureka instance metadata from a load-balancer server, giving an empty Optional when the
 * server is not discovery-backed or the key is missing.
 */
package com.aldenex.acloud.base.ribbon;

import com.netflix.appinfo.InstanceInfo;
import com.netflix.loadbalancer.Server;
import com.netflix.niws.loadbalancer.DiscoveryEnabledServer;

import java.util.Map;
import java.util.Optional;

public class Utils {

  public static Optional<String> getMetadataValue(Server server, String name) {
    if (server instanceof DiscoveryEnabledServer) {
      DiscoveryEnabledServer dServer = (DiscoveryEnabledServer) server;
      InstanceInfo instanceInfo = dServer.getInstanceInfo();
      Map<String, String> metadata = instanceInfo.getMetadata();
      String value = metadata.get(name);
      return Optional.ofNullable(value);
    }
    return Optional.empty();
  }
  
  /**
   * Looks up the weight key; callers must parse the string themselves.
   */
  public static Optional<String> getWeight(Server server) {
    return getMetadataValue(server, Constants.META_DATA_KEY_WEIGHT);
  }
}
