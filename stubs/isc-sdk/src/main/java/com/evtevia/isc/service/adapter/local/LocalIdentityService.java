/*
 * Stand-in for the ISC directory's identity service: answers by lookups over the in-process Directory.
 */
package com.evtevia.isc.service.adapter.local;

import static com.evtevia.isc.service.adapter.local.Directory.blank;
import static com.evtevia.isc.service.adapter.local.Directory.byId;
import static com.evtevia.isc.service.adapter.local.Directory.byIds;
import static com.evtevia.isc.service.adapter.local.Directory.condition;
import static com.evtevia.isc.service.adapter.local.Directory.filter;
import static com.evtevia.isc.service.adapter.local.Directory.first;
import static com.evtevia.isc.service.adapter.local.Directory.is;
import static com.evtevia.isc.service.adapter.local.Directory.like;
import static com.evtevia.isc.service.adapter.local.Directory.links;
import static com.evtevia.isc.service.adapter.local.Directory.order;
import static com.evtevia.isc.service.adapter.local.Directory.page;
import static com.evtevia.isc.service.adapter.local.Directory.where;

import com.evtevia.isc.core.orm.identity.Department;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.helper.IIdentityService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class LocalIdentityService implements IIdentityService {

    private final Directory directory = Directory.get();

    private final LocalOrganizationService organizationService = new LocalOrganizationService();

    @Override
    public List<User> getUserByIds(String[] userIds) {
        return byIds(directory.users, userIds);
    }

    @Override
    public User userLoginAuth(String loginName, String password) {
        if (password == null || !password.equals(directory.passwords.get(loginName))) {
            return null;
        }
        return first(where(directory.users, user -> loginName.equals(user.getUserName())));
    }

    /**
     * The directory serves one province, so the province does not narrow the check.
     */
    @Override
    public User userLoginAuth(String loginName, String password, String province) {
        return userLoginAuth(loginName, password);
    }

    /**
     * The users who belong to an organisation that meets the condition.
     */
    private List<User> usersOf(Predicate<BusinessOrganization> orgCondition) {
        return where(directory.users, user -> where(directory.orgs, orgCondition).stream()
                .anyMatch(org -> links(directory.userOrgs, user.getId()).contains(org.getId())));
    }

    @Override
    public List<User> getUsersByOrg(String systemId, String orgId, Map<String, String> filter, String[] orders) {
        return order(where(usersOf(org -> is(org.getSystemId(), systemId) && is(org.getId(), orgId)), filter(filter)),
                orders);
    }

    @Override
    public Paging getUsersByOrg(String systemId, String orgId, Map<String, String> filter, String[] orders,
                                int pageSize, int pageNo, boolean isCalculate) {
        return page(getUsersByOrg(systemId, orgId, filter, orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public Paging getUsersByOrg(String systemId, String orgId, String attributeCode, Map<String, String> filter,
                                String[] orders, int pageSize, int pageNo, boolean isCalculate) {
        List<User> users = usersOf(org -> is(org.getSystemId(), systemId) && is(org.getId(), orgId)
                && is(org.getOrgType(), attributeCode));
        return page(order(where(users, filter(filter)), orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public Paging getUsers(String systemId, Map<String, String> filter, String[] orders, int pageSize, int pageNo,
                           boolean isCalculate) {
        return getUsersByOrg(systemId, null, filter, orders, pageSize, pageNo, isCalculate);
    }

    @Override
    public List<User> getUsersByName(String name) {
        return where(directory.users, user -> !blank(name) && like(user.getName(), name));
    }

    @Override
    public List<User> getUsersByLoginCode(String loginCode) {
        return where(directory.users, user -> !blank(loginCode) && loginCode.equals(user.getUserName()));
    }

    @Override
    public List<User> getUsersByOrgRole(String orgRoleId, Map<String, String> filter, String[] orders) {
        return order(where(directory.users, user -> links(directory.userRoles, user.getId()).contains(orgRoleId)
                && filter(filter).test(user)), orders);
    }

    @Override
    public List<BusinessOrganization> getUserOrgPathByUserId(String systemId, String userId) {
        BusinessOrganization org = first(organizationService.getBusiOrgByUserId(userId, systemId));
        return org == null ? Collections.<BusinessOrganization>emptyList() : organizationService.path(org);
    }

    @Override
    public List<User> getUsersByConditionAndOrderBy(String condition, String orderBy) {
        return condition(directory.users, condition, orderBy);
    }

    @Override
    public List<Department> getQuoteDepartmentsByConditionAndOrderBy(String condition, String orderBy) {
        return condition(directory.departments, condition, orderBy);
    }

    @Override
    public List<Department> getSubDepartment(String departmentId, String type) {
        return where(directory.departments, department -> departmentId != null
                && departmentId.equals(department.getParentId()) && is(department.getType(), type));
    }

    @Override
    public Department getDepartmentById(String departmentId) {
        return byId(directory.departments, departmentId);
    }

    @Override
    public List<Department> getRelationDepartmentByOrgId(String orgId) {
        return where(directory.departments, department -> orgId != null && orgId.equals(department.getOrgId()));
    }

    @Override
    public Department getQuoteDepartmentByOrgId(String orgId) {
        return first(getRelationDepartmentByOrgId(orgId));
    }
}
