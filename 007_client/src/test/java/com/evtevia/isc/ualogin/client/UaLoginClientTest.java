/*
 * Drives the access filters, the logout filter and the session listener directly with Spring mock
 * requests, while a JDK HttpServer started once for the class plays the ISC filter server and the
 * SSO server. Each test sets answer, and sometimes policies, before calling a filter or the
 * listener. It then checks whether the chain received the request, what happened to the response
 * or session, and the exact requests recorded in asked. Filters read their settings either from
 * init parameters or from a platformconfig.properties written into a temporary web app root that
 * the shared context points at, so start must run before any filter is built.
 */
package com.evtevia.isc.ualogin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evtevia.isc.ualogin.client.filter.AccessInterceptFilter;
import com.evtevia.isc.ualogin.client.filter.AccessUapInterceptFilter;
import com.evtevia.isc.ualogin.client.filter.IscUapLoginOuFilter;
import com.evtevia.isc.ualogin.client.listener.IscUapSingleSignOutHttpSessionListener;
import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;
import com.sun.management.UnixOperatingSystemMXBean;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSessionEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * The rules and error paths of the login client's access filters and session listener, against a
 * plain HTTP server on localhost:8177 that answers with {@link #answer} (to session policies only
 * {@link #policies} times, then 404) and records what it was asked.
 */
public class UaLoginClientTest {

    /**
     * The init parameters and the platform config point the filters and the listener at this base
     * URL.
     */
    private static final String SERVER = "http://localhost:8177";

    @ClassRule
    public static TemporaryFolder webapp = new TemporaryFolder();

    private static HttpServer server;
    /**
     * The server's handler writes to this list and the test thread reads it, so it is a
     * copy-on-write list; entries read like GET /isc/filter/url/....
     */
    private static final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * The body of every response; it is volatile because the handler thread reads what a test
     * thread sets.
     */
    private static volatile String answer;
    /**
     * How many session-policy requests still get 200 before all later ones get 404.
     */
    private static volatile int policies;
    /**
     * Shared by all filters and requests; its root is the temporary web app folder, and its appid
     * init parameter is app1.
     */
    private static MockServletContext context;
    /**
     * The UAP filter, built and initialised once and then reused by every test that asks for it.
     */
    private static Filter uapFilter;

    @BeforeClass
    public static void start() throws Exception {
        // Bound to localhost:8177 with the default backlog, so requests are handled on the
        // server's own thread.
        server = HttpServer.create(new InetSocketAddress("localhost", 8177), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            asked.add(uri);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // policies is decremented only for policy requests, because && skips it otherwise.
            // With policies = 1, the first policy request gets 200 and policies drops to 0; the
            // next one finds 0 <= 0 and gets 404. Other paths always get 200.
            exchange.sendResponseHeaders(uri.contains("loadSessionPolicy") && policies-- <= 0 ? 404 : 200, body.length);
            // The same body goes out with a 404 as with a 200.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The UAP filter and the logout filter read this file under WEB-INF/configuration. Its app
        // id app2, its server and its exclusion differ from the init parameters, so a test can
        // tell which source was used.
        File config = new File(webapp.getRoot(), "WEB-INF/configuration/platformconfig.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("ISC_APPID=app2\nISC_FILTER_SERVER=" + SERVER + "/isc\nEXCLUDE_URLS=/uap/public/\n"
                + "ISC_SSO_URL=" + SERVER + "/sso\n").getBytes(StandardCharsets.ISO_8859_1));
        // A file: base path makes the mock context resolve web app resources from the temporary
        // folder.
        context = new MockServletContext("file:" + webapp.getRoot().getAbsolutePath());
        // app1 is the app id the access filter uses, distinct from app2 in the platform config.
        context.addInitParameter("appid", "app1");
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Every test starts with an empty record, the answer true, and every policy request answered
     * with 404.
     */
    @Before
    public void reset() {
        asked.clear();
        answer = "true";
        policies = 0;
    }

    @Test
    public void accessWithoutUserIs405AndRefusedAccessEndsTheSession() throws Exception {
        Filter filter = accessInterceptFilter();
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        // The session has no user, so the filter answers 405 with a script alert and never calls
        // the chain.
        filter.doFilter(new MockHttpServletRequest("GET", "/uac/app/page"), response, chain);
        assertEquals(405, response.getStatus());
        assertTrue(response.getContentAsString().contains("alert("));
        assertNull(chain.getRequest());

        // Now there is a user in the session and the server answers false, so access is refused.
        answer = "false";
        MockHttpServletRequest request = userRequest("/uac/app/page");
        MockHttpSession session = (MockHttpSession) request.getSession();
        chain = new MockFilterChain();
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        assertNull(chain.getRequest());
        assertTrue(session.isInvalid());
        assertEquals("[GET /isc/filter/url/app1/u1,127.0.0.1/*uac*app*page/@]", asked.toString());
    }

    @Test
    public void excludedSuffixesAndPathsPassUnasked() throws Exception {
        Filter filter = accessInterceptFilter();
        // A static suffix, the excluded /uac/public/ prefix and two two-segment paths all reach
        // the chain without a single request to the server.
        for (String path : new String[] {"/uac/app/logo.png", "/uac/public/a/b", "/uac/page", "/uac/signout"}) {
            MockFilterChain chain = new MockFilterChain();
            filter.doFilter(userRequest(path), new MockHttpServletResponse(), chain);
            assertNotNull(path, chain.getRequest());
        }
        assertEquals(0, asked.size());
    }

    @Test
    public void theLogoutWordOrAPathParameterSkipsNoCheck() throws Exception {
        // The server refuses everything, so any path that gets checked ends before the chain.
        answer = "false";
        Filter uac = accessInterceptFilter();
        Filter uap = accessUapInterceptFilter();
        // A logout word inside a longer segment, and a suffix or logout word inside a path
        // parameter, do not count as exclusions.
        String[] paths = {"/uac/app/signouts", "/uac/app/page;signout", "/uac/app/page;x.png", "/uap/app/signouts", "/uap/app/page;x.js"};
        for (String path : paths) {
            MockFilterChain chain = new MockFilterChain();
            (path.startsWith("/uac") ? uac : uap).doFilter(userRequest(path), new MockHttpServletResponse(), chain);
            assertNull(path, chain.getRequest());
        }
        // Each of the five paths is checked once. The second entry shows the ;signout path
        // parameter dropped from the checked path.
        assertEquals(5, asked.size());
        assertEquals("GET /isc/filter/url/app1/u1,127.0.0.1/*uac*app*page/@", asked.get(1));
    }

    @Test
    public void failuresDownTheChainReachTheContainerOnce() throws Exception {
        // Each filter is paired with a path it passes to the chain: the logout filter with a plain
        // page, and each access filter with its excluded public prefix, so no session user is
        // needed.
        Filter[] filters = {new IscUapLoginOuFilter(), accessInterceptFilter(), accessUapInterceptFilter()};
        String[] paths = {"/uac/app/page", "/uac/public/a/b", "/uap/public/a/b"};
        for (int i = 0; i < filters.length; i++) {
            List<String> calls = new CopyOnWriteArrayList<>();
            // The chain records its call and then throws.
            FilterChain failing = (request, response) -> {
                calls.add("chain");
                throw new ServletException("down");
            };
            try {
                filters[i].doFilter(new MockHttpServletRequest(context, "GET", paths[i]), new MockHttpServletResponse(), failing);
                fail(paths[i]);
            } catch (ServletException e) {
                // A ServletException reaches the caller, and the chain was called exactly once.
                assertEquals(paths[i], "[chain]", calls.toString());
            }
        }
    }

    @Test
    public void logoutFilterClosesThePlatformConfigItRereadsForEachRequest() throws Exception {
        Filter filter = new IscUapLoginOuFilter();
        // The cast needs a JVM whose operating system bean exposes Unix file descriptor counts.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        for (int i = 0; i < 100; i++) {
            filter.doFilter(new MockHttpServletRequest(context, "GET", "/uac/app/page"), new MockHttpServletResponse(), new MockFilterChain());
        }
        // 100 requests must leave fewer than 50 new descriptors, a limit that one handle left open
        // per request would exceed.
        assertTrue(os.getOpenFileDescriptorCount() - open < 50);
    }

    @Test
    public void uapFilterTakesAppIdServerAndExcludedUrlsFromThePlatformConfig() throws Exception {
        Filter filter = accessUapInterceptFilter();
        // With every check refused, only the excluded path can reach the chain.
        answer = "false";
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(userRequest("/uap/public/a/b"), new MockHttpServletResponse(), chain);
        assertNotNull(chain.getRequest());
        filter.doFilter(userRequest("/uap/app/page.do"), new MockHttpServletResponse(), new MockFilterChain());
        // The only request names app2 from the config, and the .do suffix becomes the last
        // segment, do.
        assertEquals("[GET /isc/filter/url/app2/u1,127.0.0.1/*uap*app*page/do]", asked.toString());
    }

    @Test
    public void sessionsEndedByTheServerAreNotReportedAndThePolicyIsAskedOnce() {
        // A context of its own gives the listener app id app3 and the SSO server URL as init
        // parameters.
        MockServletContext other = new MockServletContext();
        other.addInitParameter("appid", "app3");
        other.addInitParameter("ssoServerUrl", SERVER + "/sso");
        IscUapSingleSignOutHttpSessionListener listener = new IscUapSingleSignOutHttpSessionListener();
        MockHttpSession session = new MockHttpSession(other);
        session.setMaxInactiveInterval(300);
        listener.sessionCreated(new HttpSessionEvent(session));
        // With every policy request answered 404, the interval set beforehand stays at 300.
        assertEquals(300, session.getMaxInactiveInterval());

        session.setAttribute(IscSSOResourceUtil.USER_KEY, user());
        session.setAttribute("destoryType", "casServer");
        listener.sessionDestroyed(new HttpSessionEvent(session));
        // There is one policy request in all, and no report for the session destroyed with
        // destoryType casServer.
        assertEquals("[POST /sso/loadSessionPolicy?appid=app3]", asked.toString());

        asked.clear();
        // Now one policy request can succeed, and its sessionTimeout of 600 becomes the new
        // session's interval.
        policies = 1;
        answer = "{\"sessionTimeout\":600}";
        session = new MockHttpSession(other);
        listener.sessionCreated(new HttpSessionEvent(session));
        assertEquals(600, session.getMaxInactiveInterval());
        // Creating the new session needs only that one request.
        assertEquals("[POST /sso/loadSessionPolicy?appid=app3]", asked.toString());
    }

    /**
     * Builds a fresh access filter on each call, with the server and the exclusion as init
     * parameters instead of the platform config.
     */
    private static Filter accessInterceptFilter() throws Exception {
        MockFilterConfig config = new MockFilterConfig(context);
        config.addInitParameter("iscFilterServer", SERVER + "/isc");
        config.addInitParameter("exclude", "/uac/public/");
        Filter filter = new AccessInterceptFilter();
        filter.init(config);
        return filter;
    }

    private static Filter accessUapInterceptFilter() throws Exception {
        if (uapFilter == null) {
            uapFilter = new AccessUapInterceptFilter();
            uapFilter.init(new MockFilterConfig(context));
        }
        return uapFilter;
    }

    /**
     * Puts the user bean in the request's session, which the access filters treat as a logged-in
     * user.
     */
    private static MockHttpServletRequest userRequest(String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", uri);
        request.getSession().setAttribute(IscSSOResourceUtil.USER_KEY, user());
        return request;
    }

    /**
     * user1 is only the source id; the checked URL carries the user id u1.
     */
    private static IscSSOUserBean user() {
        IscSSOUserBean user = new IscSSOUserBean();
        user.setIscUserId("u1");
        user.setIscUserSourceId("user1");
        return user;
    }
}
