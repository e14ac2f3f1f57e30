/*
 * Resource type that reports its own content type; UploadedResource uses this value in place of a
 * stored one.
 */
package com.aldenex.acloud.base.spring.io;

import org.springframework.core.io.AbstractResource;

public abstract class ContentTypeResource extends AbstractResource {

    public abstract String getContentType();
}
