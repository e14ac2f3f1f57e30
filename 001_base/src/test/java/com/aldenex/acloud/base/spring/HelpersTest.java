/*
 * Unit checks of shared helpers. They cover a multipart upload through RestTemplateHelper against
 * a mock server, the string-to-date and long-to-timestamp converters, and UTF-8 resource reading.
 * The last test uses the request-scoped AccessTokenRequest from the OAuth2 client
 * auto-configuration. Only that test starts a Spring context; it binds request attributes to the
 * thread and resets them in finally.
 */
package com.aldenex.acloud.base.spring;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.aldenex.acloud.base.autoconfigure.spring.CustomOAuth2ClientAutoConfiguration;
import com.aldenex.acloud.base.spring.io.AcloudResourceUtils;
import com.aldenex.acloud.base.spring.io.UploadedResource;
import com.aldenex.acloud.base.spring.multipart.MultipartFileWrapper;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HelpersTest {

	@Test
	public void restTemplateHelperUploadsAWrappedFile() {
		RestTemplate rest = new RestTemplate();
		MockRestServiceServer server = MockRestServiceServer.bindTo(rest).build();
		// The body must name the part "doc" from UploadedResource, not the file's own "f". It must
		// also keep the original filename and the file content.
		server.expect(requestTo("http://svc/files")).andExpect(content().string(allOf(
				containsString("name=\"doc\"; filename=\"a.txt\""), containsString("hello")))).andRespond(withSuccess("ok", MediaType.TEXT_PLAIN));
		MultipartFileWrapper file = new MultipartFileWrapper(new MockMultipartFile("f", "a.txt", "text/plain", "hello".getBytes()));
		UploadedResource upload = new UploadedResource("doc", file, "application/octet-stream");
		// The wrapped file's text/plain type is reported instead of the type passed to the
		// constructor.
		assertEquals("text/plain", upload.getContentType());
		assertEquals("ok", RestTemplateHelper.doUpload(rest, "http://svc/files", upload, String.class));
		server.verify();
	}

	@Test
	public void convertersParseDatesAndTimestamps() throws Exception {
		StringToDateConverter converter = new StringToDateConverter();
		// Both a date-only value and a date with seconds are accepted; other layouts throw
		// ConversionException.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), converter.convert("2020-01-02"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"), converter.convert("2020-01-02 03:04:05"));
		try {
			converter.convert("02/01/2020");
			fail();
		} catch (ConversionException e) {
			// expected
		}
		// The long is taken as milliseconds since the epoch.
		assertEquals(new Timestamp(1000L), new LongToTimestampConverter().convert(1000L));
	}

	@Test
	public void resourcesReadAsUtf8() {
		// The bytes are UTF-8, so reading them as UTF-8 returns the same text, and the newline
		// splits it into two lines.
		ByteArrayResource resource = new ByteArrayResource("第一行\nsecond".getBytes(StandardCharsets.UTF_8));
		assertEquals("第一行\nsecond", AcloudResourceUtils.readAsString(resource));
		assertEquals(Arrays.asList("第一行", "second"), AcloudResourceUtils.readLines(resource));
		try {
			// A missing resource is reported as IllegalArgumentException naming the resource.
			AcloudResourceUtils.readLines(new ClassPathResource("missing.txt"));
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("missing.txt"));
		}
	}

	@Test
	public void accessTokenRequestIsKeptPerHttpRequest() {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(CustomOAuth2ClientAutoConfiguration.class)) {
			// The bean is looked up by name. The same instance is then read under different bound
			// requests.
			AccessTokenRequest tokenRequest = context.getBean("accessTokenRequest", AccessTokenRequest.class);
			MockHttpServletRequest first = new MockHttpServletRequest();
			first.setParameter("code", "c1");
			first.setAttribute("currentUri", "http://app/login");
			// The first request is bound to the thread. Its parameter and currentUri attribute
			// become visible through the token request.
			RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(first));
			assertEquals("c1", tokenRequest.getFirst("code"));
			assertEquals("http://app/login", tokenRequest.getCurrentUri());
			// A state key set now is kept with the first request only.
			tokenRequest.setStateKey("s1");
			assertEquals("s1", tokenRequest.getStateKey());

			// A fresh request sees neither the first request's parameter nor its state key.
			RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
			assertNull(tokenRequest.getFirst("code"));
			assertNull(tokenRequest.getStateKey());

			// With no request bound, the bean still accepts a state key and returns it.
			RequestContextHolder.resetRequestAttributes();
			tokenRequest.setStateKey("background");
			assertEquals("background", tokenRequest.getStateKey());
		} finally {
			// The thread-bound request is cleared even if an assertion fails.
			RequestContextHolder.resetRequestAttributes();
		}
	}
}
