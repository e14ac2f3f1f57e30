/*
 * Stand-in for the ISC adapter SDK: functions, permission objects and their grants in the ISC directory.
 */
package com.evtevia.isc.service.adapter.helper;

import com.evtevia.isc.core.orm.complex.FunctionContext;
import com.evtevia.isc.core.orm.complex.FunctionNode;
import com.evtevia.isc.core.orm.complex.FunctionTree;
import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.core.orm.resource.PermissionObject;
import com.evtevia.isc.framework.common.entity.Paging;

import java.util.List;
import java.util.Map;

/**
 * Filters take the keys FUNC_NAME (matching in part), FUNC_BUSI_CODE and FUNC_CATEGORY; orders are
 * "property [asc|desc]". A user is granted what the roles he holds are granted; a blank category takes all.
 */
public interface IResourceService {

    boolean hasPermitUserFuncId(String userId, String funcId);

    boolean hasPermitUserFuncCode(String userId, String systemId, String funcCode);

    boolean hasPermitURLObj(String userId, String systemId, String url);

    /**
     * Whether the user is granted a function with a URL in the category.
     */
    boolean hasUrlByBusiId(String userId, String systemId, String funcCategory);

    boolean hasPermitUserPerObject(String userId, String permissionObjectId);

    /**
     * Whether the user is granted the permission object of that code on the function.
     */
    boolean hasFuncNodePerm(String userId, String funcId, String permCode);

    List<Function> getFuncsByIds(String[] funcIds);

    List<Function> getFuncsByFuncCode(String systemId, String funcCode);

    List<Function> getFuncsByFuncName(String systemId, String funcName, String[] orders);

    List<Function> getFuncsBySystemIDAndURL(String systemId, String url);

    Paging getFuncs(String systemId, Map<String, String> filter, String[] orders, int pageSize, int pageNo,
                    boolean isCalculate);

    Paging getSubFuncsByFuncId(String funcId, Map<String, String> filter, String[] orders, int pageSize, int pageNo,
                               boolean isCalculate);

    List<Function> getFuncsByParentId(String parentId, Map<String, String> filter, String[] orders);

    /**
     * The user's granted functions under the parent.
     */
    List<Function> getFuncsByParentId(String userId, String parentId, Map<String, String> filter, String[] orders);

    List<Function> getFirstLayerFuncs(String systemId, String funcCategory, Map<String, String> filter, String[] orders);

    /**
     * The functions below the first layer.
     */
    List<Function> getSubFuncs(String systemId, String funcCategory, Map<String, Object> filter, String[] orders);

    List<Function> getFuncsByRoleId(String roleId, Map<String, String> filter, String[] orders);

    List<Function> getFuncsByOrgRoleId(String orgRoleId, Map<String, String> filter, String[] orders);

    List<Function> getUserPermitFuncs(String userId, String systemId, String funcCategory, Map<String, String> filter);

    /**
     * For each matching function, the path from its first-layer function down to it.
     */
    List<List<Function>> getFuncsPath(String systemId, Map<String, String> filter, String[] orders);

    List<String> getDeployUrlByFuncId(String funcId);

    List<FunctionContext> getFuncsObjByOrgRoleId(String orgRoleId, Map<String, String> filter, String[] orders);

    List<FunctionContext> getUserPermitionFuncs(String userId, String systemId, String funcCategory,
                                                Map<String, String> filter);

    List<FunctionContext> getFuncContextByParentId(String userId, String parentId, Map<String, String> filter,
                                                   String[] orders);

    List<PermissionObject> getPermissionObjectsByfuncId(String funcId);

    List<PermissionObject> getPermissionObjectsByPerObjId(String[] permissionObjectIds);

    List<PermissionObject> getPermissionObjectsByPerObjName(String systemId, String name);

    List<PermissionObject> getPermObjectsByPerCodes(String systemId, String[] codes);

    /**
     * The permission objects on the function that the user is granted.
     */
    List<PermissionObject> getPermissionObjects(String userId, String funcId);

    List<PermissionObject> getPermissionsBySysIdAndRoleIdAndFuncId(String systemId, String roleId, String funcId);

    /**
     * The user's granted functions of the system as a tree, with their granted permission objects.
     */
    FunctionTree getFuncTree(String userId, String systemId, String funcCategory);

    FunctionNode getFuncTreeByFuncId(String userId, String funcId, String funcCategory);

    FunctionTree getFuncTreeByRoleId(String roleId);

    /**
     * Blank funcId, funcType and roleType are ignored; funcId takes the subtree under that function.
     */
    FunctionTree getFuncTreeByRoleId(String roleId, String funcId, String funcType, String roleType);

    /**
     * Adds the function under the parent (a first-layer function when blank) with its permission objects.
     */
    void addFunc(String parentId, String operatorId, Function func, List<PermissionObject> permissionObjects);

    /**
     * Adds the node's function, its permission objects and its sub-nodes under the parent.
     */
    void addFuncs(String parentId, String operatorId, FunctionNode node);
}
