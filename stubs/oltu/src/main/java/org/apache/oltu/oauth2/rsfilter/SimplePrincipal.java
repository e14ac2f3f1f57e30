package org.apache.oltu.oauth2.rsfilter;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the project's Oltu SimplePrincipal (stubs/oltu): a user name with the user's
 * attributes.
 */
public class SimplePrincipal implements Principal {

    private final String name;
    private final Map<String, Object> attributes;

    public SimplePrincipal(String name) {
        this(name, new HashMap<>());
    }

    public SimplePrincipal(String name, Map<String, Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    @Override
    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
