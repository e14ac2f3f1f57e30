package com.aldenex.acloud.base.spring.multipart;

import com.aldenex.acloud.base.spring.io.ContentTypeResource;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

/**
 * An uploaded file as a resource with its original file name and content type, e.g. to send it on
 * with RestTemplateHelper.doUpload. {@link MultipartFileConverter} makes it a controller parameter type.
 */
public class MultipartFileWrapper extends ContentTypeResource {

    private final MultipartFile multipartFile;

    public MultipartFileWrapper(MultipartFile multipartFile) {
        this.multipartFile = multipartFile;
    }

    @Override
    public String getContentType() {
        return multipartFile.getContentType();
    }

    @Override
    public String getFilename() {
        return multipartFile.getOriginalFilename();
    }

    @Override
    public long contentLength() {
        return multipartFile.getSize();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return multipartFile.getInputStream();
    }

    @Override
    public String getDescription() {
        return "MultipartFile [" + multipartFile.getName() + "]";
    }
}
