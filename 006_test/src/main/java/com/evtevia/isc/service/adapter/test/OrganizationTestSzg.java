/*
 * JUnit 4 tests that call the organization, identity and role adapter services with fixed ids,
 * names and filter maps, and print each result as JSON without asserting anything. The constructor
 * looks up the three services from AdapterFactory by name, and JUnit 4 builds a new instance for
 * every test method, so each test makes its own lookups before it runs. A test passes unless the
 * service call throws an exception. Many tests run the same call several times, with normal
 * arguments and then with null or empty ones, to show how each service handles missing input.
 */
package com.evtevia.isc.service.adapter.test;

import com.evtevia.isc.core.orm.complex.BusiOrgTree;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.core.orm.organization.Dimensionality;
import com.evtevia.isc.core.orm.organization.OrgExtenProp;
import com.evtevia.isc.core.orm.organization.OrganizationNature;
import com.evtevia.isc.core.orm.role.Role;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.service.adapter.helper.IIdentityService;
import com.evtevia.isc.service.adapter.helper.IOrganizationService;
import com.evtevia.isc.service.adapter.helper.IRoleService;
import com.evtevia.isc.service.adapter.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class OrganizationTestSzg {

	/**
	 * Set only in the constructor and read by the tests; organizationService backs every test
	 * except testGetUsersByOrg and testgetRolesByRoleGroupID.
	 */
	private IOrganizationService organizationService;
	private IIdentityService identityService;
	private IRoleService roleService;

	public OrganizationTestSzg() {
		// The cast throws ClassCastException if the factory returns another type for this name.
		// That happens while the test instance is built, so the test fails before its body runs.
		organizationService = (IOrganizationService) AdapterFactory
				.getInstance("organizationService");
		identityService = (IIdentityService) AdapterFactory
				.getInstance("identityService");
		roleService = (IRoleService) AdapterFactory
				.getInstance("roleService");
	}

	/**
	 * Does nothing; the services are obtained in the constructor instead, so there is no per-test
	 * state to reset here.
	 */
	@Before
	public void setUp() throws Exception {
	}

	// ------------------------组织机构与岗位相关接口------------------------------------

	private static void print(String s) {
		// Never reached from the tests below: each call passes a List, Paging or BusiOrgTree, and
		// overloads are chosen by static type, so print(Object) handles them.
		System.out.println(s);
	}

	/**
	 * 以 JSON 形式输出对象，序列化失败时不输出
	 */
	private static void print(Object s) {
		// If JsonUtil.toJson throws, the exception is swallowed and nothing is printed. A result
		// that cannot be serialized therefore still lets the test pass, with no output.
		try {
			System.out.println(JsonUtil.toJson(s));
		} catch (Exception e) {
		}
	}

	@Test
	public void testGetBusiOrgsByIds() throws Exception {
		// Two fixed ids, so the printed list shows at most what the service finds for these two
		// records.
		String[] ids = new String[2];
		ids[0] = "4028811f3e6e0c3f013e6e1556df000e";
		ids[1] = "4028811f3e6e0c3f013e6e1493cd000d";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByIds(ids);

		print(list);

	}
	
	@Test
	public void testGetBusiOrgsByIds2() throws Exception {
		// A zero-length id array, which checks the service with empty input rather than null.
		String[] ids = new String[0];
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByIds(ids);

		print(list);

	}
	
	@Test
	public void testGetBusiOrgsByIds3() throws Exception {
		// Passes null for the whole id array, unlike the empty array in the test above.
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByIds(null);

		print(list);

	}

	@Test
	public void testGetBusiOrgsByOrgName() throws Exception {
		// The system id comes first and the organization name second in getBusiOrgsByOrgName.
		String systemId = "4028811f3e8351ac013e835c66b80005";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByOrgName(systemId, "通信中心");

		print(list);
	}

	/**
	 * （4）.接口ID：<i>getOrgByUnifiedCode</i>
	 * <p>
	 * 根据系统标识+ 组织机构统一编码获取组织机构的信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testgetOrgByUnifiedCode() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		// The unified code is looked up together with the system id; the result is a list, so the
		// service may return several organizations for one code.
		String unicode = "aaa";
		List<BusinessOrganization> busiOrg = organizationService
				.getOrgByUnifiedCode(systemId, unicode);
		print(busiOrg);

	}

	/**
	 * (5).接口ID：<i>getUpperOrgBySystemIdAndUserId</i>
	 * <p>
	 * 根据系统标识+用户id获取最顶层的上级组织机构
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testgetUpperOrgBySystemIdAndUserId() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		String userId = "402881c93e81e554013e82249113000f";
		// The third argument is passed through as given; the call returns a single
		// BusinessOrganization rather than a list.
		String orgType = "BM";
		BusinessOrganization busiOrg = organizationService
				.getUpperOrgBySystemIdAndUserId(systemId, userId, orgType);
		print(busiOrg);
	}

	/**
	 * (6).接口ID：<i>getBusiOrgsByOrgName</i>
	 * <p>
	 * 根据组织机构名称查询所有组织机构对象
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetBusiOrgsByOrgName1() throws Exception {
		String systemId = "402800f73cfae3ff013cfae68e220000";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByOrgName(null, "李华");
		print(list);
	}
	
	@Test
	public void testGetBusiOrgsByOrgName2() throws Exception {
		String systemId = "402800f73cfae3ff013cfae68e220000";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByOrgName(null, null);
		print(list);
	}
	
	@Test
	public void testGetBusiOrgsByOrgName3() throws Exception {
		String systemId = "402800f73cfae3ff013cfae68e220000";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgsByOrgName(systemId, "/");
		print(list);
	}

	/**
	 * （7）.接口ID：<i>getBusiOrgByUserId</i>
	 * <p>
	 * 根据人员id和系统标识获取人员所属所有组织机构信息
	 * </p>
	 * 
	 * @throws Exception
	 */

	@Test
	public void testGetBusiOrgByUserId() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		String userId = "1";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgByUserId(userId, systemId);
		print(list);
	}
	
	@Test
	public void testGetBusiOrgByUserId1() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		String userId = "402800f33daf9cc2013dafc132880003";
		List<BusinessOrganization> list = organizationService
				.getBusiOrgByUserId(userId, null);
		print(list);
	}
	
	/**
	 * 
	 * （8）.接口ID：<i>getSuperCorrespondOrg</i>
	 * <p>
	 * 根据组织机构id获取上级对口单位信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetSuperCorrespondOrg() throws Exception {
		String orgId = "402800f53c8559dc013c855dbd6d0000";
		List<BusinessOrganization> list = organizationService
				.getSuperCorrespondOrg(orgId);
		print(list);
	}
	
	@Test
	public void testGetSuperCorrespondOrg1() throws Exception {
		String orgId = "402800f53c8559dc013c855dbd6d0000";
		List<BusinessOrganization> list = organizationService
				.getSuperCorrespondOrg(null);
		print(list);
	}

	/**
	 * （9）.接口ID：<i>getChildOrgsBySystemId</i>
	 * <p>
	 * 根据系统标识和查询参数查询所有下级组织机构信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetChildOrgsBySystemId() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put(
				"ORG_NAME",
				"统一");
		tempMap.put("ORG_PROP", "402800ef3d102304013d103f02600001");
		String[] orderStr = { "name asc", "code asc" };
		List<BusinessOrganization> list = organizationService
				.getChildOrgsBySystemId(systemId, null, null);
		print(list);
	}
	
	@Test
	public void testGetChildOrgsBySystemId1() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put(
				"ORG_NAME",
				"统一");
		tempMap.put("ORG_PROP", "402800ef3d102304013d103f02600001");
		String[] orderStr = { "name asc", "code asc" };
		List<BusinessOrganization> list = organizationService
				.getChildOrgsBySystemId(null, tempMap, orderStr);
		print(list);
	}

	/**
	 * （10）.接口ID：<i>getMatchedOrgsByOrgName</i>
	 * <p>
	 * 根据模糊查询条件查询目标系统中与之匹配的机构信息的树结构
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetMatchedOrgsByOrgName() throws Exception {

		String systemId = "402800f73cfae3ff013cfae68e220000";

		// Returns a BusiOrgTree rather than a flat list; the name pattern is null here.
		BusiOrgTree list = organizationService.getMatchedOrgsByOrgName(
				systemId, null);

		print(list);
	}

	/**
	 * （14）.接口ID：<i>getChildBusiOrgsById</i>
	 * <p>
	 * 根据父组织机构id和查询参数查询组织机构信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetChildBusiOrgsById() throws Exception {
		String orgId = "402800ed3e8740c5013e874d12bb0000";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		// An empty filter map with a real parent id; the next test passes null for both arguments.
		List<BusinessOrganization> list = organizationService
				.getChildBusiOrgsById(orgId, tempMap);
		print(list);
	}

	@Test
	public void testGetChildBusiOrgsById1() throws Exception {
		List<BusinessOrganization> list = organizationService
				.getChildBusiOrgsById(null, null);
		print(list);
	}

	/**
	 * （15）.接口ID：<i>getOrgPathByOrgId</i>
	 * <p>
	 * 根据组织机构id查询出组织机构路径
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetOrgPathByOrgId() throws Exception {
		String orgId = "402800ed3e78a1f1013e78b8b0e90000";
		// The path for one organization id comes back as a list of BusinessOrganization objects.
		List<BusinessOrganization> list = organizationService
				.getOrgPathByOrgId(orgId);
		print(list);
	}

	@Test
	public void testGetOrgPathByOrgId1() throws Exception {
		String orgId = "402800ed3e78a1f1013e78b8b0e90000";
		List<BusinessOrganization> list = organizationService
				.getOrgPathByOrgId(null);
		print(list);
	}

	/**
	 * （16）.接口ID：<i>getBussOrgs</i>
	 * <p>
	 * 根据条件查询分页组织机构的信息列
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetBussOrgs() throws Exception {
		String systemId = "402800ed3e81e70f013e82a669e40004";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("ORG_NAME", "子");
		tempMap.put("ORG_PROP", "402800ed3e81e70f013e82a5671c0001");
		// The last three arguments follow the same shape as getSubBussOrgs below, where the locals
		// name them pageSize, pageNo and isCalculate: 20, 1 and true here. The order array is
		// null.
		Paging page = organizationService.getBussOrgs(systemId, tempMap, null, 20, 1, true);
		print(page);
	}
	
	@Test
	public void testGetBussOrgs1() throws Exception {
		String systemId = "402800f73cfae3ff013cfae68e220000";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("ORG_PROP", "402800013c4768a2013c476d31260001");
		// Only ORG_PROP filters the query; no name is given.
		Paging page = organizationService.getBussOrgs(systemId, tempMap, null, 20, 1, true);
		print(page);
	}
	
	@Test
	public void testGetBussOrgs3() throws Exception {
		String systemId = "402800f73cfae3ff013cfae68e220000";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("ORG_PROP", "402800013c4768a2013c476d31260001");
		// Same filter as the previous test, but with a null system id.
		Paging page = organizationService.getBussOrgs(null, tempMap, null, 20, 1, true);
		print(page);
	}

	/**
	 * （18）.接口ID：<i>getDimensionality</i>
	 * <p>
	 * 根据系统标识查询组织机构维度数据
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetDimensionality() throws Exception {
		// A one-character system id, "1", in place of the long hex ids used elsewhere.
		String systemId = "1";
		List<Dimensionality> list = organizationService
				.getDimensionality(systemId);
		print(list);
	}

	@Test
	public void testGetDimensionality1() throws Exception {
		String systemId = "402800573e635370013e64749c500006";
		List<Dimensionality> list = organizationService
				.getDimensionality(null);
		print(list);
	}
	/**
	 * （19）接口ID：<i>getOrgProperty</i>
	 * <p>
	 * 根据组织机构的属性id查询组织机构的属性信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testgetOrgProperty() throws Exception {
		String orgPropId = "402881563b4b3b57013b4b404f740000";
		List<OrganizationNature> list = organizationService.getOrgProperty(orgPropId);
		print(list);
	}
	
	@Test
	public void testgetOrgProperty1() throws Exception {
		// The single-id overload is called with a null id.
		String orgPropId = null;
		// Holding null in a String variable makes the compiler pick the single-String overload,
		// not the two-argument getOrgProperty(systemId, map) used further down.
		List<OrganizationNature> list = organizationService.getOrgProperty(orgPropId);
		print(list);
	}

	/**
	 * (20)接口ID：<i>getOrgProperty</i>
	 * <p>
	 * 根据系统标识和查询参数查询组织机构的属性信息列表
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetOrgProperty() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		// The two-argument overload with an empty filter map, so the only constraint passed is the
		// system id.
		List<OrganizationNature> list = organizationService.getOrgProperty(systemId,
				tempMap);
		print(list);
	}
	
	@Test
	public void testGetOrgProperty1() throws Exception {
		String systemId = "402800573e635370013e64749c500006";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		// Filters property records by ORG_PRO_TYPE alone, with a null system id.
		tempMap.put("ORG_PRO_TYPE", "2");
		List<OrganizationNature> list = organizationService.getOrgProperty(null,
				tempMap);
		print(list);
	}

	/**
	 * （21）.接口ID：<i>getOrgExtenProperty</i>
	 * <p>
	 * 根据组织机构扩展属性id查询组织机构扩展属性信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetOrgExtenProperty() throws Exception {
		String orgExtenPropId = "ff8080813e82eced013e8348068a0000";
		List<OrgExtenProp> list = organizationService.getOrgExtenProperty(orgExtenPropId);
		print(list);
	}
	
	@Test
	public void testGetOrgExtenProperty1() throws Exception {
		String orgExtenPropId = "402800fc3d10450c013d1064f71f0000";
		// Null id for the single-id extended-property lookup.
		List<OrgExtenProp> list = organizationService.getOrgExtenProperty(null);
		print(list);
	}

	/**
	 * （23）.接口ID：<i>getOrgExtenProperty</i>
	 * <p>
	 * 根据系统标识和查询参数查询组织机构扩展属性信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetOrgExtenProperty3() throws Exception {
		String systemId = "402881483c18585e013c185c01c10001";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		// The two-argument overload with an empty filter, the counterpart of testGetOrgProperty
		// for extended properties.
		List<OrgExtenProp> list = organizationService.getOrgExtenProperty(systemId,
				tempMap);
		print(list);
	}
	
	@Test
	public void testGetOrgExtenProperty4() throws Exception {
		String systemId = "402800573e635370013e64749c500006";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		// Combines a name fragment under ORG_EXTPROP_PRO_NAME with a type id under ORG_PRO_TYPE in
		// one filter map.
		tempMap.put("ORG_EXTPROP_PRO_NAME", "佘");
		tempMap.put("ORG_PRO_TYPE", "D28239C71AF525F9E040A8C0580046A5");
		List<OrgExtenProp> list = organizationService.getOrgExtenProperty(systemId,
				tempMap);
		print(list);
	}
	
	@Test
	public void testGetOrgExtenProperty5() throws Exception {
		String systemId = "402800573e635370013e64749c500006";
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("ORG_EXTPROP_PRO_NAME", "佘");
		tempMap.put("ORG_PRO_TYPE", "D28239C71AF525F9E040A8C0580046A5");
		// The same two-key filter as the previous test, with a null system id.
		List<OrgExtenProp> list = organizationService.getOrgExtenProperty(null,
				tempMap);
		print(list);
	}

	/**
	 * 通过系统标识，机构ID查询组织机构成员
	 */
	@Test
	public void testGetUsersByOrg() throws Exception {
		String sys1 = "402800f73cfae3ff013cfae68e220001";
		String org1 = "402800ed3e78a1f1013e78b8b0e90000";
		String systemId = "402881483c18585e013c185c01c10001";
		String orgId = "402881483c195820013c195e76880003";
		// Goes through identityService, not organizationService. It passes sys1 and org1, two
		// nulls, and then the page arguments 20, 1 and true, and the result is a Paging.
		Paging page = identityService.getUsersByOrg(sys1, org1, null, null, 20, 1, true);
		print(page);
	}

	/**
	 * 查询某个角色组下面的角色
	 */
	@Test
	public void testgetRolesByRoleGroupID() throws Exception {
		String roleGroupId = "402800ed3e81e70f013e82a669e40005";
		String roleName = "";
		String roleCode = "99999";
		// Queries roleService with an empty role name and a fixed role code under the given group
		// id.
		List<Role> list = roleService.getRolesByRoleGroupID(roleGroupId,
				roleName, roleCode);
		print(list);
	}

	/**
	 * 接口ID：<i>getSubBussOrgs</i>
	 * <p>
	 * 根据组织机构ID分页查询子组织机构信息
	 * </p>
	 * 
	 * @throws Exception
	 */
	
	@Test
	public void testGetSubBussOrgs() throws Exception {
		String busiOrgId = "402800ed3e8740c5013e874d12bb0000";
		Map<String, Object> filterStr = new HashMap<String, Object>();
		// A zero-length order array instead of null, and isCalculate is false, whereas the
		// getBussOrgs tests pass true.
		String[] orderStr = new String[0];
		int pageSize = 20;
		int pageNo = 1;
		boolean isCalculate = false;
		Paging page = organizationService.getSubBussOrgs(busiOrgId, filterStr, orderStr,
				pageSize, pageNo, isCalculate);
		print(page);
	}

	@Test
	public void testGetOrgsPathByOrgName() throws Exception {
		String systemId = "402800ed3e81e70f013e82a669e40004";
		String orgName = "ta";
		// Returns a list of lists, which JsonUtil prints as nested JSON arrays.
		List<List<BusinessOrganization>> list = organizationService.getOrgsPathByOrgName(systemId, orgName);
		print(list);
	}
}
