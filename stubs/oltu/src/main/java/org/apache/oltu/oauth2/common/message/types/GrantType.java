package org.apache.oltu.oauth2.common.message.types;

/**
 * Stand-in for Oltu's GrantType (stubs/oltu): the grant types the callers send.
 */
public enum GrantType {
    AUTHORIZATION_CODE("authorization_code");

    private final String grantType;

    GrantType(String grantType) {
        this.grantType = grantType;
    }

    @Override
    public String toString() {
        return grantType;
    }
}
