/*
 * Starts a mock-servlet Spring context whose configuration is the nested App and checks that each
 * property in the test annotation reaches its web feature: CORS, multipart conversion, the session
 * cookie, Swagger documentation and template variables. App is both the configuration and the
 * controller, so its three handlers are the only endpoints the tests call. Each test sends one or
 * two requests through the shared MockMvc and asserts on status, headers, cookies or body. The
 * tests share only the context, including the in-memory session repository.
 */
package com.aldenex.acloud.base.spring;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.aldenex.acloud.base.autoconfigure.session.SpringSessionAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.spring.MultipartFileConverterAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.spring.WebCorsAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.swagger2.Swagger2AutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.thymeleaf.ThymeleafViewResolverAutoConfiguration;
import com.aldenex.acloud.base.spring.multipart.MultipartFileWrapper;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.thymeleaf.ThymeleafAutoConfiguration;
import org.springframework.boot.autoconfigure.web.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.web.WebMvcAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RunWith(SpringRunner.class)
@SpringBootTest(properties = { "security.basic.enabled=false", "acloud.spring.cors.enabled=true",
		"acloud.spring.cors.configs.api.path=/api/**", "acloud.spring.cors.configs.api.allowed-origins=http://a.test",
		"acloud.spring.cors.configs.api.allowed-methods=GET", "spring.session.cookie.name=SID",
		"spring.session.cookie.path=/app", "swagger2.base-package=com.aldenex.acloud.base.spring",
		"swagger2.title=Parts", "swagger2.customized-variables[0].name=X-Token",
		"acloud.thymeleaf.static-variables.appName=acloud-app" })
@AutoConfigureMockMvc
public class WebPartsTest {

	// Only the auto-configurations listed here are loaded, so a web feature a test relies on has
	// to be imported here.
	@Configuration
	@ImportAutoConfiguration({ DispatcherServletAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
			JacksonAutoConfiguration.class, WebMvcAutoConfiguration.class, ThymeleafAutoConfiguration.class,
			WebCorsAutoConfiguration.class, MultipartFileConverterAutoConfiguration.class,
			SpringSessionAutoConfiguration.class, Swagger2AutoConfiguration.class,
			ThymeleafViewResolverAutoConfiguration.class })
	@EnableSpringHttpSession
	@Controller
	static class App {
		// Gives @EnableSpringHttpSession an in-memory repository, so the session filter can issue
		// its cookie without an external store.
		@Bean
		public MapSessionRepository sessionRepository() {
			return new MapSessionRepository();
		}

		@GetMapping("/api/session")
		@ResponseBody
		public String session(HttpSession session) {
			return "api";
		}

		// The parameter is declared as MultipartFileWrapper rather than MultipartFile, so the
		// request succeeds only if a converter turns the upload into the wrapper. For example, a
		// 3-byte a.txt of type text/plain gives "a.txt text/plain 3".
		@PostMapping("/upload")
		@ResponseBody
		public String upload(@RequestParam MultipartFileWrapper file) {
			return file.getFilename() + " " + file.getContentType() + " " + file.contentLength();
		}

		// Without @ResponseBody, "hello" is taken as a view name and rendered by Thymeleaf rather
		// than written out as the body.
		@GetMapping("/hello")
		public String hello() {
			return "hello";
		}
	}

	@Autowired
	private MockMvc mvc;

	@Test
	public void corsFollowsThePathConfiguration() throws Exception {
		// A preflight from the allowed origin with the allowed method must echo that origin back.
		mvc.perform(options("/api/session").header("Origin", "http://a.test").header("Access-Control-Request-Method", "GET"))
				.andExpect(header().string("Access-Control-Allow-Origin", "http://a.test"));
		// The same preflight from an origin that is not configured is refused with 403.
		mvc.perform(options("/api/session").header("Origin", "http://b.test").header("Access-Control-Request-Method", "GET"))
				.andExpect(status().isForbidden());
	}

	@Test
	public void uploadedFileArrivesAsWrapper() throws Exception {
		// The part name "file" must match the handler's parameter name; "abc" is 3 bytes, which
		// gives the trailing 3.
		mvc.perform(fileUpload("/upload").file(new MockMultipartFile("file", "a.txt", "text/plain", "abc".getBytes())))
				.andExpect(content().string("a.txt text/plain 3"));
	}

	@Test
	public void sessionCookieUsesTheSettings() throws Exception {
		// The handler creates the session, so the cookie is set on this first request.
		mvc.perform(get("/api/session")).andExpect(cookie().exists("SID")).andExpect(cookie().path("SID", "/app"));
	}

	@Test
	public void swaggerDocumentsWithTheGlobalParameter() throws Exception {
		// Checks the title, the global X-Token parameter and that the /upload handler appears in
		// the generated docs.
		mvc.perform(get("/v2/api-docs")).andExpect(content().string(containsString("\"title\":\"Parts\"")))
				.andExpect(content().string(containsString("\"name\":\"X-Token\"")))
				.andExpect(content().string(containsString("/upload")));
	}

	@Test
	public void templatesSeeStaticVariables() throws Exception {
		// The expected tag shows the static variable rendered inside a paragraph of the hello
		// template.
		mvc.perform(get("/hello")).andExpect(content().string(containsString("<p>acloud-app</p>")));
	}
}
