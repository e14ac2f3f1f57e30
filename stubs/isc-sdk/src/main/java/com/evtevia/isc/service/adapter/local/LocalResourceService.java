/*
 * Stand-in for the ISC directory's resource service: answers by lookups over the in-process Directory.
 */
package com.evtevia.isc.service.adapter.local;

import static com.evtevia.isc.service.adapter.local.Directory.blank;
import static com.evtevia.isc.service.adapter.local.Directory.byId;
import static com.evtevia.isc.service.adapter.local.Directory.byIds;
import static com.evtevia.isc.service.adapter.local.Directory.filter;
import static com.evtevia.isc.service.adapter.local.Directory.is;
import static com.evtevia.isc.service.adapter.local.Directory.like;
import static com.evtevia.isc.service.adapter.local.Directory.links;
import static com.evtevia.isc.service.adapter.local.Directory.newId;
import static com.evtevia.isc.service.adapter.local.Directory.order;
import static com.evtevia.isc.service.adapter.local.Directory.page;
import static com.evtevia.isc.service.adapter.local.Directory.where;

import com.evtevia.isc.core.orm.complex.FunctionContext;
import com.evtevia.isc.core.orm.complex.FunctionNode;
import com.evtevia.isc.core.orm.complex.FunctionTree;
import com.evtevia.isc.core.orm.complex.PermissionNode;
import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.core.orm.resource.PermissionObject;
import com.evtevia.isc.core.orm.role.Role;
import com.evtevia.isc.framework.common.entity.Paging;
import com.evtevia.isc.service.adapter.helper.IResourceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalResourceService implements IResourceService {

    private final Directory directory = Directory.get();

    /**
     * The ids linked to the user's roles.
     */
    private Set<String> granted(String userId, Map<String, List<String>> roleLinks) {
        Set<String> ids = new HashSet<>();
        for (String roleId : links(directory.userRoles, userId)) {
            ids.addAll(links(roleLinks, roleId));
        }
        return ids;
    }

    private List<Function> grantedFuncs(String userId) {
        Set<String> ids = granted(userId, directory.roleFuncs);
        return where(directory.functions, func -> ids.contains(func.getId()));
    }

    private static boolean firstLayer(Function func) {
        return blank(func.getFuncId()) || func.getFuncId().equals(func.getSystemId());
    }

    private Function func(String funcId) {
        return byId(directory.functions, funcId);
    }

    @Override
    public boolean hasPermitUserFuncId(String userId, String funcId) {
        return granted(userId, directory.roleFuncs).contains(funcId);
    }

    @Override
    public boolean hasPermitUserFuncCode(String userId, String systemId, String funcCode) {
        return !where(grantedFuncs(userId), func -> is(func.getSystemId(), systemId) && funcCode != null
                && funcCode.equals(func.getBusiCode())).isEmpty();
    }

    @Override
    public boolean hasPermitURLObj(String userId, String systemId, String url) {
        return !where(grantedFuncs(userId), func -> is(func.getSystemId(), systemId) && url != null
                && url.equals(func.getUrl())).isEmpty();
    }

    @Override
    public boolean hasUrlByBusiId(String userId, String systemId, String funcCategory) {
        return !where(grantedFuncs(userId), func -> is(func.getSystemId(), systemId)
                && is(func.getFuncCategory(), funcCategory) && !blank(func.getUrl())).isEmpty();
    }

    @Override
    public boolean hasPermitUserPerObject(String userId, String permissionObjectId) {
        return granted(userId, directory.rolePerms).contains(permissionObjectId);
    }

    @Override
    public boolean hasFuncNodePerm(String userId, String funcId, String permCode) {
        return !where(getPermissionObjects(userId, funcId), object -> permCode != null
                && permCode.equals(object.getBusiCode())).isEmpty();
    }

    @Override
    public List<Function> getFuncsByIds(String[] funcIds) {
        return byIds(directory.functions, funcIds);
    }

    @Override
    public List<Function> getFuncsByFuncCode(String systemId, String funcCode) {
        return where(directory.functions, func -> is(func.getSystemId(), systemId) && funcCode != null
                && funcCode.equals(func.getBusiCode()));
    }

    @Override
    public List<Function> getFuncsByFuncName(String systemId, String funcName, String[] orders) {
        return order(where(directory.functions, func -> is(func.getSystemId(), systemId)
                && like(func.getName(), funcName)), orders);
    }

    @Override
    public List<Function> getFuncsBySystemIDAndURL(String systemId, String url) {
        return where(directory.functions, func -> is(func.getSystemId(), systemId) && url != null
                && url.equals(func.getUrl()));
    }

    private List<Function> funcs(String systemId, Map<String, ?> filter, String[] orders) {
        return order(where(directory.functions, func -> is(func.getSystemId(), systemId) && filter(filter).test(func)),
                orders);
    }

    @Override
    public Paging getFuncs(String systemId, Map<String, String> filter, String[] orders, int pageSize, int pageNo,
                           boolean isCalculate) {
        return page(funcs(systemId, filter, orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public Paging getSubFuncsByFuncId(String funcId, Map<String, String> filter, String[] orders, int pageSize,
                                      int pageNo, boolean isCalculate) {
        return page(getFuncsByParentId(funcId, filter, orders), pageSize, pageNo, isCalculate);
    }

    @Override
    public List<Function> getFuncsByParentId(String parentId, Map<String, String> filter, String[] orders) {
        return order(where(directory.functions, func -> parentId != null && parentId.equals(func.getFuncId())
                && filter(filter).test(func)), orders);
    }

    @Override
    public List<Function> getFuncsByParentId(String userId, String parentId, Map<String, String> filter,
                                             String[] orders) {
        Set<String> ids = granted(userId, directory.roleFuncs);
        return where(getFuncsByParentId(parentId, filter, orders), func -> ids.contains(func.getId()));
    }

    @Override
    public List<Function> getFirstLayerFuncs(String systemId, String funcCategory, Map<String, String> filter,
                                             String[] orders) {
        return where(funcs(systemId, filter, orders), func -> firstLayer(func)
                && is(func.getFuncCategory(), funcCategory));
    }

    @Override
    public List<Function> getSubFuncs(String systemId, String funcCategory, Map<String, Object> filter,
                                      String[] orders) {
        return where(funcs(systemId, filter, orders), func -> !firstLayer(func)
                && is(func.getFuncCategory(), funcCategory));
    }

    @Override
    public List<Function> getFuncsByRoleId(String roleId, Map<String, String> filter, String[] orders) {
        List<String> ids = links(directory.roleFuncs, roleId);
        return order(where(directory.functions, func -> ids.contains(func.getId()) && filter(filter).test(func)),
                orders);
    }

    /**
     * An organisation role is granted functions as any role is.
     */
    @Override
    public List<Function> getFuncsByOrgRoleId(String orgRoleId, Map<String, String> filter, String[] orders) {
        return getFuncsByRoleId(orgRoleId, filter, orders);
    }

    @Override
    public List<Function> getUserPermitFuncs(String userId, String systemId, String funcCategory,
                                             Map<String, String> filter) {
        return where(grantedFuncs(userId), func -> is(func.getSystemId(), systemId)
                && is(func.getFuncCategory(), funcCategory) && filter(filter).test(func));
    }

    private List<Function> path(Function func) {
        LinkedList<Function> path = new LinkedList<>();
        for (Function current = func; current != null; current = firstLayer(current) ? null : func(current.getFuncId())) {
            path.addFirst(current);
        }
        return path;
    }

    @Override
    public List<List<Function>> getFuncsPath(String systemId, Map<String, String> filter, String[] orders) {
        List<List<Function>> paths = new ArrayList<>();
        for (Function func : funcs(systemId, filter, orders)) {
            paths.add(path(func));
        }
        return paths;
    }

    @Override
    public List<String> getDeployUrlByFuncId(String funcId) {
        List<String> urls = new ArrayList<>();
        Function func = func(funcId);
        if (func != null && !blank(func.getUrl())) {
            urls.add(func.getUrl());
        }
        return urls;
    }

    /**
     * Each function with those of its permission objects whose ids are given.
     */
    private List<FunctionContext> contexts(List<Function> funcs, Collection<String> permissionObjectIds) {
        List<FunctionContext> contexts = new ArrayList<>();
        for (Function func : funcs) {
            FunctionContext context = new FunctionContext();
            context.setFunction(func);
            context.setPermissionObjects(where(getPermissionObjectsByfuncId(func.getId()),
                    object -> permissionObjectIds.contains(object.getId())));
            contexts.add(context);
        }
        return contexts;
    }

    @Override
    public List<FunctionContext> getFuncsObjByOrgRoleId(String orgRoleId, Map<String, String> filter,
                                                        String[] orders) {
        return contexts(getFuncsByOrgRoleId(orgRoleId, filter, orders), links(directory.rolePerms, orgRoleId));
    }

    @Override
    public List<FunctionContext> getUserPermitionFuncs(String userId, String systemId, String funcCategory,
                                                       Map<String, String> filter) {
        return contexts(getUserPermitFuncs(userId, systemId, funcCategory, filter),
                granted(userId, directory.rolePerms));
    }

    @Override
    public List<FunctionContext> getFuncContextByParentId(String userId, String parentId, Map<String, String> filter,
                                                          String[] orders) {
        return contexts(getFuncsByParentId(userId, parentId, filter, orders), granted(userId, directory.rolePerms));
    }

    @Override
    public List<PermissionObject> getPermissionObjectsByfuncId(String funcId) {
        return where(directory.permissionObjects, object -> funcId != null && funcId.equals(object.getFuncId()));
    }

    @Override
    public List<PermissionObject> getPermissionObjectsByPerObjId(String[] permissionObjectIds) {
        return byIds(directory.permissionObjects, permissionObjectIds);
    }

    @Override
    public List<PermissionObject> getPermissionObjectsByPerObjName(String systemId, String name) {
        return where(directory.permissionObjects, object -> is(object.getSystemId(), systemId)
                && like(object.getName(), name));
    }

    @Override
    public List<PermissionObject> getPermObjectsByPerCodes(String systemId, String[] codes) {
        List<String> wanted = codes == null ? new ArrayList<String>() : Arrays.asList(codes);
        return where(directory.permissionObjects, object -> is(object.getSystemId(), systemId)
                && wanted.contains(object.getBusiCode()));
    }

    @Override
    public List<PermissionObject> getPermissionObjects(String userId, String funcId) {
        Set<String> ids = granted(userId, directory.rolePerms);
        return where(getPermissionObjectsByfuncId(funcId), object -> ids.contains(object.getId()));
    }

    @Override
    public List<PermissionObject> getPermissionsBySysIdAndRoleIdAndFuncId(String systemId, String roleId,
                                                                          String funcId) {
        List<String> ids = links(directory.rolePerms, roleId);
        return where(getPermissionObjectsByfuncId(funcId), object -> is(object.getSystemId(), systemId)
                && ids.contains(object.getId()));
    }

    /**
     * The node of func with its permission objects among permissionObjectIds and its sub-functions among funcs.
     */
    private FunctionNode node(Function func, List<Function> funcs, Collection<String> permissionObjectIds) {
        FunctionNode node = new FunctionNode();
        node.setCurrentNode(func);
        node.setCurrentPermissionNode(new ArrayList<PermissionNode>());
        for (PermissionObject object : getPermissionObjectsByfuncId(func.getId())) {
            if (permissionObjectIds.contains(object.getId())) {
                PermissionNode permissionNode = new PermissionNode();
                permissionNode.setCurrentPOs(object);
                node.getCurrentPermissionNode().add(permissionNode);
            }
        }
        node.setNextNode(new ArrayList<FunctionNode>());
        for (Function child : where(funcs, child -> func.getId().equals(child.getFuncId()))) {
            node.getNextNode().add(node(child, funcs, permissionObjectIds));
        }
        return node;
    }

    /**
     * The tree of funcs under the application; a function whose parent is not among funcs is a root.
     */
    private FunctionTree tree(String systemId, List<Function> funcs, Collection<String> permissionObjectIds) {
        FunctionTree tree = new FunctionTree();
        tree.setBusiApp(byId(directory.apps, systemId));
        tree.setFuncNode(new ArrayList<FunctionNode>());
        for (Function func : funcs) {
            if (!funcs.contains(func(func.getFuncId()))) {
                tree.getFuncNode().add(node(func, funcs, permissionObjectIds));
            }
        }
        return tree;
    }

    @Override
    public FunctionTree getFuncTree(String userId, String systemId, String funcCategory) {
        List<Function> funcs = where(grantedFuncs(userId), func -> systemId != null
                && systemId.equals(func.getSystemId()) && is(func.getFuncCategory(), funcCategory));
        return tree(systemId, funcs, granted(userId, directory.rolePerms));
    }

    @Override
    public FunctionNode getFuncTreeByFuncId(String userId, String funcId, String funcCategory) {
        List<Function> funcs = where(grantedFuncs(userId), func -> is(func.getFuncCategory(), funcCategory));
        Function func = byId(funcs, funcId);
        return func == null ? null : node(func, funcs, granted(userId, directory.rolePerms));
    }

    @Override
    public FunctionTree getFuncTreeByRoleId(String roleId) {
        return getFuncTreeByRoleId(roleId, null, null, null);
    }

    @Override
    public FunctionTree getFuncTreeByRoleId(String roleId, String funcId, String funcType, String roleType) {
        Role role = byId(directory.roles, roleId);
        List<Function> funcs = role == null || !is(role.getType(), roleType) ? new ArrayList<Function>()
                : where(getFuncsByRoleId(roleId, null, null), func -> is(func.getFuncType(), funcType));
        if (!blank(funcId)) {
            Function top = func(funcId);
            funcs = where(funcs, func -> path(func).contains(top));
        }
        return tree(role == null ? null : role.getSystemId(), funcs, links(directory.rolePerms, roleId));
    }

    @Override
    public void addFunc(String parentId, String operatorId, Function func, List<PermissionObject> permissionObjects) {
        func.setId(newId());
        func.setFuncId(blank(parentId) ? func.getSystemId() : parentId);
        directory.functions.add(func);
        for (PermissionObject object : permissionObjects == null ? new ArrayList<PermissionObject>()
                : permissionObjects) {
            object.setId(newId());
            object.setFuncId(func.getId());
            directory.permissionObjects.add(object);
        }
    }

    @Override
    public void addFuncs(String parentId, String operatorId, FunctionNode node) {
        List<PermissionObject> permissionObjects = new ArrayList<>();
        if (node.getCurrentPermissionNode() != null) {
            for (PermissionNode permissionNode : node.getCurrentPermissionNode()) {
                permissionObjects.add(permissionNode.getCurrentPOs());
            }
        }
        addFunc(parentId, operatorId, node.getCurrentNode(), permissionObjects);
        if (node.getNextNode() != null) {
            for (FunctionNode next : node.getNextNode()) {
                addFuncs(node.getCurrentNode().getId(), operatorId, next);
            }
        }
    }
}
