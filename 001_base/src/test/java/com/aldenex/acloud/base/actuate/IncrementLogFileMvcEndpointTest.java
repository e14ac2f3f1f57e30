/*
 * Checks the /logfile endpoint against a five-line UTF-8 file written before the context starts.
 * With no parameter the endpoint returns the last lines, and with appointLine it returns every
 * line after the given one. Each line comes wrapped as <br>line</br>, together with a lastLineNum
 * header. Security is switched off through properties so that MockMvc can call the endpoint
 * without credentials.
 */
package com.aldenex.acloud.base.actuate;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.EndpointAutoConfiguration;
import org.springframework.boot.actuate.autoconfigure.EndpointWebMvcAutoConfiguration;
import org.springframework.boot.actuate.autoconfigure.ManagementServerPropertiesAutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.web.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.web.WebMvcAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * default-line-num=2 sets how many trailing lines a request without appointLine returns; the
 * external-file path must match the one writeLog writes.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = { "endpoints.logfile.external-file=target/increment.log",
		"management.security.enabled=false", "security.basic.enabled=false",
		"acloud.log.default-line-num=2" })
@AutoConfigureMockMvc
public class IncrementLogFileMvcEndpointTest {

	// Imports only the MVC and actuator endpoint auto-configurations the endpoint needs, so the
	// test context stays small.
	@Configuration
	@ImportAutoConfiguration({ DispatcherServletAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
			WebMvcAutoConfiguration.class, EndpointAutoConfiguration.class, EndpointWebMvcAutoConfiguration.class,
			ManagementServerPropertiesAutoConfiguration.class })
	static class App {
	}

	@Autowired
	private MockMvc mvc;

	// Static with @BeforeClass, so the file exists before the Spring context starts; Files.write
	// fails if the target directory does not exist.
	@BeforeClass
	public static void writeLog() throws Exception {
		// The fifth line is non-ASCII to check that the text survives the response intact; the
		// trailing newline adds no sixth line, as lastLineNum 5 shows.
		Files.write(Paths.get("target/increment.log"), "l1\nl2\nl3\nl4\n日志5\n".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void lastLinesThenLinesAfterAppointLine() throws Exception {
		mvc.perform(get("/logfile")).andExpect(header().string("lastLineNum", "5"))
				.andExpect(content().string("<br>l4</br><br>日志5</br>"));
		mvc.perform(get("/logfile").param("appointLine", "2")).andExpect(header().string("lastLineNum", "5"))
				.andExpect(content().string("<br>l3</br><br>l4</br><br>日志5</br>"));
	}
}
