/*
 * Spring converter that wraps each uploaded MultipartFile in a new MultipartFileWrapper through
 * its constructor, with no other processing.
 */
package com.aldenex.acloud.base.spring.multipart;

import org.springframework.core.convert.converter.Converter;
import org.springframework.web.multipart.MultipartFile;

public class MultipartFileConverter implements Converter<MultipartFile, MultipartFileWrapper> {

    @Override
    public MultipartFileWrapper convert(MultipartFile source) {
        return new MultipartFileWrapper(source);
    }
}
