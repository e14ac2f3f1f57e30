/*
 * Stand-in for the ISC adapter SDK: a function with the permission objects granted on it.
 */
package com.evtevia.isc.core.orm.complex;

import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.core.orm.resource.PermissionObject;
import java.io.Serializable;
import java.util.List;

public class FunctionContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private Function function;
    private List<PermissionObject> permissionObjects;

    public Function getFunction() {
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }

    public List<PermissionObject> getPermissionObjects() {
        return permissionObjects;
    }

    public void setPermissionObjects(List<PermissionObject> permissionObjects) {
        this.permissionObjects = permissionObjects;
    }
}
