/*
 * Builds the menu tree for one business application. Every FunctionNode is walked depth first into
 * a flat AcloudResource list, which Tree.listToTree links by the Id, ParentId and Rank properties,
 * with the application's id as the root. A null tree, or one with no nodes, yields an empty list.
 */
package com.aldenex.acloud.isc.token.adapter;

import com.aldenex.acloud.base.core.Tree;
import com.evtevia.isc.core.orm.complex.FunctionNode;
import com.evtevia.isc.core.orm.complex.FunctionTree;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class FunctionTreeConverter {

	private static final FunctionTreeConverter CONVERTER = new FunctionTreeConverter();
	
	public static FunctionTreeConverter getInstance() {
		return CONVERTER;
	}
	
	public List<Tree<AcloudResource>> convert(FunctionTree functionTree) {
		List<AcloudResource> resources  = new ArrayList<>();
		List<Tree<AcloudResource>> trees = new ArrayList<>();
		if(functionTree != null && !CollectionUtils.isEmpty(functionTree.getFuncNode())) {
			functionTree.getFuncNode().forEach(node -> convertFunctionNode(resources, node));
			trees = Tree.listToTree(resources, "Id", "ParentId", "Rank", functionTree.getBusiApp().getId());
		}
		return trees;
	}
	
	protected void convertFunctionNode(List<AcloudResource> resources, FunctionNode moduleNode) {
		// Each node is added before its children, so the list is in pre-order.
		resources.add(FunctionConverter.getInstance().convert(moduleNode.getCurrentNode()));
		if(!CollectionUtils.isEmpty(moduleNode.getNextNode())) {
			moduleNode.getNextNode().forEach(node -> convertFunctionNode(resources, node));
		}
	}

}
