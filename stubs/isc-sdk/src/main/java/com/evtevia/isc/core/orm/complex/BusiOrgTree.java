/*
 * Stand-in for the ISC adapter SDK: a tree of organisations.
 */
package com.evtevia.isc.core.orm.complex;

import java.io.Serializable;
import java.util.List;

public class BusiOrgTree implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BusiOrgNode> orgNode;

    public List<BusiOrgNode> getOrgNode() {
        return orgNode;
    }

    public void setOrgNode(List<BusiOrgNode> orgNode) {
        this.orgNode = orgNode;
    }
}
