/*
 * Runs each method of the resource-service adapter against live data and checks the results. Each
 * test calls one IResourceService method with fixed identifiers from the instance fields, then
 * either asserts a boolean, size or count, or prints the result as JSON for manual inspection. No
 * test depends on another, and each builds its filter maps fresh through getFilter or inline. A
 * few tests shadow the shared fields with local ids of their own. addFunc and addFuncs write new
 * records, and no test here removes them.
 */
package com.evtevia.isc.service.adapter.test;

import com.evtevia.isc.core.orm.complex.FunctionContext;
import com.evtevia.isc.core.orm.complex.FunctionNode;
import com.evtevia.isc.core.orm.complex.FunctionTree;
import com.evtevia.isc.core.orm.complex.PermissionNode;
import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.core.orm.resource.PermissionObject;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.service.adapter.helper.IResourceService;
import com.evtevia.isc.service.adapter.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ResourceServiceTest {
	/**
	 * JUnit 4 creates a new instance for every test method, so this factory lookup and cast run
	 * once per test. If the factory returns another type, construction fails and so does the test.
	 */
	private IResourceService resourceService=(IResourceService)AdapterFactory.getInstance("resourceService");
	
	/**
	 * Passed as the ordering argument of every query that accepts one; it holds a single clause
	 * made of a field name and a direction.
	 */
	String[] orderStr={"conent asc"};
	private String userId="2";
	private String appId="ff8080813dc4baff013df1907fae0097";
	/**
	 * Used both as the FUNC_CATEGORY filter value in getFilter and as the category-like argument
	 * of several lookups, so changing it changes many tests at once.
	 */
	public String menuCode="001";
	public String permCode="002";
	String roleId="ff8080813dc4baff013df1b873d900f0";
	String orgRoleId="ff8080813e12f4e6013e201fe1be0033";
	
	/**
	 * Shared fixture values: the menu id, code, name and URL describe one function, and the Obj*
	 * values describe one permission object. The assertions below only pass if these rows exist
	 * with these values.
	 */
	String menuResId="ff8080813dc4baff013df1b04ee800a1";
	String menuResCode="zhgl";
	String menuResName="账号管理";
	String menuResURL="/dddff8080813dc4baff013df1b04ee800a1";  
	String ObjResId="ff8080813dc4baff013df1b1919f00b4";
	String ObjResCode="delete";
	String ObjResName="新增";
	
	@Before
	public void setUp() throws Exception {
	}

	public void tearDown() throws Exception {
	}
	/**
	 * Prints the string unchanged; callers that have already serialized their result use this
	 * overload.
	 */
	public static void print(String s) {
        System.out.println(s);
    }
	/**
	 * Serializes any other result to JSON before printing. Any serialization exception is
	 * swallowed, so a failing object prints nothing and does not fail the test.
	 */
	public static void print(Object s) {
		try{
			 System.out.println(JsonUtil.toJson(s));
		}catch(Exception e){
		}
       
    }
	@Test
	public void hasFuncNodePermTest() throws Exception{
		// Checks a permission object code inside a menu function for the fixture user; the
		// assertion holds only if that grant exists in the data.
		boolean flag = resourceService.hasFuncNodePerm(userId,menuResId,ObjResCode);
		Assert.assertTrue(flag);
	}
	@Test
	public void getPermissionObjectsByfuncId() throws Exception{
		List<PermissionObject> list=resourceService.getPermissionObjectsByfuncId(menuResId);
		// The list is converted to JSON here and the resulting string is passed to print.
		print(JsonUtil.toJson(list));
	}
	@Test
	public void hasPermitUserFuncId() throws Exception{
		boolean flag=resourceService.hasPermitUserFuncId(userId, menuResId);
		Assert.assertTrue(flag);
	}
	@Test
	public void hasPermitUserFuncCode() throws Exception{
		boolean flag=resourceService.hasPermitUserFuncCode(userId, appId, menuResCode);
		Assert.assertTrue(flag);
	}
	@Test
	public void getFuncsByFuncCode() throws Exception{
		List<Function> funcs=resourceService.getFuncsByFuncCode(appId, "wjgl");
		print(JsonUtil.toJson(funcs));
	}
	
	
	@Test
	public void getFuncsByOrgRoleId() throws Exception{
		Map<String,String> param=getFilter();
		List<Function> funcs=resourceService.getFuncsByOrgRoleId(orgRoleId, param, orderStr);
		print(JsonUtil.toJson(funcs));
	}
	/**
	 * Builds a new map on each call, so a test that changes its filter cannot affect any other
	 * test. It combines the name, business code and category of the fixture menu.
	 */
	private Map<String,String> getFilter(){
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("FUNC_NAME", menuResName);
		param.put("FUNC_BUSI_CODE",menuResCode);
		param.put("FUNC_CATEGORY",menuCode);
		return param;
	}
	@Test
	public void getFuncsByRoleId() throws Exception{
		Map<String,String> param=getFilter();
		List<Function> funcs=resourceService.getFuncsByRoleId(roleId, param, orderStr);
		print(funcs);
	}
	
	@SuppressWarnings("deprecation")
	@Test
	public void getFuncsByFuncName() throws Exception{
		// The deprecation suppression covers this getFuncsByFuncName call.
		List<Function> funcs=resourceService.getFuncsByFuncName(appId, menuResName, orderStr);
		print(funcs);
	}
	
	@Test
	public void getFuncs() throws Exception{
		Map<String,String> param=getFilter();
		// The last three arguments control paging. The rows come back inside a Paging wrapper
		// rather than as a bare list.
		Paging page=resourceService.getFuncs(appId, param, orderStr, 10, 3, true);
		// Unchecked cast of the page data; an element of the wrong type would only fail when it is
		// read.
		List<Function> funcs=(List<Function>)page.getData();
		print(funcs);
		
	}
	@Test
	public void getSubFuncsByFuncId() throws Exception{
		Map<String,String> param=getFilter();
	    Paging page=resourceService.getSubFuncsByFuncId("4028811f3e787282013e788bfd600000", param, orderStr, 10, 1, true);
		List<Function> funcs=(List<Function>)page.getData();
		// Expects an empty page for this hard-coded parent id together with the fixture filter.
		Assert.assertEquals(page.getCount(),0l);
	}
	@Test
	public void getFuncsBySystemIDAndURL() throws Exception{
		List<Function> funcs=resourceService.getFuncsBySystemIDAndURL(appId,menuResURL);
		print(funcs);
	}
	@Test
	public void hasPermitURLObj() throws Exception{
		boolean statu=resourceService.hasPermitURLObj(userId, appId, menuResURL);
		Assert.assertTrue(statu);
	}
	@Test
	public void getFuncsByIds() throws Exception{
		List<Function> funcs=resourceService.getFuncsByIds(new String[]{menuResId});
		print(funcs);
	}
	@Test
	public void getUserPermitFuncs() throws Exception{
		Map<String,String> param=new HashMap<String,String>();
		param.put("FUNC_BUSI_CODE",menuResCode);
		List<Function> funcs=resourceService.getUserPermitFuncs(userId, appId, menuCode, param);
		print(funcs);
	}
	@Test
	public void getFuncsByParentId() throws Exception{
		Map<String,String> param=new HashMap<String,String>();
		param.put("FUNC_BUSI_CODE",menuResCode);
		List<Function> funcs=resourceService.getFuncsByParentId("402881c93e81e554013e82e43c110010","40ef944fe659b16a13cf0a7597888389", param, orderStr);
		print(funcs);
		// Uses the three-argument overload, with a system id ahead of the parent id; the data is
		// expected to yield no children.
		Assert.assertEquals(funcs.size(), 0);
	}
	@Test
	public void getDeployUrlByFuncId() throws Exception{
		List<String> url=resourceService.getDeployUrlByFuncId(menuResId);
		print(url);
	}
	@Test
	public void getFirstLayerFuncs() throws Exception{
		Map<String,String> param=getFilter();
		List<Function> funcs=resourceService.getFirstLayerFuncs(appId, menuCode, param, orderStr);
		print(funcs);
	}
	@Test
	public void getSubFuncs() throws Exception {
		// getSubFuncs takes a Map<String,Object>, so getFilter's String map cannot be reused. This
		// filter also leaves out FUNC_CATEGORY.
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("FUNC_NAME", menuResName);
		param.put("FUNC_BUSI_CODE",menuResCode);
		List<Function> funcs=resourceService.getSubFuncs(appId, menuCode, param, orderStr);
		// Expects no sub-functions for the fixture application and category under these filters.
		Assert.assertEquals(funcs.size(), 0);
	}
	@Test
	public void hasUrlByBusiId() throws Exception {
		boolean flag=resourceService.hasUrlByBusiId(userId, appId, menuCode);
		Assert.assertTrue(flag);	
	}
	@Test
	public void getFuncsByParentId1() throws Exception {
		Map<String,String> param=getFilter();
		// Passes the fixture menu id as the parent; the menu is expected to have no children that
		// match the filter.
		List<Function> funcs=resourceService.getFuncsByParentId(menuResId,param, orderStr);
		Assert.assertEquals(funcs.size(), 0);
	}
	@Test
	public void getFuncsPath() throws Exception {
		// These local variables shadow the appId and orderStr fields for this test only. The order
		// array is empty, so no ordering clause is passed.
		String appId="402881483c18585e013c185c01c10001";
		Map<String,String> filter=new HashMap<String,String>();
		filter.put("FUNC_NAME","用户");
		String[] orderStr={};
		// Each inner list is one path of functions leading to a function whose name matches the
		// filter.
		List<List<Function>> funcPaths=resourceService.getFuncsPath(appId, filter, orderStr);
		print(funcPaths);
		// The int is boxed and goes to the Object overload, so it prints as a JSON number.
		print(funcPaths.size());
	}
	@Test
	public void getPermObjectsByPerCodes() throws Exception {
		List<PermissionObject> perms=resourceService.getPermObjectsByPerCodes(appId, new String[]{ObjResCode});
		print(perms);
	}

	
	@Test
	public void getFuncsObjByOrgRoleId() throws Exception {
		Map<String,String> param=getFilter();
		// Unlike getFuncsByOrgRoleId, this returns FunctionContext entries rather than bare
		// Function rows.
		List<FunctionContext> perms=resourceService.getFuncsObjByOrgRoleId(orgRoleId, param, orderStr);	
		print(perms);
	}
	
	@Test
	public void getUserPermitionFuncs() throws Exception {
		Map<String,String> param=getFilter();
		List<FunctionContext> perms=resourceService.getUserPermitionFuncs(userId, appId, menuCode, param);
		print(perms);
	}
	@Test
	public void getFuncContextByParentId() throws Exception {
		Map<String,String> param=getFilter();
		// The fixture user id is passed in the position that getFuncContextByParentId names the
		// parent, with the app id after it.
		List<FunctionContext> perms=resourceService.getFuncContextByParentId(userId, appId, param, orderStr);
		print(perms);
	}
	@Test
	public void getPermissionObjectsByPerObjId() throws Exception {
		List<PermissionObject> perms=resourceService.getPermissionObjectsByPerObjId(new String[]{ObjResId});
		print(perms);
	}
	@Test
	public void getPermissionsBySysIdAndRoleIdAndFuncId() throws Exception {
		// Uses its own system, role and function ids instead of the shared fields.
		String systemId="4028811f3e6e0c3f013e6e0ef5f20004";
		String roleId="4028811f3e6e0c3f013e6e1f04f30044";
		String funcId="4028811f3e6e0c3f013e6e19965f001b";
		List<PermissionObject> perms=resourceService.getPermissionsBySysIdAndRoleIdAndFuncId(systemId, roleId, funcId);
		print(perms);
	}
	
	@Test
	public void getPermissionObjectsByPerObjName() throws Exception {
		List<PermissionObject> perms=resourceService.getPermissionObjectsByPerObjName(appId, ObjResName);
		print(perms);
	}
	@Test
	public void getPermissionObjects() throws Exception {
		List<PermissionObject> perms=resourceService.getPermissionObjects(userId, menuResId);
		print(perms);
	}
	@Test
	public void hasPermitUserPerObject() throws Exception {
		boolean flag=resourceService.hasPermitUserPerObject(userId, ObjResId);
		Assert.assertTrue(flag);
	}
	@Test
	public void getFuncTree() throws Exception {
		// Local ids shadow the fields; the tree is built for this user within the given system.
		String userId="2";
		String systemId="4028d3813ffad20c013ffad736ee0004";		
		FunctionTree tree=resourceService.getFuncTree(userId, systemId,"01");
		print(JsonUtil.toJson(tree));
	}
	@Test
	public void getFuncTreeByFuncId() throws Exception {
		String userId="2";
		String menuResId="4028d3813ffad20c013ffad942420009";
		// Returns a single subtree rooted at the given function rather than a whole FunctionTree.
		FunctionNode tree=resourceService.getFuncTreeByFuncId(userId, menuResId,menuCode);
		print(tree);
	}
	@Test
	public void addFunc() throws Exception {
		// Builds one new function in category "01" with a single permission object. Both carry the
		// same system id string as the appId field.
		Function func=new Function();
		func.setBusiCode("1234s");
		func.setName("开发测试菜单1234");
		func.setUrl("/123456");
		func.setSystemId("ff8080813dc4baff013df1907fae0097");
		func.setFuncCategory("01");
		List<PermissionObject> perObjs=new ArrayList<PermissionObject>();	
		PermissionObject obj=new PermissionObject();
		obj.setBusiCode("ssdfgh");
		obj.setName("开发测试对象123");
		obj.setSystemId("ff8080813dc4baff013df1907fae0097");
		perObjs.add(obj);
		// Persists the function and its permission object under the two leading ids. The test
		// makes no assertion, so it passes as long as no exception is thrown.
		resourceService.addFunc("297e0cf43fadc901013fadd38a04000e", "4031a5af2b5a1cd25c6dd487ef457f37", func, perObjs);
	}
	@Test
	public void addFuncs() throws Exception {
		// Builds a two-level tree: the root holds a function in category "01" and a list of child
		// nodes. The single child holds a function in category "00".
		FunctionNode root=new FunctionNode();
		Function currentNode=new Function("当前节点菜单1", "cqjdcd1", this.appId, "01");
		List<FunctionNode> nextNodes=new ArrayList<FunctionNode>();
		
		root.setCurrentNode(currentNode);
		root.setNextNode(nextNodes);		
		
		FunctionNode nextNode1=new FunctionNode();
		Function nextFunc1=new Function("下级节点菜单1", "xjjdcd1", appId, "00");
		nextNode1.setCurrentNode(nextFunc1);
		nextNodes.add(nextNode1);
		
		// permission object attached to the child node
		PermissionObject obj=new PermissionObject();
		obj.setBusiCode("ssdfgh");
		obj.setName("开发测试对象123sdsss");
		obj.setSystemId("ff8080813dc4baff013df1907fae0097");
		
		// Permission objects reach the service wrapped in PermissionNode entries, one per object.
		List<PermissionNode> currentPermissionNode=new ArrayList<PermissionNode>();	
		PermissionNode permissionNode=new PermissionNode();
		permissionNode.setCurrentPOs(obj);
		currentPermissionNode.add(permissionNode);
	
		nextNode1.setCurrentPermissionNode(currentPermissionNode);
		
		// Submits the whole tree in one call under the two leading ids, so both functions and the
		// permission object are written together.
		resourceService.addFuncs("ff8080813dc4baff013df1f82213012d", "40754ed840f1c2d0ef3fcf78df5a23e5", root);
		
	}
	
	@Test
	public void getFuncTreeByRoleId() throws Exception {
		String roleId="4028d3813ffad20c013ffada5bf9001c";
		FunctionTree tree=resourceService.getFuncTreeByRoleId(roleId);
		// Prints through toString rather than as JSON, unlike most tests.
		System.out.println(tree);
	}
	@Test
	public void getFuncTreeByRoleIdAndFuncId() throws Exception {
		String roleId="ff80808142bc78420142e4a8513e48d6";
		String funcId="ff80808142bc78420142e02130f64566";
		String funcType="";
		String roleType="1";
		// Calls the four-argument overload, which narrows the role's tree by function id, function
		// type and role type.
		FunctionTree tree=resourceService.getFuncTreeByRoleId(roleId,funcId,funcType,roleType);
		System.out.println(tree);
		
	}
}
