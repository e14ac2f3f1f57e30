/*
 * Stand-in for the ISC adapter SDK: a permission object in a function tree.
 */
package com.evtevia.isc.core.orm.complex;

import com.evtevia.isc.core.orm.resource.PermissionObject;
import java.io.Serializable;

public class PermissionNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private PermissionObject currentPOs;

    public PermissionObject getCurrentPOs() {
        return currentPOs;
    }

    public void setCurrentPOs(PermissionObject currentPOs) {
        this.currentPOs = currentPOs;
    }
}
