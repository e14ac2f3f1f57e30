/*
 * Handles sign-out for users known to the single sign-on client. A request whose URL contains
 * "signout" and whose user IscSSOResourceUtil can resolve gets the following: the user's entry is
 * dropped from CacheData.USER_SESSIONS, and the reply is an auto-submitting HTML form that posts
 * to the ISC_LOGINOUT address. The request's cookies are expired and the session is invalidated.
 * Every other request goes on down the chain. The logout address is read from
 * platformconfig.properties when the filter starts, and read again on later requests while it is
 * still empty.
 */
package com.evtevia.isc.ualogin.client.filter;

import com.evtevia.isc.ualogin.client.util.CacheData;
import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

/**
 * cas集成统一平台logOut过滤器
 */
public class IscUapLoginOuFilter implements Filter {
    private Properties properties =null;
    private String ssoServerOut;
    /**
     * Relative to the web application root, which doFilter and init get from getRealPath("/").
     */
    private static final String properties_path = File.separator+"WEB-INF"+File.separator + "configuration" + File.separator + "platformconfig.properties";


    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            properties = new Properties();
            String path = filterConfig.getServletContext().getRealPath("/")+properties_path;
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                properties.load(in);
            }
            // If the key is absent, ssoServerOut stays null and doFilter retries the load on each
            // request.
            ssoServerOut = properties.getProperty("ISC_LOGINOUT");
        }catch (Exception e){
            // A failed load only logs, so the filter still starts and loading is retried per
            // request.
            System.out.println("******************platformconfig.properties配置ISC_LOGINOUT*****************************");
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest)request;
        String requestUrl = httpRequest.getRequestURL().toString();
        HttpSession session = httpRequest.getSession();
        IscSSOUserBean user = new IscSSOUserBean();
        // Lazy reload: if init failed or the key was missing, each request tries the file again
        // until a value is found.
        if (StringUtils.isEmpty(ssoServerOut)){
            try {
                properties = new Properties();
                String path = session.getServletContext().getRealPath("/")+properties_path;
                try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                    properties.load(in);
                }
                ssoServerOut = properties.getProperty("ISC_LOGINOUT");
            }catch (Exception e){
                System.out.println("******************platformconfig.properties配置ISC_LOGINOUT*****************************");
                e.printStackTrace();
            }
        }
        // Records whether the chain was entered, so the catch block never runs the chain a second
        // time.
        boolean chained = false;
        try{
            user = IscSSOResourceUtil.getIscUserBean(httpRequest);
            if (user!=null){
                // getRequestURL excludes the query string, so only a path containing "signout"
                // triggers logout.
                if (requestUrl.contains("signout")){
                    // The cache is keyed by the user's source id, the same value sent as the
                    // username parameter below.
                    CacheData.USER_SESSIONS.remove(user.getIscUserSourceId());
                    PrintWriter iscWriter = response.getWriter();
                    iscWriter.println("<html><head><script type='text/javascript'>function logout(){document.logoutForm.submit();}</script></head>");
                    // Both parameters are URL-encoded, so a user id "a b" is sent as
                    // "username=a+b". ssoServerOut is inserted as it stands.
                    iscWriter.println("<body onload='logout();'><form name='logoutForm' action='"+ ssoServerOut +"?service="+urlEncode(requestUrl)+ "&username="+urlEncode(user.getIscUserSourceId())+"' method='post'></form></body>");
                    iscWriter.println("</html>");
                    if (httpRequest.getCookies() != null && httpRequest.getCookies().length > 0){
                        for (int i = 0 ; i < httpRequest.getCookies().length ; i++){
                            Cookie cookie =  httpRequest.getCookies()[i];
                            // A max age of 0 tells the browser to delete each cookie once it is
                            // sent back on the response.
                            cookie.setMaxAge(0);
                            ((HttpServletResponse) response).addCookie(cookie);
                        }
                    }
                    // Runs after the form is written, ending the local session while the browser
                    // posts to the SSO logout.
                    httpRequest.getSession(false).invalidate();
                }else{
                    // Only non-signout requests reach the application; a signout response consists
                    // solely of the form.
                    chained = true;
                    filterChain.doFilter(request, response);
                }
            }else{
                chained = true;
                filterChain.doFilter(request, response);
            }

        }catch (Exception e){
            // Any failure before the chain, including in the user lookup, passes the request down
            // the chain. A failure in the chain goes on to the container.
            if (chained) {
                throw e;
            }
            filterChain.doFilter(request, response);
        }
    }

    /**
     * URL-encodes a query parameter value; null stays null.
     */
    private static String urlEncode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }
}
