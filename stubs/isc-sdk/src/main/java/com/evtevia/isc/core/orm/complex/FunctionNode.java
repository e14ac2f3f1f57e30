/*
 * Stand-in for the ISC adapter SDK: a function with its sub-functions and permission objects.
 */
package com.evtevia.isc.core.orm.complex;

import com.evtevia.isc.core.orm.resource.Function;
import java.io.Serializable;
import java.util.List;

public class FunctionNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Function currentNode;
    private List<FunctionNode> nextNode;
    private List<PermissionNode> currentPermissionNode;

    public Function getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(Function currentNode) {
        this.currentNode = currentNode;
    }

    public List<FunctionNode> getNextNode() {
        return nextNode;
    }

    public void setNextNode(List<FunctionNode> nextNode) {
        this.nextNode = nextNode;
    }

    public List<PermissionNode> getCurrentPermissionNode() {
        return currentPermissionNode;
    }

    public void setCurrentPermissionNode(List<PermissionNode> currentPermissionNode) {
        this.currentPermissionNode = currentPermissionNode;
    }
}
