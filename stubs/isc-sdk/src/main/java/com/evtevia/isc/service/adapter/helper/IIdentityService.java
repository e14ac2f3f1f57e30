/*
 * Stand-in for the ISC adapter SDK: users and departments of the ISC directory.
 */
package com.evtevia.isc.service.adapter.helper;

import com.evtevia.isc.core.orm.identity.Department;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.framework.common.entity.Paging;

import java.util.List;
import java.util.Map;

/**
 * Filters take the keys NAME, LOGIN_NAME (both matching in part) and ID; orders are "property [asc|desc]".
 */
public interface IIdentityService {

    List<User> getUserByIds(String[] userIds);

    /**
     * The user with this login name and password, or null.
     */
    User userLoginAuth(String loginName, String password);

    User userLoginAuth(String loginName, String password, String province);

    List<User> getUsersByOrg(String systemId, String orgId, Map<String, String> filter, String[] orders);

    Paging getUsersByOrg(String systemId, String orgId, Map<String, String> filter, String[] orders, int pageSize,
                         int pageNo, boolean isCalculate);

    /**
     * Users of the system's organisations of the given type (attributeCode); a blank orgId takes them all.
     */
    Paging getUsersByOrg(String systemId, String orgId, String attributeCode, Map<String, String> filter,
                         String[] orders, int pageSize, int pageNo, boolean isCalculate);

    Paging getUsers(String systemId, Map<String, String> filter, String[] orders, int pageSize, int pageNo,
                    boolean isCalculate);

    List<User> getUsersByName(String name);

    List<User> getUsersByLoginCode(String loginCode);

    List<User> getUsersByOrgRole(String orgRoleId, Map<String, String> filter, String[] orders);

    /**
     * The path from the top organisation down to the user's organisation in the system.
     */
    List<BusinessOrganization> getUserOrgPathByUserId(String systemId, String userId);

    /**
     * condition is a DynamicParam in JSON; orderBy is a JSON array of {"field", "mode"}.
     */
    List<User> getUsersByConditionAndOrderBy(String condition, String orderBy);

    List<Department> getQuoteDepartmentsByConditionAndOrderBy(String condition, String orderBy);

    List<Department> getSubDepartment(String departmentId, String type);

    Department getDepartmentById(String departmentId);

    List<Department> getRelationDepartmentByOrgId(String orgId);

    Department getQuoteDepartmentByOrgId(String orgId);
}
