/*
 * Base class for log readers whose public read and doCustomize entry points forward straight to
 * protected abstract hooks, so each subclass supplies both the reading and the response writing.
 * read turns query parameters into an IncreamentLogResult, and doCustomize takes such a result and
 * writes it into an HTTP response, so a caller reads before it writes. getTotalLines is a shared
 * helper for subclasses that need a file's line count.
 */
package com.aldenex.acloud.base.actuate;

import com.aldenex.acloud.base.actuate.entity.param.IncrementLogQueryParams;
import com.aldenex.acloud.base.actuate.entity.result.IncreamentLogResult;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;

/**
 * <p>
 * <b>类功能描述</b>：<br>
 * &nbsp;&nbsp; 这边doCustomize不作为模板实现,通过多态实现
 */

public abstract class AbstractIncrementLogReader implements LogReader {

	
	@Override
	public IncreamentLogResult read(IncrementLogQueryParams ilqp) {
		return readInternal(ilqp);
	}

	@Override
	public void doCustomize(HttpServletRequest request, HttpServletResponse response,
			Resource resource,IncreamentLogResult logResult) throws IOException {
		doCustomizeInternal(request, response, resource,logResult);
	}
	
	

	/**
	 * 内部方法
	 * @param ilqp
	 */
	protected abstract IncreamentLogResult readInternal(IncrementLogQueryParams ilqp);
	
	/**
	 * 内部点配置化方法
	 * @param request
	 * @param response
	 * @param resource
	 * @param logResult
	 */
	protected abstract void doCustomizeInternal(HttpServletRequest request,
			HttpServletResponse response, Resource resource,IncreamentLogResult logResult) throws IOException;
	
	
	/**
	 * 获取总行数
	 * @param logFile
	 * @return
	 */
	protected int getTotalLines(File logFile) throws IOException {
        // Counts lines by calling readLine until it returns null, so an empty file gives 0 and a
        // last line without a trailing newline still counts: "a", newline, "b" gives 2.
        FileReader in = null;
        LineNumberReader reader = null;
        try {
            in = new FileReader(logFile);
            reader = new LineNumberReader(in);
            String s = reader.readLine();
            int lines = 0;
            while (s != null) {
                lines++;
                s = reader.readLine();
            }
            return lines;
        } finally {
            // Closing in finally releases the file even when reading throws; closeQuietly ignores
            // errors, including any from closing the FileReader again after the wrapper closed it.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(in);
        }
    }
	
}
