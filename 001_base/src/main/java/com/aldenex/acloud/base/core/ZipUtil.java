/*
 * Reads a zip stream into memory, keeping the bytes of each entry whose name the filter accepts,
 * in stream order. getEntity walks the entries, and getBytes reads the current one to its end.
 */
package com.aldenex.acloud.base.core;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zipUtil 工具类
 *
 */
public class ZipUtil {

    /**
     * The stream is left open for the caller. Directory entries are offered to the filter as well,
     * and the filter receives a null directory argument.
     */
    public static List<byte[]> getEntity(ZipInputStream inputStream,boolean ignoreUnknownEntry,FilenameFilter filenameFilter) throws IOException {
        ZipEntry zipEntry = null;
        List<byte[]> byteList = new ArrayList<>();
        while((zipEntry = inputStream.getNextEntry())!=null){
            // A rejected entry is skipped when ignoreUnknownEntry is true; otherwise the whole
            // read fails with an ILLEGAL_ARGUMENT BaseException.
            if(filenameFilter.accept(null,zipEntry.getName())){
                byteList.add(getBytes(inputStream));
            }else if(!ignoreUnknownEntry){
                throw new BaseException("zip包内文件格式不合法。",ErrorCode.ILLEGAL_ARGUMENT.getCode());
            }
        }
        return byteList;
    }
    private static byte[] getBytes(InflaterInputStream zis){
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the current entry, not the end of the archive, so each
            // call collects exactly one entry.
            while((length = zis.read(temp,0,1024))!=-1){
                bout.write(temp,0,length);
            }
            byte[] buf = bout.toByteArray();
            bout.close();
            return buf;
        } catch (IOException e) {
            // An IOException while reading entry data becomes a SYSTEM_ERROR BaseException,
            // whereas one from getNextEntry reaches the caller as IOException.
            throw new BaseException("解析zip文件错误。",ErrorCode.SYSTEM_ERROR.getCode());
        }
    }

}
