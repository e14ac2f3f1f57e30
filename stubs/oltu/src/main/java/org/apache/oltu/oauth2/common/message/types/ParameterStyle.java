package org.apache.oltu.oauth2.common.message.types;

/**
 * Stand-in for Oltu's ParameterStyle (stubs/oltu): where a resource request may carry its access
 * token, including the project's COOKIE style.
 */
public enum ParameterStyle {
    HEADER, QUERY, BODY, COOKIE
}
