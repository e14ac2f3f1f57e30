/*
 * Pairs a Resource with the part name it is uploaded under, as read by
 * RestTemplateHelper.doUpload, plus an optional content type.
 */
package com.aldenex.acloud.base.spring.io;

import org.springframework.core.io.Resource;

public class UploadedResource {

    private final String name;

    private final Resource resource;

    private String contentType;

    public UploadedResource(String name, Resource resource) {
        this.name = name;
        this.resource = resource;
    }

    public UploadedResource(String name, Resource resource, String contentType) {
        this.name = name;
        this.resource = resource;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * A ContentTypeResource reports its own type, which takes precedence over the stored one.
     * Otherwise the stored value is returned, and it is null when the two-argument constructor was
     * used.
     */
    public String getContentType() {
        if (this.resource instanceof ContentTypeResource) {
            return ((ContentTypeResource) this.resource).getContentType();
        } else {
            return this.contentType;
        }
    }
}
