/*
 * Stand-in for the ISC adapter SDK: an organisation with its sub-organisations.
 */
package com.evtevia.isc.core.orm.complex;

import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import java.io.Serializable;
import java.util.List;

public class BusiOrgNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private BusinessOrganization currentNode;
    private List<BusiOrgNode> nextNode;

    public BusinessOrganization getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(BusinessOrganization currentNode) {
        this.currentNode = currentNode;
    }

    public List<BusiOrgNode> getNextNode() {
        return nextNode;
    }

    public void setNextNode(List<BusiOrgNode> nextNode) {
        this.nextNode = nextNode;
    }
}
