/*
 * Runs TestApplication on a random port and checks, through TestRestTemplate, the error bodies and
 * statuses that EchoController's error endpoints and unsupported methods produce. Separately, it
 * builds CustomDefaultErrorAttributes by hand with convert mode on and feeds it an exception
 * through a mock request, with no server involved. The expected error attributes include code,
 * message, status and timestampStr.
 */
package com.aldenex.acloud.base.weberror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.core.BaseException;
import com.aldenex.acloud.base.core.ErrorCode;
import com.aldenex.acloud.base.testapp.TestApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.DefaultErrorAttributes;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.context.request.ServletRequestAttributes;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = TestApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public class WebErrorTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    @SuppressWarnings("unchecked")
    public void errorAttributesCarryTheCode() {
        // The thrown IllegalStateException only wraps the BaseException, so finding "E42" shows
        // that the code is read from the cause.
        Map<String, Object> base = rest.getForObject("/errors/base", Map.class);
        assertEquals("E42", base.get("code"));
        assertNotNull(base.get("timestampStr"));

        Map<String, Object> dao = rest.getForObject("/errors/dao", Map.class);
        assertEquals(ErrorCode.DATA_ACCESS_ERROR.getCode(), dao.get("code"));
        assertEquals(ErrorCode.DATA_ACCESS_ERROR.getMessage(), dao.get("message"));

        // Both "Tom" and "Bob" fail @CnName, so the message must hold both field messages joined
        // by exactly one "/": "a/b" splits into 2 parts, giving 1.
        Map<String, Object> invalid = rest.postForObject("/errors/valid",
                new HttpEntity<>("{\"name\":\"Tom\",\"alias\":\"Bob\"}", json()), Map.class);
        String message = (String) invalid.get("message");
        assertEquals(400, invalid.get("status"));
        assertTrue(message, message.contains("name 非法中文姓名。") && message.contains("alias 非法中文姓名。"));
        assertEquals(1, message.split("/").length - 1);
    }

    @Test
    public void methodErrorsAnswerSafely() {
        // /errors/valid accepts only POST, so PUT gets 405.
        ResponseEntity<String> put = rest.exchange("/errors/valid", HttpMethod.PUT, new HttpEntity<>("{}", json()), String.class);
        assertEquals(HttpStatus.METHOD_NOT_ALLOWED, put.getStatusCode());

        // The handler answers 409, and the Allow header must be present but list no methods.
        ResponseEntity<String> options = rest.exchange("/errors/options", HttpMethod.OPTIONS, null, String.class);
        assertEquals(HttpStatus.CONFLICT, options.getStatusCode());
        assertTrue(options.getHeaders().containsKey("Allow") && options.getHeaders().getAllow().isEmpty());

        // TestApplication's connector lets TRACE through, so this fixed body and 405 come from the
        // application rather than the container.
        ResponseEntity<String> trace = rest.exchange("/errors/valid", HttpMethod.TRACE, null, String.class);
        assertEquals(HttpStatus.METHOD_NOT_ALLOWED, trace.getStatusCode());
        assertEquals("SafeModule::TRACE Error", trace.getBody().trim());
    }

    @Test
    public void convertModeHidesInternals() {
        // Built directly with convert mode enabled, outside the running application.
        CustomErrorProperties properties = new CustomErrorProperties();
        properties.getConvert().setEnabled(true);
        CustomDefaultErrorAttributes attributes = new CustomDefaultErrorAttributes(properties);

        // A non-business exception must come out as the generic system message with code
        // "unknown", with its own message, its class and the request path all hidden.
        Map<String, Object> system = attributesFor(attributes, new IllegalStateException("secret detail"));
        assertEquals(ErrorCode.SYSTEM_ERROR.getMessage(), system.get("message"));
        assertEquals("unknown", system.get("code"));
        assertFalse(system.containsKey("exception") || system.containsKey("path"));

        // A BaseException keeps its own message and code in convert mode.
        Map<String, Object> business = attributesFor(attributes, new BaseException("余额不足", "E7"));
        assertEquals("余额不足", business.get("message"));
        assertEquals("E7", business.get("code"));
    }

    /**
     * Stores the exception under the request attribute DefaultErrorAttributes reads its error from
     * (class name plus ".ERROR"), sets a request URI, and asks for the attributes without a stack
     * trace.
     */
    private Map<String, Object> attributesFor(CustomDefaultErrorAttributes attributes, Exception error) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(DefaultErrorAttributes.class.getName() + ".ERROR", error);
        request.setAttribute("javax.servlet.error.request_uri", "/x");
        return attributes.getErrorAttributes(new ServletRequestAttributes(request), false);
    }

    /**
     * Marks the posted string as JSON so it is read into the request body object.
     */
    private static org.springframework.http.HttpHeaders json() {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        return headers;
    }
}
