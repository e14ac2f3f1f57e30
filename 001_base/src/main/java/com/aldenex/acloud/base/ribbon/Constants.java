/*
 * Holds the metadata key whose value sets a server instance's weight.
 */
package com.aldenex.acloud.base.ribbon;

public interface Constants {
  /**
   * 服务实例的权重，配置在eureka中作为服务元数据的键名
   */
  String META_DATA_KEY_WEIGHT = "weight";
}
