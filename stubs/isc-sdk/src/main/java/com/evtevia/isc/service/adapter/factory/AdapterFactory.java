/*
 * Stand-in for the ISC adapter SDK: hands out the services of the in-process ISC directory
 * (com.evtevia.isc.service.adapter.local) instead of adapters to a remote ISC server.
 */
package com.evtevia.isc.service.adapter.factory;

import com.evtevia.isc.service.adapter.helper.IIdentityService;
import com.evtevia.isc.service.adapter.helper.IOrganizationService;
import com.evtevia.isc.service.adapter.helper.IResourceService;
import com.evtevia.isc.service.adapter.local.LocalDomainService;
import com.evtevia.isc.service.adapter.local.LocalIdentityService;
import com.evtevia.isc.service.adapter.local.LocalOrganizationService;
import com.evtevia.isc.service.adapter.local.LocalResourceService;
import com.evtevia.isc.service.adapter.local.LocalRoleService;

import java.util.HashMap;
import java.util.Map;

public final class AdapterFactory {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put("identityService", new LocalIdentityService());
        SERVICES.put("organizationService", new LocalOrganizationService());
        SERVICES.put("roleService", new LocalRoleService());
        SERVICES.put("domainService", new LocalDomainService());
        SERVICES.put("resourceService", new LocalResourceService());
    }

    private AdapterFactory() {
    }

    /**
     * The service under the key ("identityService", "organizationService", "roleService", "domainService",
     * "resourceService"), or null.
     */
    public static Object getInstance(String key) {
        return SERVICES.get(key);
    }

    public static IIdentityService getIdentityService() {
        return (IIdentityService) getInstance("identityService");
    }

    public static IOrganizationService getOrganizationService() {
        return (IOrganizationService) getInstance("organizationService");
    }

    public static IResourceService getResourceService() {
        return (IResourceService) getInstance("resourceService");
    }
}
