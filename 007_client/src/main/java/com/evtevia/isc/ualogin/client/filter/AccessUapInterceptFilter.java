/*
 * Guards requests with a remote per-URL permission check. doFilter passes through requests the
 * router takes, sign-out paths, paths with fewer than three slashes, excluded suffixes and
 * whitelisted path substrings. For all others it looks up the SSO user and asks the permission
 * server through canAccess. Settings come first from
 * WEB-INF/configuration/platformconfig.properties, which is loaded once into a static Properties.
 * On later init calls, web.xml parameters serve as fallbacks. The server base, suffix list and
 * whitelist are static, so all instances and init calls share them. Unknown users get a 405 script
 * alert and refused users a 403, each after any session is invalidated.
 */
package com.evtevia.isc.ualogin.client.filter;

import com.evtevia.isc.ualogin.client.util.ISCAuthRouter;
import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 访问拦截认证，（前提：项目必须集成sso工具类）
 * 
 */
public class AccessUapInterceptFilter implements Filter {

	/**
	 * 输出日志
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * 排除访问
	 */
	private static volatile List<String> excludeSuffixList = new ArrayList<String>();

	/**
	 * 白名单
	 */
	private static volatile List<String> whiteLists = new LinkedList<String>();

	/**
	 * 应用id
	 */
	private String appid;

	/**
	 * 路径
	 */
	private static String isc_filter_server = null;

	/**
	 * Set by the first init call, even when the file cannot be read. Once it is non-null, later
	 * init calls skip the file and read their values from it, with web.xml fallbacks.
	 */
	private static volatile Properties properties = null;

	/**
	 * 不进行ssoUrl验证的url
	 */
	private static String exclude_urls = null;

	/**
	 * 配置文件读取路径.
	 */
	private static final String properties_path = new StringBuilder().append(File.separator).append("WEB-INF")
			.append(File.separator).append("configuration").append(File.separator).append("platformconfig.properties")
			.toString();

	/**
	 * Builds base/filter/url/appid/userid,ip/url/format and grants access only for a 200 reply
	 * whose first line is exactly true. Other statuses, an empty body or a printed HTTP or I/O
	 * error all return false and lead to a 403 in doFilter.
	 */
	@SuppressWarnings("deprecation")
	private boolean canAccess(String appid, String userid, String url, String format, String clientIP) {
		boolean result = false;
		String data = "";
		String filter_server = isc_filter_server;
		if (clientIP != null && clientIP != "") {
			userid = userid + "," + clientIP;
		}
		filter_server += "/filter/url/" + appid + "/" + userid + "/" + url;
		if (format != null) {
			filter_server += "/" + format;
		}
		HttpClient client = new HttpClient();
		GetMethod get = new GetMethod(filter_server);
		try {
			int status = client.executeMethod(get);
			if (status == HttpStatus.SC_OK) {
				InputStream responseBody = get.getResponseBodyAsStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));
				if (reader != null) {
					data = reader.readLine();
					if ("true".equals(data)) {
						result = true;
					}
				}
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// 释放连接
			get.releaseConnection();
		}
		return result;
	}

	/**
	 * The first matching rule decides: router, sign-out, path shape, suffix, whitelist, then user
	 * lookup and remote check. Reordering them changes which requests reach the permission server.
	 */
	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;// 请求
		HttpServletResponse response = (HttpServletResponse) servletResponse;// 响应

		String clientIP = null;
		try {
			// 获取ip
			clientIP = request.getRemoteAddr();
			// The unknown placeholder keeps the permission URL in the user,ip form.
			if (StringUtils.isEmpty(clientIP)) {
				clientIP = "unknown";
			}
			ISCAuthRouter router = ISCAuthRouter.getRouter();
			// When the router returns true, this filter does nothing further with the request.
			if (router.isRouteToLocal(request, response, chain)) {
				return;
			}
			boolean isWhite = false;
			// 去掉路径参数（如;jsessionid=），按容器映射的路径校验
			String requestUrl = request.getRequestURI().replace("//", "/").replaceAll(";[^/]*", "");
			String[] uris = requestUrl.split("\\?");
			if (uris[0].endsWith("/signout")) {
				chain.doFilter(servletRequest, servletResponse);
				return;
			}
			// 项目资源请求模式为/***/***/***
			boolean prjSourceUrl = patternUrl("/.*/.*/.*", uris[0]);
			if (!prjSourceUrl) {
				chain.doFilter(servletRequest, servletResponse);
				return;
			}

			// 访问的资源为以下类型时不验证
			for (int i = 0; i < excludeSuffixList.size(); i++) {
				// Tested against the end of the path, so /ctx/mod/app.js.map matches .map and
				// /ctx/mod/app.jsp matches nothing in the default list.
				if (requestUrl.endsWith(excludeSuffixList.get(i))) {
					isWhite = true;
					break;
				}
			}
			// 如果访问的资源为白名单中的路径时不验证
			if (!isWhite) {
				for (int i = 0; i < whiteLists.size(); i++) {
					if (whiteLists.get(i) != null) {
						// Entries from EXCLUDE_URLS or exclude match as substrings anywhere in the
						// path.
						boolean flag = uris[0].contains(whiteLists.get(i));
						if (flag) {
							isWhite = flag;
							break;
						}
					}
				}
			}
			// 以上资源以外的同意会话资源为白名单 其他需要校验
			if (!isWhite) {
				// 获取当前请求用户
				IscSSOUserBean user = IscSSOResourceUtil.getIscUserBean(request);
				// A missing user or user id ends the request here with a 405 and an alert script.
				if (user == null || user.getIscUserId() == null) {
					HttpSession session = request.getSession(false);
					if (session != null) {
						session.invalidate();
					}
					response.setContentType("text/html;charset=utf-8");
					response.setCharacterEncoding("utf-8");
					response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
					response.getWriter().print(
							"<script type=\"text/javascript\">" + "alert(\"该用户不存在,非法请求,当前请求将被强制结束!\");" + "</script>");
				} else {
					// 页面请求
					String url = null;
					String format = null;
					// The split uses the first two dots: /ctx/mod/page.do gives the URL
					// /ctx/mod/page and the format do. A path without a dot gets the format @.
					if (requestUrl.contains(".")) {
						url = requestUrl.split("\\.")[0];
						format = requestUrl.split("\\.")[1];
					} else {
						format = "@";
						url = requestUrl;
					}
					// /ctx/mod/page becomes *ctx*mod*page, which fits a single path segment of the
					// server URL.
					url = url.replaceAll("\\/", "\\*").replaceAll("\\//", "\\*");
					if (canAccess(appid, user.getIscUserId(), url, format, clientIP)) {
						chain.doFilter(servletRequest, servletResponse);
						return;
					} else {
						// A refusal prints the path to standard output, invalidates any session
						// and answers 403 without a body.
						System.out.println("===========================url越权========================================url"
								+ requestUrl);
						HttpSession session = request.getSession(false);
						if (session != null) {
							session.invalidate();
						}
						response.setStatus(HttpServletResponse.SC_FORBIDDEN);
						return;
					}
				}
			} else {
				chain.doFilter(servletRequest, servletResponse);
				return;
			}
		} catch (Exception e) {
			// Rethrows after logging, so the container still handles the failure.
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	@Override
	public void destroy() {

	}

	/**
	 * Reads ISC_APPID, ISC_FILTER_SERVER and EXCLUDE_URLS from the properties file on the first
	 * call, then fills the suffix list and the whitelist.
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		if (properties == null) {
			properties = new Properties();
			// The file is looked up below the real path of the context root.
			String path = filterConfig.getServletContext().getRealPath("/") + properties_path;
			try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
				properties.load(in);
				appid = properties.getProperty("ISC_APPID");
				isc_filter_server = properties.getProperty("ISC_FILTER_SERVER");
				exclude_urls = properties.getProperty("EXCLUDE_URLS");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The property wins, and the iscFilterServer filter parameter or appid context
			// parameter is used only when that property is absent. EXCLUDE_URLS is not reread
			// here, so the value from the first load stays.
			isc_filter_server = properties.getProperty("ISC_FILTER_SERVER", filterConfig.getInitParameter("iscFilterServer"));
			appid = properties.getProperty("ISC_APPID", filterConfig.getServletContext().getInitParameter("appid"));
		}

		if (isc_filter_server == null) {
			throw new ServletException("全局isc_filter_server参数不能为空，请在web.xml配置文件配置context-param name isc_filter_server");
		}
		if (appid == null) {
			throw new ServletException("全局appid参数不能为空，请在web.xml配置文件配置context-param name appid");
		}
		// 配置不进行验证的访问
		String excludeSuffix = filterConfig.getInitParameter("excludeSuffix");
		// Each suffix gets a leading dot, so js,css gives .js and .css; the defaults, including
		// .min and .map, apply only without the parameter. The list is static, so every init call
		// adds its entries again.
		if (excludeSuffix != null) {
			String[] excludeSuffixArray = excludeSuffix.split(",");
			for (int i = 0; i < excludeSuffixArray.length; i++) {
				excludeSuffixList.add("." + excludeSuffixArray[i]);
			}
		} else {
			excludeSuffixList.add(".js");
			excludeSuffixList.add(".css");
			excludeSuffixList.add(".gif");
			excludeSuffixList.add(".png");
			excludeSuffixList.add(".htm");
			excludeSuffixList.add(".jpg");
			excludeSuffixList.add(".as");
			excludeSuffixList.add(".swf");
			excludeSuffixList.add(".ico");
			excludeSuffixList.add(".eot");
			excludeSuffixList.add(".xsd");
			excludeSuffixList.add(".jar");
			excludeSuffixList.add(".min");
			excludeSuffixList.add(".map");
		}

		// 配置白名单
		String exclude = exclude_urls != null ? exclude_urls : filterConfig.getInitParameter("exclude");
		if (exclude != null) {
			String[] excludes = exclude.split(",");
			for (int i = 0; i < excludes.length; i++) {
				whiteLists.add(excludes[i]);
			}
		}
	}

	/**
	 * 效验url的正则.
	 * 
	 * @param patternUrl
	 *            正则
	 * @param url
	 *            被效验的url
	 * @return 效验通过
	 */
	private static boolean patternUrl(String patternUrl, String url) {
		// Both sides are lowercased and trimmed, and matches() requires the whole path to fit the
		// pattern.
		patternUrl = patternUrl.toLowerCase().trim();
		url = url.toLowerCase().trim();
		return Pattern.compile(patternUrl, Pattern.CASE_INSENSITIVE).matcher(url).matches();
	}

	public String getServiceUrl(String serviceUrl) {
		String serviceUrl_ = "";
		String[] s1 = serviceUrl.split(":");
		if (s1.length > 2) {
			if (StringUtils.isEmpty(s1[2])) {
				serviceUrl_ = s1[0] + ":" + s1[1];
			} else {
				if (s1[2].contains("/")) {
					String[] s2 = s1[2].split("/");
					if (s2.length > 1) {
						if (StringUtils.isEmpty(s2[1])) {
							serviceUrl_ = s1[0] + ":" + s1[1] + ":" + s2[0];
						} else {
							serviceUrl_ = s1[0] + ":" + s1[1] + ":" + s2[0] + "/" + s2[1];
						}
					} else {
						serviceUrl_ = s1[0] + ":" + s1[1] + ":" + s2[0];
					}
				} else {
					serviceUrl_ = s1[0] + ":" + s1[1] + ":" + s1[2];
				}
			}
		} else if (s1.length == 2) {
			Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
			if (s1[1].contains("//")) {
				s1[1] = s1[1].replace("//", "");
			}
			String[] s2 = s1[1].split("/");
			if (s2.length >= 2) {
				serviceUrl_ = s1[0] + "//" + s2[0] + "/" + s2[1];
			} else {
				Matcher m = p.matcher(serviceUrl);
				if (m.find()) {
					serviceUrl_ = s1[0] + "//" + m.group();
				}
			}
		} else if (s1.length == 1) {
			Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
			Matcher m = p.matcher(serviceUrl);
			if (m.find()) {
				serviceUrl_ = s1[0] + "//" + m.group();
			}
		} else {
			serviceUrl_ = s1[0] + "//" + s1[0];
		}
		return serviceUrl_;
	}
}
