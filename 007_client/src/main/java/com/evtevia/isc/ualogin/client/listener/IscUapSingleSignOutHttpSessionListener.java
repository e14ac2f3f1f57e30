/*
 * Ties each HTTP session to the central SSO server. When a session is created, the listener finds
 * the application id and server URL, first from context init parameters and then from
 * platformconfig.properties. It then posts to loadSessionPolicy and applies the returned
 * sessionTimeout. When a session is destroyed, it runs the CAS parent's cleanup and posts a
 * timeout notice for the user, unless the session's destoryType attribute is "casServer". All
 * server calls go through postRequest, which returns the body only on HTTP 200 and throws
 * otherwise. appId and ssoServerUrl are cached per listener after first resolution, while
 * properties is static and shared.
 */
package com.evtevia.isc.ualogin.client.listener;

import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.javafilter.session.SingleSignOutHttpSessionListener;
import org.json.JSONObject;

public class IscUapSingleSignOutHttpSessionListener extends SingleSignOutHttpSessionListener {
    private String appId;
    private String ssoServerUrl;
    /**
     * Holds the last fetched policy value; -1 means none has been fetched yet.
     */
    private int sessionTimeout=-1;
    /**
     * Shared by all instances and replaced whenever sessionCreated reloads the file.
     */
    private static Properties properties =null;
    private static String file_separator = File.separator;
    private static final String properties_path =  file_separator+"WEB-INF"+file_separator + "configuration" + file_separator + "platformconfig.properties";

    public void sessionCreated(HttpSessionEvent event) {
        // An empty init parameter is kept but still triggers the file load below.
        if(this.appId == null) {
            this.appId = event.getSession().getServletContext().getInitParameter("appid");
        }
        //自动获取配置项
        if (StringUtils.isEmpty(appId)||StringUtils.isEmpty(ssoServerUrl)){
            try {
                // Shared only once loaded, so other sessions never read it half-loaded.
                Properties loaded = new Properties();
                String path = event.getSession().getServletContext().getRealPath("/")+properties_path;
                try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                    loaded.load(in);
                }
                properties = loaded;
                // Both fields take the file values, overwriting an appId that came from the init
                // parameter.
                appId = properties.getProperty("ISC_APPID");
                ssoServerUrl = properties.getProperty("ISC_SSO_URL");
            }catch (Exception e){
                // Failures are only logged; checkUrlLoaded below tries again to fill ssoServerUrl.
                System.out.println("******************platformconfig.properties配置ISC_APPID*****************************");
                System.out.println("******************platformconfig.properties配置ISC_SSO_URL*****************************");

            }
        }

        checkUrlLoaded(event.getSession());
        int timeout = getTimeout();
        // If appId is null, getTimeout returns the previous value, for example 1800 from an
        // earlier fetch, rather than -1.
        if (timeout>-1){
            event.getSession().setMaxInactiveInterval(timeout);
        }
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        HttpSession session = event.getSession();
        String destoryType = (String) session.getAttribute("destoryType");
        // When destoryType is "casServer", neither the parent cleanup nor the server notice runs.
        if (!"casServer".equals(destoryType)) {
            super.sessionDestroyed(event);
            try {
                checkUrlLoaded(session);
                IscSSOUserBean user = IscSSOResourceUtil.getIscUserBean(event.getSession());
                if (user != null&&user.getIscUserId()!=null){
                    destoryUser(user.getIscUserId());
                }
            }catch (Exception e){
                // Errors are printed so that destruction of the session still completes.
                e.printStackTrace();
            }
        }
    }
    private void checkUrlLoaded(HttpSession session) {
        // Resolution order: the "ssoServerUrl" init parameter, then ISC_SSO_URL from the cached
        // properties, loading the file only if no cache exists.
        if (ssoServerUrl == null) {
            ssoServerUrl = session.getServletContext().getInitParameter("ssoServerUrl");
        }
        if(ssoServerUrl == null){
            try{
                if (properties==null){
                    properties = new Properties();
                    String path = session.getServletContext().getRealPath("/")+properties_path;
                    try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                        properties.load(in);
                    }
                    ssoServerUrl = properties.getProperty("ISC_SSO_URL");
                }else {
                    ssoServerUrl = properties.getProperty("ISC_SSO_URL");
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }

    }
    private int getTimeout(){
 	   try{
 		  if (appId != null){
 	           // For example, ssoServerUrl "S" and appId "a1" give "S/loadSessionPolicy?appid=a1",
 	           // and a reply of {"sessionTimeout":1800} gives 1800 seconds.
 	           String json = postRequest(ssoServerUrl+"/loadSessionPolicy?appid="+appId);
 	           JSONObject policy = new JSONObject(json);
 	           sessionTimeout = policy.getInt("sessionTimeout");
 		  }
 	   }catch (Exception e){
 		  // Any network, status or JSON failure leaves the container's default interval in place.
 		  return -1;
 	   }
  	   return sessionTimeout;
 	}
    private void destoryUser(String userId) throws Exception{
 	   String addr = ssoServerUrl + "/timeout?userId="+userId;
 	   // The response body is ignored; a non-200 reply throws to sessionDestroyed, which prints
 	   // it.
 	   postRequest(addr);
    }
    public void sendSafetyWarning(HttpSession session, String loginName, String IP) throws Exception{
   	   checkUrlLoaded(session);
 	   // The parameters are concatenated into the query as given.
 	   String addr = ssoServerUrl + "/sendSafetyWarning?loginName="+loginName+"&IP="+IP;
 
 	   postRequest(addr);
    }
    private String postRequest(String url) throws Exception{
        HttpURLConnection httpConnection = null;
        URL addr = new URL(url);
 
        httpConnection = (HttpURLConnection) (addr.openConnection());
        httpConnection.setRequestMethod("POST");
        // Only the connect timeout is set; the request carries no body, since all parameters are
        // in the URL.
        httpConnection.setConnectTimeout(90000);
 
        httpConnection.setDoOutput(true);
        httpConnection.setDoInput(true);
        httpConnection.setUseCaches(false);
        // This setting is static and applies to every HttpURLConnection in the JVM.
        HttpURLConnection.setFollowRedirects(true);
 
        httpConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
 
        httpConnection.connect();
        int statusCode = httpConnection.getResponseCode();
        // An error status (400 and up) has its body, if any, on the error stream.
        InputStream httpIn = statusCode < 400 ? httpConnection.getInputStream() : httpConnection.getErrorStream();
        String respText = httpIn == null ? "" : readResponseBody(httpIn);
        if (httpIn != null) {
            httpIn.close();
        }
 
        // Only exactly 200 succeeds, so for example a 204 reply throws with an empty message.
        if(statusCode != HttpURLConnection.HTTP_OK) {
            httpConnection.disconnect();
            throw new Exception("请求注销用户ticket错误,code:"+statusCode+",messgae:"+respText);
        }
        httpConnection.disconnect();
        return respText;
    }
    /**
     * 读取输入流的全部内容并转为字符串
     */
    private String readResponseBody(InputStream istream) throws IOException{
       ByteArrayOutputStream bout = new ByteArrayOutputStream();
       byte[] buf = new byte[1024];
       int num = 0;
       while((num = istream.read(buf)) != -1){
           bout.write(buf, 0, num);
       }
       byte[] ret = bout.toByteArray();
       // Decodes with the platform default charset.
       return new String(ret);
    }
}
