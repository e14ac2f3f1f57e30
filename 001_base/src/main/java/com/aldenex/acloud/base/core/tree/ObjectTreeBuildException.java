/*
 * Unchecked exception raised while building a tree, for example when a converted node is null or
 * has no id; each constructor just passes through to RuntimeException.
 */
package com.aldenex.acloud.base.core.tree;

public class ObjectTreeBuildException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ObjectTreeBuildException() {
        super();
    }

    public ObjectTreeBuildException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectTreeBuildException(String message) {
        super(message);
    }

    public ObjectTreeBuildException(Throwable cause) {
        super(cause);
    }

}
