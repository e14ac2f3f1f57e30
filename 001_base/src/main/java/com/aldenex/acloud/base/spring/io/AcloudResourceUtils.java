/*
 * Reads a Spring Resource fully as UTF-8, either as one string or as a list of lines. Any failure
 * is wrapped in an IllegalArgumentException whose message carries the resource description.
 */
package com.aldenex.acloud.base.spring.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;
import org.springframework.util.FileCopyUtils;

public class AcloudResourceUtils {

    public static String readAsString(Resource resource) {
        InputStream input = null;
        try {
            input = resource.getInputStream();
            // The reader decodes the stream as UTF-8, and copyToString reads it to the end. The
            // stream is closed again in finally, and errors from that close are ignored.
            try (InputStreamReader reader = new InputStreamReader(input, "UTF-8");) {
                return FileCopyUtils.copyToString(reader);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("读取资源失败：" + resource.getDescription(), e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static List<String> readLines(Resource resource) {
        InputStream input = null;
        try {
            input = resource.getInputStream();
            // commons-io splits the text on line terminators and drops them, so each entry holds
            // the text of one line.
            return IOUtils.readLines(input, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("读取资源失败：" + resource.getDescription(), e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
