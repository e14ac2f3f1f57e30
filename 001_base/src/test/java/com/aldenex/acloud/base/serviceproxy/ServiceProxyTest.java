/*
 * Drives EchoService, a proxy bean over the test application's echo endpoints, against the server
 * on a random port. Requests go through a Ribbon client. The tests cover each HTTP verb, mapping a
 * remote error body to ServiceRemoteException, and argument checks that fail before any request.
 * They also cover the query-parameter filter of RestTemplateCommandExecutor, the proxy bean name
 * and the bound service ids.
 */
package com.aldenex.acloud.base.serviceproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aldenex.acloud.base.core.AcloudServiceIds;
import com.aldenex.acloud.base.serviceproxy.support.rest.RestTemplateCommandExecutor;
import com.aldenex.acloud.base.testapp.EchoController;
import com.aldenex.acloud.base.testapp.EchoItem;
import com.aldenex.acloud.base.testapp.EchoService;
import com.aldenex.acloud.base.testapp.TestApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = TestApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public class ServiceProxyTest {

    @Autowired
    private EchoService echo;

    @Autowired
    private EchoController controller;

    @Autowired
    private ApplicationContext context;

    @Test
    public void callsGoThroughRibbonToTheResource() {
        // alias echo -> Ribbon client echo-app, protocol property overrides the declared https
        Map<String, Object> got = echo.get("a1", "你好 x");
        assertEquals("a1", got.get("id"));
        assertEquals("你好 x", got.get("q"));

        List<EchoItem> items = echo.list(2);
        assertEquals(2, items.size());
        assertEquals("i1", items.get(1).getId());

        Map<String, Object> posted = echo.post(Collections.singletonMap("k", (Object) "v"), "t0");
        assertEquals("v", posted.get("k"));
        assertEquals("t0", posted.get("token"));

        // put and delete return nothing, so the controller's last map shows what arrived.
        echo.put("p1", new EchoItem("new"));
        assertEquals("new", controller.last.get("p1"));
        echo.delete("p1");
        assertEquals("deleted", controller.last.get("p1"));
        // A HEAD response has no body, so only a header such as the content type can be checked.
        assertNotNull(echo.head().getContentType());
    }

    @Test
    public void remoteErrorBecomesServiceRemoteException() {
        try {
            echo.fail();
            fail();
        } catch (ServiceRemoteException e) {
            // Status, code, path and message are all taken from the error response sent by the
            // server.
            assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, e.getStatus());
            assertEquals("E42", e.getCode());
            assertEquals("/errors/base", e.getErrorAttributes().get("path"));
            assertTrue(e.getMessage(), e.getMessage().contains("远程失败"));
        }
    }

    @Test
    public void requiredParamAndUnmappedMethodFailBeforeAnyCall() {
        try {
            // An empty required id is rejected with IllegalArgumentException naming the parameter,
            // before any call.
            echo.get("", null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("id"));
        }
        try {
            // A method with no request mapping fails as ServiceRemoteException naming the method.
            echo.unmapped();
            fail();
        } catch (ServiceRemoteException expected) {
            assertTrue(expected.getMessage().contains("unmapped"));
        }
    }

    @Test
    public void queryParamsKeepSimpleValuesAndDropNulls() {
        Map<String, Object> query = new HashMap<>();
        query.put("a", null);
        query.put("b", 1);
        query.put("c", new Object());
        // The null value is dropped, and so is a plain Object, which is not a simple value; only
        // the integer is kept.
        assertEquals(Collections.singletonMap("b", 1), new RestTemplateCommandExecutor().parseQueryParam(query));
    }

    @Test
    public void proxyBeanIsNamedAfterItsInterfaceAndServiceIdsAreBound() {
        // The proxy bean's name is the interface's fully qualified class name.
        assertTrue(context.getBean(EchoService.class.getName()) instanceof EchoService);
        List<String> available = context.getBean(AcloudServiceIds.class).getAvailableServices();
        // Of the known service ids, the user service is available and the zuul id is not.
        assertTrue(available.contains(AcloudServiceIds.SERVICE_ID_USER));
        assertTrue(!available.contains(AcloudServiceIds.SERVICE_ID_ZUUL));
    }
}
