/*
 * Starts a real embedded Tomcat on a random port with only the listed auto-configurations, and
 * enables the acloud.tomcat features under test. Those features are unsafe-method blocking, an
 * address-denying valve, a one-permit non-blocking concurrency limit and an NIO2 connector
 * protocol. Tests talk raw HTTP/1.1 over sockets through send, which binds a chosen local address
 * to act as the client IP, and check the status line and body. The static latch is shared between
 * the slow handler and the concurrency test.
 */
package com.aldenex.acloud.base.tomcat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.autoconfigure.tomcat.TomcatAutoConfiguration;
import com.aldenex.acloud.base.tomcat.connector.AcloudConnector;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.http11.Http11Nio2Protocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.web.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.EmbeddedServletContainerAutoConfiguration;
import org.springframework.boot.autoconfigure.web.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.web.ServerPropertiesAutoConfiguration;
import org.springframework.boot.autoconfigure.web.WebMvcAutoConfiguration;
import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainer;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = {
		"acloud.tomcat.unsafe-http.enabled=true",
		"acloud.tomcat.request-filter-valve.enabled=true",
		"acloud.tomcat.request-filter-valve.deny-regex=127\\.0\\.0\\.2",
		"acloud.tomcat.request-filter-valve.deny-status=429",
		"acloud.tomcat.limits-concurrency.enabled=true",
		"acloud.tomcat.limits-concurrency.concurrency=1",
		"acloud.tomcat.limits-concurrency.block=false",
		"acloud.tomcat.connecter.protocol=org.apache.coyote.http11.Http11Nio2Protocol",
		"acloud.tomcat.connecter.use-apr-connector=true" })
public class TomcatAutoConfigurationTest {

	// (?s) lets ".*" run across the header lines; the body must be "ok", either plain or chunked.
	// For example "...\r\n\r\n2\r\nok\r\n0\r\n\r\n" is a chunk of size 2 followed by the zero-size
	// end chunk.
	static final String OK = "(?s).*\r\n\r\n(2\r\n)?ok(\r\n0\r\n\r\n)?";

	// Starts at 1, so the first call to slow releases the waiting test; later calls leave it at
	// zero.
	static final CountDownLatch entered = new CountDownLatch(1);

	@Configuration
	@ImportAutoConfiguration({ EmbeddedServletContainerAutoConfiguration.class, ServerPropertiesAutoConfiguration.class,
			DispatcherServletAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, WebMvcAutoConfiguration.class,
			TomcatAutoConfiguration.class })
	@RestController
	static class App {
		// Maps every method, so the 403 for DELETE must come from the unsafe-method blocking, not
		// from Spring.
		@RequestMapping("/ok")
		public String ok() {
			return "ok";
		}

		// Counts down before sleeping, so the test knows this request already holds the only
		// permit. The 1500 ms sleep keeps the permit taken while the second request arrives.
		@GetMapping("/slow")
		public String slow() throws InterruptedException {
			entered.countDown();
			Thread.sleep(1500);
			return "slow";
		}
	}

	@LocalServerPort
	private int port;

	@Autowired
	private EmbeddedWebApplicationContext context;

	// Binds the socket to the local address `from` on an ephemeral port (0), so the server sees
	// that address as the client. Connection: close makes the server end the stream after one
	// response, and the read loop stops there. For example, "GET /ok" becomes "GET /ok
	// HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n".
	private String send(String from, String request) throws Exception {
		try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port, InetAddress.getByName(from), 0)) {
			OutputStream out = socket.getOutputStream();
			out.write((request + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			InputStream in = socket.getInputStream();
			StringBuilder response = new StringBuilder();
			byte[] buffer = new byte[4096];
			// read returns -1 once the server has closed the connection, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				response.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
			}
			return response.toString();
		}
	}

	@Test
	public void unsafeMethodsAndOptionsStarAreDenied() throws Exception {
		// The OPTIONS * response must not list the allowed methods.
		assertTrue(send("127.0.0.1", "DELETE /ok").startsWith("HTTP/1.1 403"));
		String options = send("127.0.0.1", "OPTIONS *");
		assertTrue(options, options.startsWith("HTTP/1.1 403"));
		assertFalse(options.contains("Allow:"));
	}

	@Test
	public void requestFilterValveDeniesMatchingAddresses() throws Exception {
		// 429 is the configured deny status for addresses matching the regex.
		assertTrue(send("127.0.0.2", "GET /ok").startsWith("HTTP/1.1 429"));
	}

	@Test
	public void errorReportHidesServerInfo() throws Exception {
		// "/%" is an incomplete percent escape and is rejected with 400. The error page must still
		// name the status but not the server product.
		String response = send("127.0.0.1", "GET /%");
		assertTrue(response, response.startsWith("HTTP/1.1 400") && response.contains("HTTP Status 400"));
		assertFalse(response.contains("Apache Tomcat"));
	}

	@Test
	public void connectorProtocolIsSetOnTheAcloudConnector() {
		// The connector must be an AcloudConnector, and its protocol handler must be the
		// configured NIO2 class.
		Connector connector = ((TomcatEmbeddedServletContainer) context.getEmbeddedServletContainer()).getTomcat().getConnector();
		assertTrue(connector instanceof AcloudConnector);
		assertTrue(connector.getProtocolHandler() instanceof Http11Nio2Protocol);
	}

	@Test
	public void concurrencyLimitSkipsRequestsBeyondThePermits() throws Exception {
		// Runs the slow request in the background so it holds the permit while the main thread
		// sends /ok; an exception here ends that thread only.
		Thread slow = new Thread(() -> {
			try {
				send("127.0.0.1", "GET /slow");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		slow.start();
		// Waits up to 10 seconds for the slow handler to be entered, so the next request is sure
		// to overlap it.
		assertTrue(entered.await(10, TimeUnit.SECONDS));
		// With the only permit taken and no blocking, /ok does not get a normal ok reply.
		assertFalse(send("127.0.0.1", "GET /ok").matches(OK));
		// Once the slow request has finished its permit is free again, so the same request now
		// succeeds.
		slow.join();
		assertTrue(send("127.0.0.1", "GET /ok").matches(OK));
	}
}
