/*
 * Spring InputStreamResource that carries an extra object of any type alongside its stream. It can
 * be built from a stream, from another stream source, or from a file.
 */
package com.aldenex.acloud.base.spring.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.InputStreamSource;

public class InputStreamResourceWrapper<T> extends InputStreamResource {

    private T obj;

    public InputStreamResourceWrapper(InputStream inputStream, T obj) {
        super(inputStream);
        this.obj = obj;
    }

    /**
     * Opens the source's stream during construction, so an IOException surfaces here rather than
     * on the first read.
     */
    public InputStreamResourceWrapper(InputStreamSource inputStreamSource, T obj) throws IOException {
        super(inputStreamSource.getInputStream());
        this.obj = obj;
    }

    public InputStreamResourceWrapper(File file, T obj) {
        super(new BufferedInputStream(createFileInputStream(file)));
        this.obj = obj;
    }

    /**
     * Lets the file constructor open its stream inside the super call, turning
     * FileNotFoundException into an unchecked IllegalArgumentException.
     */
    private static FileInputStream createFileInputStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }


    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
