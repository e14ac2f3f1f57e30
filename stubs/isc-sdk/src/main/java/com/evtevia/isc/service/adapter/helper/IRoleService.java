/*
 * Stand-in for the ISC adapter SDK: roles of the ISC directory.
 */
package com.evtevia.isc.service.adapter.helper;

import com.evtevia.isc.core.orm.role.Role;

import java.util.List;

public interface IRoleService {

    /**
     * Blank criteria are ignored; the name matches in part, the code in full.
     */
    List<Role> getRolesByRoleGroupID(String roleGroupId, String roleName, String roleCode);
}
