/*
 * Stand-in for the ISC adapter SDK: a node of a dynamic query condition. Type "0" is an operator (and, or, =, not)
 * over le and re; type "1" is a leaf whose value is a property name on the left and a literal on the right.
 */
package com.evtevia.isc.core.orm.complex;

import java.io.Serializable;

public class DynamicParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String optr;
    private String value;
    private DynamicParam le;
    private DynamicParam re;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptr() {
        return optr;
    }

    public void setOptr(String optr) {
        this.optr = optr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DynamicParam getLe() {
        return le;
    }

    public void setLe(DynamicParam le) {
        this.le = le;
    }

    public DynamicParam getRe() {
        return re;
    }

    public void setRe(DynamicParam re) {
        this.re = re;
    }
}
