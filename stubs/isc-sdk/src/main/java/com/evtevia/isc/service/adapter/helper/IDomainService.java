/*
 * Stand-in for the ISC adapter SDK: business applications of the ISC directory.
 */
package com.evtevia.isc.service.adapter.helper;

import com.evtevia.isc.core.orm.domain.BusinessApplication;

import java.util.List;

public interface IDomainService {

    /**
     * Blank criteria are ignored; the name matches in part.
     */
    List<BusinessApplication> getBusinessApplication(String appId, String appCode, String appName);

    List<BusinessApplication> getBusinessApplication();

    /**
     * The applications in which the user holds a role.
     */
    List<BusinessApplication> getBusiAppByUserId(String userId);

    List<BusinessApplication> getBusiAppByUserIdAndRoleCode(String userId, String roleCode);
}
