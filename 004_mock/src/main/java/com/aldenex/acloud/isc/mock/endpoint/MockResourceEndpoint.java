/*
 * Mock resource API: builds a user's function tree for one application from ResourceService data
 * and answers every URL permission check with "true". Functions are indexed by id, then linked
 * into a tree where each function's funcId names its parent. A funcId that is blank or equal to
 * the appId marks a top-level node. Results are wrapped in RestServerResult, and exceptions become
 * a failure result carrying the message.
 */
package com.aldenex.acloud.isc.mock.endpoint;

import com.aldenex.acloud.isc.mock.ResourceService;
import com.evtevia.isc.core.orm.complex.FunctionNode;
import com.evtevia.isc.core.orm.complex.FunctionTree;
import com.evtevia.isc.core.orm.domain.BusinessApplication;
import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.service.adapter.common.RestServerResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 模拟资源服务
 */
@RestController
@RequestMapping("/isc_frontmv_serv")
public class MockResourceEndpoint {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private ResourceService resourceService;

    public MockResourceEndpoint(ResourceService resourceService) {
        this.resourceService = resourceService;
    }

    /**
     * 获取功能节点树对象。
     * 请求格式{"appId":"","userId":""}
     *
     * @param params 请求参数
     * @return 功能树对象
     */
    @PostMapping("resource/getFuncTree")
    public Object getFuncTree(@RequestBody Map<String, Object> params) {
        // Any failure, including a ClassCastException from a non-String appId or userId in the
        // body, is logged and returned as a failure result instead of an HTTP error.
        try {
            FunctionTree functionTree = createFunctionTree(params);
            return RestServerResult.putRestServerResult(true, functionTree, null);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return RestServerResult.putRestServerResult(false, null, e.getMessage());
        }
    }

    /**
     * 根据呼叫方传入的URL地址校验当前用户是否具备权限, 模拟实现始终返回具备权限
     *
     * @param appId  业务系统ID
     * @param userId 系统用户ID
     * @param url    功能URL地址
     * @return true-具备权限
     */
    @GetMapping(value = {"/filter/url/{appId}/{userId}/{url}", "/filter/url/{appId}/{userId}/{url}/{format}"})
    public Object hasFuncNodePerm(@PathVariable String appId, @PathVariable String userId, @PathVariable String url) {
        // Returns the string "true" for every appId, userId and url; the optional format path
        // segment is accepted and ignored.
        return "true";
    }



    /**
     * 创建功能树对象
     * @param params
     * @return
     */
    private FunctionTree createFunctionTree(Map<String, Object> params) {
        BusinessApplication application = new BusinessApplication();
        application.setId((String) params.get("appId"));

        FunctionTree functionTree = new FunctionTree();
        functionTree.setBusiApp(application);

        List<Function> functions = resourceService.getFunctionsByUserId((String) params.get("appId"), (String) params.get("userId"));
        // With no functions the tree is returned with only its application set and no nodes added.
        if (!functions.isEmpty()) {
            buildFunctionTree(functionTree, functions, (String) params.get("appId"));
        }

        return functionTree;
    }

    /**
     * The appId arrives as parentId. With appId "A": f1(id 1, funcId A) becomes a root, f2(id 2,
     * funcId 1) becomes f1's child, and f3(id 3, funcId 9) has no parent in the map, so it is only
     * logged and left out. Because nodes are linked by reference, input order does not affect the
     * finished tree's shape.
     */
    private void buildFunctionTree(FunctionTree functionTree, List<Function> functions, String parentId) {
        Map<String, FunctionNode> nodes = buildTreeNodeMap(functions);
        for (FunctionNode node : nodes.values()) {
            if (isRootNode(node, parentId)) {
                addChildNode(functionTree, node);
                continue;
            }
            FunctionNode pNode = nodes.get(node.getCurrentNode().getFuncId());
            if (null != pNode) {
                addChildNode(pNode, node);
                continue;
            }
            if (logger.isWarnEnabled()) {
                logger.warn("树节点：" + node.toString() + " 没有找到父节点");
            }
        }
    }

    /**
     * Child lists are created only when the first child is added.
     */
    private void addChildNode(FunctionNode pNode, FunctionNode node) {
        if (null == pNode.getNextNode()) {
            pNode.setNextNode(new ArrayList<FunctionNode>());
        }
        pNode.getNextNode().add(node);
    }

    private void addChildNode(FunctionTree functionTree, FunctionNode node) {
        if (null == functionTree.getFuncNode()) {
            functionTree.setFuncNode(new ArrayList<FunctionNode>());
        }
        functionTree.getFuncNode().add(node);
    }

    /**
     * funcId is read as the parent id: null, empty or equal to pid means top level. Protected so a
     * subclass can change the rule.
     */
    protected boolean isRootNode(FunctionNode node, String pid) {
        String parentId = node.getCurrentNode().getFuncId();
        return null == parentId || "".equals(parentId) || parentId.equals(pid);
    }

    /**
     * LinkedHashMap keeps input order, which becomes sibling order; a duplicate id replaces the
     * earlier node, which is then dropped from the tree.
     */
    protected Map<String, FunctionNode> buildTreeNodeMap(List<Function> list) {
        final Map<String, FunctionNode> nodes = new LinkedHashMap<>();
        for (Function function : list) {
            FunctionNode node = new FunctionNode();
            node.setCurrentNode(function);
            nodes.put(function.getId(), node);
        }
        return nodes;
    }

}
