/*
 * Calls the lookups of the identity service that AdapterFactory returns under "identityService"
 * and prints the results or their sizes. The lookups cover users by id, name, login code,
 * organization or role, departments, login authentication and dynamic-condition queries. Paged
 * calls return a Paging, and their trailing arguments follow the pageSize, pageNo, isCalculate
 * order named in getUsersByOrgTest. Two tests build a DynamicParam tree, serialize it with
 * JsonUtil.toJson and pass the JSON string as the condition. No test asserts, so each one passes
 * unless a call or a dereference of its result throws.
 */
package com.evtevia.isc.service.adapter.test;

import com.evtevia.isc.core.orm.complex.DynamicParam;
import com.evtevia.isc.core.orm.complex.UserFilterCondition;
import com.evtevia.isc.core.orm.identity.Department;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.service.adapter.helper.IIdentityService;
import com.evtevia.isc.service.adapter.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IdentityServiceJunitTest {
    /**
     * The cast happens once per test instance. A factory object of the wrong type makes every test
     * here error with ClassCastException.
     */
    private IIdentityService identityService = (IIdentityService)AdapterFactory.getInstance("identityService");

    @Test
    public void getUserByIdsTest() throws Exception {
        List<User> list = identityService.getUserByIds(new String[] { "05003310", "05003311" });
        System.out.println(list);
    }

    @Test
    public void userLoginAuthTest() throws Exception {
        // The returned user is discarded here. userLoginAuth further down makes the same call and
        // reads getName from the result, so that test also fails when authentication yields null.
        identityService.userLoginAuth("soaadmin", "123");
    }

    @Test
    public void getUsersByOrgTestByPage() throws Exception {
        // The 10, 1, true arguments sit where getUsersByOrgTest passes pageSize, pageNo and
        // isCalculate. The filter map and the order array are both null in this call.
        Paging page =
            identityService.getUsersByOrg("4028811f3e8351ac013e835c66b80005", "40b5598b3edcb48385e55274e4dcba70", null,
                                          null, 10, 1, true);
        System.out.println(page);
    }

    @Test
    public void getUserByIds() throws Exception {
        List<User> page = identityService.getUserByIds(new String[] { "1", "4028829f3e9c84f6013e9c851a7a002d" });
        System.out.println(page.size());
    }

    @Test
    public void getSubDepartment() throws Exception {
        List<Department> page =
            identityService.getSubDepartment("402881bb3c8e7473013c8f7b3f7102c3", "CORP");
        System.out.println(page.size());
    }

    @Test
    public void getDepartmentById() throws Exception {
        Department dep = identityService.getDepartmentById("4028829f3e9cafb7013e9cafdcae005a");
        System.out.println(dep);
    }

    @Test
    public void getRelationDepartmentByOrgId() throws Exception {
        List<Department> list = identityService.getRelationDepartmentByOrgId("402881bb3ca474c2013ca4b7b42b016a");
        System.out.println(list.size());
    }

    @Test
    public void getQuoteDepartmentByOrgId() throws Exception {
        Department dep = identityService.getQuoteDepartmentByOrgId("402881bb3c7c0bd7013c7ef4458f0148");
        System.out.println(dep);
    }

    @Test
    public void getUsersByName() throws Exception {
        List<User> user = identityService.getUsersByName("张");
        System.out.println(user.size());
    }

    @Test
    public void getUsersByLoginCode() throws Exception {
        List<User> users = identityService.getUsersByLoginCode("zhangsan");
        System.out.println(users.size());
    }

    @Test
    public void getUsersByOrg() throws Exception {
        // The filter keys are upper-case column-style names. The same three keys are used by
        // getUsersByOrgRole, getUsers and getUsersByOrg2.
        Map<String, String> param = new HashMap<String, String>();
        param.put("NAME", "forTestName");
        param.put("LOGIN_NAME", "forTestLoginName");
        param.put("ID", "40e55ba3ff78e0ffd221ae3bdc940275");
        // This overload takes no paging arguments and returns a plain list. The order entry is a
        // bare field name with no direction, unlike the "name asc" form used elsewhere.
        String[] orderStr = new String[] { "loginName" };
        List<User> users =
            identityService.getUsersByOrg("402881c93e9dcfe3013e9dd00ebb0011", "40833fcc7c7202318ad3ec60a46f51c1",
                                          param, orderStr);
        System.out.println(users.size());
    }

    @Test
    public void getUsersByOrgRole() throws Exception {
        Map<String, String> param = new HashMap<String, String>();
        param.put("NAME", "张三");
        param.put("LOGIN_NAME", "zhangsan");
        param.put("ID", "2");
        String[] orderStr = new String[] { "loginName" };
        List<User> users =
            identityService.getUsersByOrgRole("4028811f3e8351ac013e837fea58000e", param, orderStr);
        System.out.println(users.size());
    }

    @Test
    public void getUserOrgPathByUserId() throws Exception {
        List<BusinessOrganization> units =
            identityService.getUserOrgPathByUserId("402881c93e9dcfe3013e9dd00ebb0011",
                                                   "40e55ba3ff78e0ffd221ae3bdc940275");
        System.out.println(units);
    }

    @Test
    public void getUsers() throws Exception {
        String systemId = "4028811f3e6e0c3f013e6e0ef5f20004";
        Map<String, String> param = new HashMap<String, String>();
        param.put("NAME", "测试用户");
        param.put("LOGIN_NAME", "testuser");
        param.put("ID", "402881c93e81e554013e82249113000f");
        String[] orderStr = new String[] { "name asc" };
        Paging page = identityService.getUsers(systemId, param, orderStr, 10, 1, true);
        System.out.println(page.getData());
    }

    @Test
    public void userLoginAuth() throws Exception {
        User user = identityService.userLoginAuth("soaadmin", "123");
        // getName dereferences the result, so a null from userLoginAuth fails this test with
        // NullPointerException.
        System.out.println(user.getName());
    }

    @Test
    public void getUsersByOrg2() throws Exception {
        Map<String, String> param = new HashMap<String, String>();
        param.put("NAME", "forTestName");
        param.put("LOGIN_NAME", "forTestLoginName");
        param.put("ID", "40e55ba3ff78e0ffd221ae3bdc940275");
        String[] orderStr = new String[] { "name asc" };
        Paging user =
            identityService.getUsersByOrg("402881c93e9dcfe3013e9dd00ebb0011", "40833fcc7c7202318ad3ec60a46f51c1",
                                          param, orderStr, 10, 1, true);
        // Reads only the count from the Paging, not its data.
        System.out.println(user.getCount());
    }

    @Test
    public void testgetQuoteDepartmentsByConditionAndOrderBy20130608() throws Exception {
        // The tree built below has two kinds of node. Type "0" nodes carry an operator in optr
        // plus le and re children, and type "1" leaves carry a value. Together they form
        // and(not(id, null), =(foundDate, date)).
        String str = "";
        // 创建一个DynamicParam对象
        DynamicParam p0 = new DynamicParam();
        p0.setType("0");
        p0.setOptr("and");
        // 创建左边的not动态条件
        DynamicParam p1 = new DynamicParam();
        p1.setType("0");
        p1.setOptr("not");
        DynamicParam p10 = new DynamicParam();
        p10.setType("1");
        p10.setValue("id");
        p1.setLe(p10);
        DynamicParam p11 = new DynamicParam();
        p11.setType("1");
        p11.setValue("null");
        p1.setRe(p11);
        p0.setLe(p1);
        // 创建右边的foundDate动态条件
        DynamicParam p2 = new DynamicParam();
        p2.setType("0");
        p2.setOptr("=");
        DynamicParam p20 = new DynamicParam();
        p20.setType("1");
        p20.setValue("foundDate");
        p2.setLe(p20);
        DynamicParam p21 = new DynamicParam();
        p21.setType("1");
        p21.setValue("2013-06-08");
        p2.setRe(p21);
        p0.setRe(p2);
        // Serialization happens once, after every child is attached, so a node attached after this
        // line would not reach the service.
        str = JsonUtil.toJson(p0);
        // Passes null as the order-by argument, so only the condition string is supplied.
        List list = identityService.getQuoteDepartmentsByConditionAndOrderBy(str, null);
        System.out.println(list);
    }

    /**
     * 得到动态条件
     */
    @Test
    public void getUsersByConditionAndOrderByTest() throws Exception {
        String condition = "";
        // 创建一个orderByCondition
        String orderByCondition = "[{\"field\":\"name\",\"mode\":\"asc\"}]";
        // 创建一个DynamicParam对象
        DynamicParam dp = new DynamicParam();
        dp.setOptr("=");
        dp.setType("0");
        DynamicParam dple = new DynamicParam();
        // Enum name() returns the constant's identifier, startTime, so the left leaf carries that
        // field name as its value.
        dple.setValue(UserFilterCondition.startTime.name());
        dple.setType("1");
        String time = "2013-5-17";
        DynamicParam dpre = new DynamicParam();
        dpre.setValue(time);
        dpre.setType("1");
        dp.setLe(dple);
        dp.setRe(dpre);
        // A single comparison node with two leaves, serialized only after both le and re are set.
        condition = JsonUtil.toJson(dp);
        List<User> list = identityService.getUsersByConditionAndOrderBy(condition, orderByCondition);
        System.out.println(list);
    }

    @Test
    public void getUsersByOrgTest() throws Exception {
        String systemId = "4028d3813ffad20c013ffad736ee0004";

        // orgId is null while attributeCode is set, and the filter map is empty rather than null.
        String orgId = null;
        String attributeCode = "DW";
        Map<String, String> param = new HashMap<>();
        String[] orderStr = new String[] { "name desc" };
        // Asks for page 1 with a page size of 2 and the calculate flag on.
        int pageSize = 2;
        int pageNo = 1;
        boolean isCalculate = true;
        Paging paging =
            identityService.getUsersByOrg(systemId, orgId, attributeCode, param, orderStr, pageSize, pageNo,
                                          isCalculate);
        System.out.println(paging);
    }
}
