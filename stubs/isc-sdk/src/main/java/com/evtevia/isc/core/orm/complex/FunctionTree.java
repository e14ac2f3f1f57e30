/*
 * Stand-in for the ISC adapter SDK: the function tree of a business application.
 */
package com.evtevia.isc.core.orm.complex;

import com.evtevia.isc.core.orm.domain.BusinessApplication;
import java.io.Serializable;
import java.util.List;

public class FunctionTree implements Serializable {

    private static final long serialVersionUID = 1L;

    private BusinessApplication busiApp;
    private List<FunctionNode> funcNode;

    public BusinessApplication getBusiApp() {
        return busiApp;
    }

    public void setBusiApp(BusinessApplication busiApp) {
        this.busiApp = busiApp;
    }

    public List<FunctionNode> getFuncNode() {
        return funcNode;
    }

    public void setFuncNode(List<FunctionNode> funcNode) {
        this.funcNode = funcNode;
    }
}
