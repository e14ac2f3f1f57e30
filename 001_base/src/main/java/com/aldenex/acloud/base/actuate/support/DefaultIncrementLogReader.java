/*
 * Reads a log file named by the query's address and returns selected lines wrapped in br tags plus
 * a line count, then writes both into an HTTP response. Without a start line it returns the last
 * configured number of lines; with one it returns only the lines after that many newlines, so a
 * client can send the returned count back to fetch only new lines.
 */
package com.aldenex.acloud.base.actuate.support;

import com.aldenex.acloud.base.actuate.AbstractIncrementLogReader;
import com.aldenex.acloud.base.actuate.config.IncrementLogProperties;
import com.aldenex.acloud.base.actuate.entity.param.IncrementLogQueryParams;
import com.aldenex.acloud.base.actuate.entity.result.IncreamentLogResult;
import com.aldenex.acloud.base.core.BaseException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;

/**
 * <p>
 * <b>类功能描述</b>：<br>
 * &nbsp;&nbsp; 增量日志读取
 */

public class DefaultIncrementLogReader extends AbstractIncrementLogReader {
	
	private final IncrementLogProperties incrementLogProperties;
	
	public DefaultIncrementLogReader(IncrementLogProperties incrementLogProperties) {
		super();
		this.incrementLogProperties = incrementLogProperties;
	}

	@Override
	public IncreamentLogResult readInternal(IncrementLogQueryParams ilqp) {
		// A null or empty address fails with BaseException before any file is opened.
		if (!StringUtils.isNotEmpty(ilqp.getAddress())) {
            throw new BaseException("文件路径异常!不能空或不为String");
        }

        RandomAccessFile rf = null;
        StringBuilder log = new StringBuilder();
        IncreamentLogResult res = new IncreamentLogResult();
        
        try {

            String curLog = null;
            String fileName = ilqp.getAddress();
            File file = new File(fileName);
            rf = new RandomAccessFile(fileName, "r");
            
            int fileSize = 0;
            Integer appointLine = null ;
            
            rf.seek(0);// 注意读的顺序,以行位单位
            
            if (ilqp.getAppointLine() == null) {
            	fileSize = getTotalLines(file);
            	
            	appointLine = fileSize - incrementLogProperties.getDefaultLineNum();
            	
            	for (int i= 0 ; i< fileSize ; i++) {
                	curLog = rf.readLine();
                	if(i >= appointLine && curLog != null) {
                		// RandomAccessFile.readLine maps each byte to one char, so encoding back
                		// as ISO-8859-1 restores the raw bytes, which are then decoded as UTF-8.
                		log.append("<br>"
                                + new String(curLog.getBytes("ISO-8859-1"), "utf-8") + "</br>");
                	}
                }
                
                res.setLog(log.toString());
                // The total becomes lastLineNum, which a client can pass back as appointLine.
                res.setLastLineNum(fileSize);
            } else {
            	 appointLine = ilqp.getAppointLine();
                 
                 int c = -1;
                 int cnt=0;
                 int pos = 0;
                 // pos is the offset just after the byte read, and cnt counts newline bytes, since
                 // it is incremented only when c is 10.
                 while ((c = rf.read()) != -1){
                  pos++;
                  // With appointLine 3 the first two newlines are skipped, and at the third the
                  // fourth line is read and appended.
                  if(c==10 && cnt++ >= appointLine-1){
                  curLog = rf.readLine();
                  // Seeking back lets the byte loop rescan the line readLine consumed, so that
                  // line's own newline is counted and triggers reading the next line.
                  rf.seek(pos);
                  if (curLog != null) {
                      log.append("<br>"
                              + new String(curLog.getBytes("ISO-8859-1"), "utf-8") + "</br>");
                }
                  }
                  }
                 
                 res.setLog(log.toString());
           	  	 res.setLastLineNum(cnt);
            }
        } catch (IOException e) {
            throw new BaseException("文件读取异常", e);
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException ie) {
                }
            }
        }

        return res;
	}

	@Override
	public void doCustomizeInternal(HttpServletRequest request, HttpServletResponse response,
			Resource resource, IncreamentLogResult logResult) throws IOException {

		// Headers are set before the body is written and the stream closed, because writing can
		// commit the response.
		response.setHeader(IncreamentLogResult.LAST_LINE_NUM_KEY,
				String.valueOf(logResult.getLastLineNum()));
		OutputStream out = response.getOutputStream();
		
        response.setHeader(IncreamentLogResult.DEFAULT_CONTENT_TYPE_KEY, IncreamentLogResult.DEFAULT_CONTENT_TYPE_VALUE);
        
        byte[] dataByteArr = logResult.getLog().toString()
                .getBytes(IncreamentLogResult.DEFAULT_ENCODING);
        out.write(dataByteArr);
        out.close();
	}

	
	
}
