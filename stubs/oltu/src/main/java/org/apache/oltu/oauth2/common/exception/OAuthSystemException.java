package org.apache.oltu.oauth2.common.exception;

/**
 * Stand-in for Oltu's OAuthSystemException (stubs/oltu): an unchecked failure of the client
 * itself, such as a connection error.
 */
public class OAuthSystemException extends RuntimeException {

    public OAuthSystemException(Throwable cause) {
        super(cause);
    }
}
