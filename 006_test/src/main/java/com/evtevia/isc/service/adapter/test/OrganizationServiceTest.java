/*
 * Calls the organization service that AdapterFactory returns under "organizationService". It looks
 * up business organizations by id, name, user, parent or system, fetches organization trees and
 * paths, runs paged searches with filter maps, and queries dimensionality and properties. Results
 * go either through print, which serializes to JSON and drops serialization errors silently, or
 * straight to System.out through toString. A group of tests passes literal words such as
 * "systemId" or "appId", discards the result and sleeps for two seconds. Like the rest, they
 * contain no assertions and fail only if a call throws.
 */
package com.evtevia.isc.service.adapter.test;

import com.evtevia.isc.core.orm.complex.BusiOrgNode;
import com.evtevia.isc.core.orm.complex.BusiOrgTree;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.core.orm.organization.Dimensionality;
import com.evtevia.isc.core.orm.organization.OrgExtenProp;
import com.evtevia.isc.core.orm.organization.OrganizationNature;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.service.adapter.helper.IOrganizationService;
import com.evtevia.isc.service.adapter.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class OrganizationServiceTest {

    /**
     * A factory object of another type makes the cast throw ClassCastException when each test
     * instance is created.
     */
    private IOrganizationService organizationService = (IOrganizationService)AdapterFactory.getInstance("organizationService");

    @Before
    public void setUp() throws Exception {
    }

    public static void print(String s) {
        System.out.println(s);
    }

    /**
     * BusiOrgTree, BusiOrgNode, Paging and lists all reach this overload. A JsonUtil failure
     * leaves no output at all and does not fail the test.
     */
    public static void print(Object s) {
        try {
            System.out.println(JsonUtil.toJson(s));
        } catch (Exception e) {
        }
    }

    @Test
    public void getBusiOrgsByIds() throws Exception {
        String[] ids = new String[] { "4028811d3dcde879013dcdeac83d0007", "4028811d3dcde879013dcdec04fe2ce8" };
        List<BusinessOrganization> list = organizationService.getBusiOrgsByIds(ids);
        print(list);
    }

    @Test
    public void getBusiOrgsByOrgName() throws Exception {
        List<BusinessOrganization> list =
            organizationService.getBusiOrgsByOrgName("4028811d3e26d86a013e26e0391c0001", "61C72S");
        print(list);
    }

    @Test
    public void getBusiOrgByUserId() throws Exception {
        List<BusinessOrganization> list =
            organizationService.getBusiOrgByUserId("1", "4028811d3d85870f013d86b2a4b30004");
        print(list);
    }

    @Test
    public void getSuperCorrespondOrg() throws Exception {
        List<BusinessOrganization> list = organizationService.getSuperCorrespondOrg("4028811f3e6e0c3f013e6e1493cd000d");
        print(list);
    }

    @Test
    public void getChildOrgsBySystemId() throws Exception {
        List<BusinessOrganization> list =
            organizationService.getChildOrgsBySystemId("4028811d3e26d86a013e26e0391c0001", null, null);
        print(list);
    }

    @Test
    public void getMatchedOrgsByOrgName() throws Exception {
        BusiOrgTree tree =
            organizationService.getMatchedOrgsByOrgName("402881bc3b2b4c38013b2bbda4520001", "国家电网");
        print(tree);
    }

    @Test
    public void getChildBusiOrgsById() throws Exception {
        List<BusinessOrganization> list =
            organizationService.getChildBusiOrgsById("4028811d3dcde879013dcdeac9180009", null);
        print(list);
    }

    @Test
    public void getAllBusiOrgsById() throws Exception {
        BusiOrgNode node = organizationService.getAllBusiOrgsById("4028811d3dcde879013dcdeac83d0007");
        print(node);
    }

    @Test
    public void getOrgPathByOrgId() throws Exception {
        List<BusinessOrganization> list = organizationService.getOrgPathByOrgId("4028811d3dcde879013dcdeac927000b");
        print(list);
    }

    @Test
    public void getBussOrgs() throws Exception {
        // The filter map holds Object values here, unlike the String-valued maps of the identity
        // tests. "ORG_NAME" is the only key set.
        Map<String, Object> filters = new HashMap<>();
        filters.put("ORG_NAME", "中心");
        String[] orders = new String[] { "name asc" };
        Paging list =
            organizationService.getBussOrgs("ff8080813dc4baff013df1907fae0097", filters, orders, 10, 1, true);
        print(list);
    }

    @Test
    public void getSubBussOrgs() throws Exception {
        Map<String, Object> filters = new HashMap<>();
        filters.put("ORG_NAME", "四川省电力");
        String[] orders = new String[] { "name desc" };
        Paging list =
            organizationService.getSubBussOrgs("ff8080813dc4baff013df191bc050099", filters, orders, 3, 1, true);
        print(list);
    }

    @Test
    public void getOrgsPathByOrgName() throws Exception {
        // The result is a list of lists, printed whole as nested JSON.
        List<List<BusinessOrganization>> list =
            organizationService.getOrgsPathByOrgName("4028811d3e26d86a013e26e0391c0001", "子部门");
        print(list);
    }

    @Test
    public void getDimensionality() throws Exception {
        List<Dimensionality> list = organizationService.getDimensionality("4028811d3e2f8eab013e2f9e36b60006");
        print(list);
    }

    @Test
    public void getOrgProperty() throws Exception {
        List<OrganizationNature> list = organizationService.getOrgProperty("4028811d3dcde879013dcde9ced30001");
        print(list);
    }

    @Test
    public void getOrgProperty1() throws Exception {
        // Calls the two-argument overload with a null second argument, alongside the one-argument
        // form in the preceding test.
        List<OrganizationNature> list =
            organizationService.getOrgProperty("4028811d3d85870f013d86b2a4b30004", null);
        print(list);
    }

    @Test
    public void getOrgExtenProperty() throws Exception {
        List<OrgExtenProp> list = organizationService.getOrgExtenProperty("4028811d3d6cb38e013d6ce79ed70011");
        print(list);
    }

    @Test
    public void getOrgExtenProperty1() throws Exception {
        // Same pairing as getOrgProperty1: the two-argument overload with null, next to the
        // one-argument call above.
        List<OrgExtenProp> list =
            organizationService.getOrgExtenProperty("4028811d3d85870f013d86b2a4b30004", null);
        print(list);
    }

    @Test
    public void testGetBusiOrgsByIds20130522() throws Exception {
        // The result is discarded and the thread then waits two seconds, so only an exception from
        // the call can fail this test.
        organizationService.getBusiOrgsByIds(new String[] { "123" });
        Thread.sleep(2000);
    }

    @Test
    public void testGetBusiOrgsByOrgName20130522() throws Exception {
        organizationService.getBusiOrgsByOrgName("123", "name");
        Thread.sleep(2000);
    }

    @Test
    public void testGetBusiOrgByUserId20130522() throws Exception {
        // Passes literal words where the other tests in this class pass long id strings.
        organizationService.getBusiOrgByUserId("userId", "appId");
        Thread.sleep(2000);
    }

    @Test
    public void testGetSuperCorrespondOrg20130522() throws Exception {
        organizationService.getSuperCorrespondOrg("402881e33e8827f6013e8867a4770001");
        Thread.sleep(2000);
    }

    @Test
    public void testGetChildOrgsBySystemId20130522() throws Exception {
        // new String[0] is an empty, non-null array, unlike the null passed in
        // getChildOrgsBySystemId.
        organizationService.getChildOrgsBySystemId("systemId", null, new String[0]);
        Thread.sleep(2000);
    }

    @Test
    public void testGetSuperCorrespondOrg20130607() throws Exception {
        String orgId = "402881193ef91fad013ef93974df0005";
        List<BusinessOrganization> orgUnitList = organizationService.getSuperCorrespondOrg(orgId);
        // Printed through the list's toString instead of print, so no JSON conversion takes place.
        System.out.println(orgUnitList);
    }

    @Test
    public void testgetChildOrgsBySystemId20130607() throws Exception {
        String systemId = "402881483c18585e013c185c01c10001";
        List<BusinessOrganization> orgUnitList =
            organizationService.getChildOrgsBySystemId(systemId, null, null);
        System.out.println(orgUnitList);
    }

    @Test
    public void testgetMatchedOrgsByOrgName20130607() throws Exception {
        String systemId = "402881e33f216523013f21871f7f0009";
        String orgName = "组织单元20130608a";
        BusiOrgTree orgTree =
            organizationService.getMatchedOrgsByOrgName(systemId, orgName);
        // Printed through BusiOrgTree's toString, whereas getMatchedOrgsByOrgName serializes the
        // same kind of tree through print.
        System.out.println(orgTree);
    }

    @Test
    public void testgetChildBusiOrgsById20130607() throws Exception {
        String busiOrgId = "402881483c195820013c195e76880003";
        List<BusinessOrganization> orgUnitList = organizationService.getChildBusiOrgsById(busiOrgId, null);
        System.out.println(orgUnitList);
    }

    @Test
    public void testgetAllBusiOrgsById20130607() throws Exception {
        String busiOrgId = "402881483c195820013c195e76880003";
        BusiOrgNode orgNode = organizationService.getAllBusiOrgsById(busiOrgId);
        System.out.println(orgNode);
    }
}
