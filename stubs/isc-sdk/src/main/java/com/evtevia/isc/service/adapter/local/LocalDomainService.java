/*
 * Stand-in for the ISC directory's domain service: answers by lookups over the in-process Directory.
 */
package com.evtevia.isc.service.adapter.local;

import static com.evtevia.isc.service.adapter.local.Directory.is;
import static com.evtevia.isc.service.adapter.local.Directory.like;
import static com.evtevia.isc.service.adapter.local.Directory.links;
import static com.evtevia.isc.service.adapter.local.Directory.where;

import com.evtevia.isc.core.orm.domain.BusinessApplication;
import com.evtevia.isc.core.orm.role.Role;
import com.evtevia.isc.service.adapter.helper.IDomainService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalDomainService implements IDomainService {

    private final Directory directory = Directory.get();

    @Override
    public List<BusinessApplication> getBusinessApplication(String appId, String appCode, String appName) {
        return where(directory.apps, app -> is(app.getId(), appId) && is(app.getCode(), appCode)
                && like(app.getName(), appName));
    }

    @Override
    public List<BusinessApplication> getBusinessApplication() {
        return where(directory.apps, app -> true);
    }

    @Override
    public List<BusinessApplication> getBusiAppByUserId(String userId) {
        return getBusiAppByUserIdAndRoleCode(userId, null);
    }

    @Override
    public List<BusinessApplication> getBusiAppByUserIdAndRoleCode(String userId, String roleCode) {
        Set<String> systemIds = new HashSet<>();
        for (Role role : where(directory.roles, role -> links(directory.userRoles, userId).contains(role.getId()))) {
            if (is(role.getCode(), roleCode)) {
                systemIds.add(role.getSystemId());
            }
        }
        return where(directory.apps, app -> systemIds.contains(app.getId()));
    }
}
