/*
 * Stand-in for the ISC adapter SDK: business organisations of the ISC directory.
 */
package com.evtevia.isc.service.adapter.helper;

import com.evtevia.isc.core.orm.complex.BusiOrgNode;
import com.evtevia.isc.core.orm.complex.BusiOrgTree;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.core.orm.organization.Dimensionality;
import com.evtevia.isc.core.orm.organization.OrgExtenProp;
import com.evtevia.isc.core.orm.organization.OrganizationNature;
import com.evtevia.isc.framework.common.entity.Paging;

import java.util.List;
import java.util.Map;

/**
 * Filters take the keys ORG_NAME, ORG_EXTPROP_PRO_NAME (both matching in part), ORG_PROP and ORG_PRO_TYPE;
 * orders are "property [asc|desc]". A blank system id takes every system.
 */
public interface IOrganizationService {

    List<BusinessOrganization> getBusiOrgsByIds(String[] ids);

    List<BusinessOrganization> getBusiOrgsByOrgName(String systemId, String orgName);

    List<BusinessOrganization> getOrgByUnifiedCode(String systemId, String unifiedCode);

    List<BusinessOrganization> getBusiOrgByUserId(String userId, String systemId);

    /**
     * The topmost organisation of the type above the user's organisations in the system.
     */
    BusinessOrganization getUpperOrgBySystemIdAndUserId(String systemId, String userId, String orgType);

    /**
     * The superior counterpart organisation.
     */
    List<BusinessOrganization> getSuperCorrespondOrg(String orgId);

    List<BusinessOrganization> getChildOrgsBySystemId(String systemId, Map<String, Object> filter, String[] orders);

    /**
     * The organisations whose name matches, under their ancestors.
     */
    BusiOrgTree getMatchedOrgsByOrgName(String systemId, String orgName);

    List<BusinessOrganization> getChildBusiOrgsById(String orgId, Map<String, Object> filter);

    BusiOrgNode getAllBusiOrgsById(String orgId);

    List<BusinessOrganization> getOrgPathByOrgId(String orgId);

    List<List<BusinessOrganization>> getOrgsPathByOrgName(String systemId, String orgName);

    Paging getBussOrgs(String systemId, Map<String, Object> filter, String[] orders, int pageSize, int pageNo,
                       boolean isCalculate);

    Paging getSubBussOrgs(String orgId, Map<String, Object> filter, String[] orders, int pageSize, int pageNo,
                          boolean isCalculate);

    List<Dimensionality> getDimensionality(String systemId);

    List<OrganizationNature> getOrgProperty(String orgPropId);

    List<OrganizationNature> getOrgProperty(String systemId, Map<String, Object> filter);

    List<OrgExtenProp> getOrgExtenProperty(String orgExtenPropId);

    List<OrgExtenProp> getOrgExtenProperty(String systemId, Map<String, Object> filter);
}
