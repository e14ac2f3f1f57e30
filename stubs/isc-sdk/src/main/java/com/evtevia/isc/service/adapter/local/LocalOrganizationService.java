/*
 * Stand-in for the ISC directory's organisation service: answers by lookups over the in-process Directory.
 */
package com.evtevia.isc.service.adapter.local;

import static com.evtevia.isc.service.adapter.local.Directory.byId;
import static com.evtevia.isc.service.adapter.local.Directory.byIds;
import static com.evtevia.isc.service.adapter.local.Directory.filter;
import static com.evtevia.isc.service.adapter.local.Directory.first;
import static com.evtevia.isc.service.adapter.local.Directory.is;
import static com.evtevia.isc.service.adapter.local.Directory.like;
import static com.evtevia.isc.service.adapter.local.Directory.links;
import static com.evtevia.isc.service.adapter.local.Directory.order;
import static com.evtevia.isc.service.adapter.local.Directory.page;
import static com.evtevia.isc.service.adapter.local.Directory.where;

import com.evtevia.isc.core.orm.complex.BusiOrgNode;
import com.evtevia.isc.core.orm.complex.BusiOrgTree;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.core.orm.organization.Dimensionality;
import com.evtevia.isc.core.orm.organization.OrgExtenProp;
import com.evtevia.isc.core.orm.organization.OrganizationNature;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.helper.IOrganizationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalOrganizationService implements IOrganizationService {

    private final Directory directory = Directory.get();

    private BusinessOrganization org(String orgId) {
        return byId(directory.orgs, orgId);
    }

    /**
     * The organisations from the top one down to org.
     */
    List<BusinessOrganization> path(BusinessOrganization org) {
        LinkedList<BusinessOrganization> path = new LinkedList<>();
        for (BusinessOrganization current = org; current != null; current = org(current.getParentId())) {
            path.addFirst(current);
        }
        return path;
    }

    /**
     * The node of org with the sub-organisations among orgs, all levels down.
     */
    private BusiOrgNode node(BusinessOrganization org, Collection<BusinessOrganization> orgs) {
        BusiOrgNode node = new BusiOrgNode();
        node.setCurrentNode(org);
        node.setNextNode(new ArrayList<BusiOrgNode>());
        for (BusinessOrganization child : where(orgs, child -> org.getId().equals(child.getParentId()))) {
            node.getNextNode().add(node(child, orgs));
        }
        return node;
    }

    private List<BusinessOrganization> byName(String systemId, String orgName) {
        return where(directory.orgs, org -> is(org.getSystemId(), systemId) && like(org.getName(), orgName));
    }

    @Override
    public List<BusinessOrganization> getBusiOrgsByIds(String[] ids) {
        return byIds(directory.orgs, ids);
    }

    @Override
    public List<BusinessOrganization> getBusiOrgsByOrgName(String systemId, String orgName) {
        return byName(systemId, orgName);
    }

    @Override
    public List<BusinessOrganization> getOrgByUnifiedCode(String systemId, String unifiedCode) {
        return where(directory.orgs, org -> is(org.getSystemId(), systemId) && unifiedCode != null
                && unifiedCode.equals(org.getUnifiedCode()));
    }

    @Override
    public List<BusinessOrganization> getBusiOrgByUserId(String userId, String systemId) {
        return where(directory.orgs, org -> links(directory.userOrgs, userId).contains(org.getId())
                && is(org.getSystemId(), systemId));
    }

    @Override
    public BusinessOrganization getUpperOrgBySystemIdAndUserId(String systemId, String userId, String orgType) {
        for (BusinessOrganization org : getBusiOrgByUserId(userId, systemId)) {
            BusinessOrganization upper = first(where(path(org), upperOrg -> is(upperOrg.getOrgType(), orgType)));
            if (upper != null) {
                return upper;
            }
        }
        return null;
    }

    @Override
    public List<BusinessOrganization> getSuperCorrespondOrg(String orgId) {
        BusinessOrganization org = org(orgId);
        return byIds(directory.orgs, new String[]{org == null ? null : org.getCorrespondOrgId()});
    }

    @Override
    public List<BusinessOrganization> getChildOrgsBySystemId(String systemId, Map<String, Object> filter,
                                                             String[] orders) {
        return order(where(directory.orgs, org -> is(org.getSystemId(), systemId) && filter(filter).test(org)),
                orders);
    }

    @Override
    public BusiOrgTree getMatchedOrgsByOrgName(String systemId, String orgName) {
        Set<BusinessOrganization> kept = new HashSet<>();
        for (BusinessOrganization org : byName(systemId, orgName)) {
            kept.addAll(path(org));
        }
        BusiOrgTree tree = new BusiOrgTree();
        tree.setOrgNode(new ArrayList<BusiOrgNode>());
        for (BusinessOrganization org : where(directory.orgs, org -> kept.contains(org)
                && !kept.contains(org(org.getParentId())))) {
            tree.getOrgNode().add(node(org, kept));
        }
        return tree;
    }

    @Override
    public List<BusinessOrganization> getChildBusiOrgsById(String orgId, Map<String, Object> filter) {
        return where(directory.orgs, org -> orgId != null && orgId.equals(org.getParentId())
                && filter(filter).test(org));
    }

    @Override
    public BusiOrgNode getAllBusiOrgsById(String orgId) {
        BusinessOrganization org = org(orgId);
        return org == null ? null : node(org, directory.orgs);
    }

    @Override
    public List<BusinessOrganization> getOrgPathByOrgId(String orgId) {
        return path(org(orgId));
    }

    @Override
    public List<List<BusinessOrganization>> getOrgsPathByOrgName(String systemId, String orgName) {
        List<List<BusinessOrganization>> paths = new ArrayList<>();
        for (BusinessOrganization org : byName(systemId, orgName)) {
            paths.add(path(org));
        }
        return paths;
    }

    @Override
    public Paging getBussOrgs(String systemId, Map<String, Object> filter, String[] orders, int pageSize,
                              int pageNo, boolean isCalculate) {
        return page(getChildOrgsBySystemId(systemId, filter, orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public Paging getSubBussOrgs(String orgId, Map<String, Object> filter, String[] orders, int pageSize,
                                 int pageNo, boolean isCalculate) {
        return page(order(getChildBusiOrgsById(orgId, filter), orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public List<Dimensionality> getDimensionality(String systemId) {
        return where(directory.dimensionalities, dimensionality -> is(dimensionality.getSystemId(), systemId));
    }

    @Override
    public List<OrganizationNature> getOrgProperty(String orgPropId) {
        return byIds(directory.orgProperties, new String[]{orgPropId});
    }

    @Override
    public List<OrganizationNature> getOrgProperty(String systemId, Map<String, Object> filter) {
        return where(directory.orgProperties, property -> is(property.getSystemId(), systemId)
                && filter(filter).test(property));
    }

    @Override
    public List<OrgExtenProp> getOrgExtenProperty(String orgExtenPropId) {
        return byIds(directory.orgExtenProps, new String[]{orgExtenPropId});
    }

    @Override
    public List<OrgExtenProp> getOrgExtenProperty(String systemId, Map<String, Object> filter) {
        return where(directory.orgExtenProps, property -> is(property.getSystemId(), systemId)
                && filter(filter).test(property));
    }
}
