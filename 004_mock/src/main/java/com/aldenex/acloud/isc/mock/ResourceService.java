/*
 * Lookup contract for the Function list a user holds within one application.
 */
package com.aldenex.acloud.isc.mock;

import com.evtevia.isc.core.orm.resource.Function;

import java.util.List;

public interface ResourceService {

    List<Function> getFunctionsByUserId(String appId, String userId);
}
