/*
 * Serves the application's log file in increments through an actuator MVC endpoint. It resolves
 * the log file and builds query params holding the file's absolute path, plus appointLine when the
 * request has one. It passes the params to the injected LogReader to read, then hands the same
 * reader the request, response, file and result so it can write the response. One reader instance
 * is shared by all requests.
 */
package com.aldenex.acloud.base.actuate.endpoint;

import com.aldenex.acloud.base.actuate.LogReader;
import com.aldenex.acloud.base.actuate.entity.param.IncrementLogQueryParams;
import com.aldenex.acloud.base.actuate.entity.result.IncreamentLogResult;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.actuate.endpoint.mvc.LogFileMvcEndpoint;
import org.springframework.boot.logging.LogFile;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;

/**
 * 增量读取日志文件的端点（替代 logfile 端点）：不带参数时返回最后若干行，带 appointLine 时返回该行之后的各行；
 * 响应头 lastLineNum 给出最后一行的行号，下次以它作为 appointLine.
 */
public class IncrementLogFileMvcEndpoint extends LogFileMvcEndpoint {

	/**
	 * Its value must parse as an int; text such as "abc" makes Integer.valueOf throw
	 * NumberFormatException, and the request fails.
	 */
	public static final String APPOINT_LINE_PARAM = "appointLine";

	private final LogReader logReader;

	public IncrementLogFileMvcEndpoint(LogReader logReader) {
		this.logReader = logReader;
	}

	@Override
	public void invoke(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Resource resource = getLogFileResource();
		// Any of three cases answers 404 with no body: the endpoint is disabled, no log file is
		// configured, or the file does not exist yet.
		if (!isEnabled() || resource == null || !resource.exists()) {
			response.setStatus(HttpStatus.NOT_FOUND.value());
			return;
		}
		IncrementLogQueryParams params = new IncrementLogQueryParams();
		params.setAddress(resource.getFile().getAbsolutePath());
		String appointLine = request.getParameter(APPOINT_LINE_PARAM);
		if (StringUtils.hasText(appointLine)) {
			params.setAppointLine(Integer.valueOf(appointLine));
		}
		IncreamentLogResult result = logReader.read(params);
		logReader.doCustomize(request, response, resource, result);
	}

	/**
	 * An external file set on the endpoint wins over the logging settings. LogFile.get returns
	 * null when neither logging.file nor logging.path is set, and that null ends up as the 404
	 * above.
	 */
	private Resource getLogFileResource() {
		if (getExternalFile() != null) {
			return new FileSystemResource(getExternalFile());
		}
		LogFile logFile = LogFile.get(getEnvironment());
		return logFile == null ? null : new FileSystemResource(logFile.toString());
	}
}
