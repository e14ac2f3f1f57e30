/*
 * Answers resource lookups with no data source: every call returns a new empty list of functions,
 * whatever system and user are given.
 */
package com.aldenex.acloud.isc.mock.support;

import com.aldenex.acloud.isc.mock.ResourceService;
import com.evtevia.isc.core.orm.resource.Function;

import java.util.ArrayList;
import java.util.List;

public class TestResourceService implements ResourceService {
    @Override
    public List<Function> getFunctionsByUserId(String systemId, String userId) {
        return new ArrayList<>();
    }
}
