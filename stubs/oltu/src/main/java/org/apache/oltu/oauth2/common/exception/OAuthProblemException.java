package org.apache.oltu.oauth2.common.exception;

/**
 * Stand-in for Oltu's OAuthProblemException (stubs/oltu): an unchecked OAuth2 error with its
 * code, description and an optional HTTP status (0 when none was set).
 */
public class OAuthProblemException extends RuntimeException {

    private final String error;
    private final String description;
    private int responseStatus;

    protected OAuthProblemException(String error, String description) {
        super(error + (description == null ? "" : ", " + description));
        this.error = error;
        this.description = description;
    }

    public static OAuthProblemException error(String error, String description) {
        return new OAuthProblemException(error, description);
    }

    public OAuthProblemException responseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
        return this;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    public int getResponseStatus() {
        return responseStatus;
    }
}
