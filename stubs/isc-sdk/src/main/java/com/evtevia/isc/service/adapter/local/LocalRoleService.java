/*
 * Stand-in for the ISC directory's role service: answers by lookups over the in-process Directory.
 */
package com.evtevia.isc.service.adapter.local;

import static com.evtevia.isc.service.adapter.local.Directory.is;
import static com.evtevia.isc.service.adapter.local.Directory.like;
import static com.evtevia.isc.service.adapter.local.Directory.where;

import com.evtevia.isc.core.orm.role.Role;
import com.evtevia.isc.service.adapter.helper.IRoleService;

import java.util.List;

public class LocalRoleService implements IRoleService {

    private final Directory directory = Directory.get();

    @Override
    public List<Role> getRolesByRoleGroupID(String roleGroupId, String roleName, String roleCode) {
        return where(directory.roles, role -> roleGroupId != null && roleGroupId.equals(role.getRoleGroupId())
                && like(role.getName(), roleName) && is(role.getCode(), roleCode));
    }
}
