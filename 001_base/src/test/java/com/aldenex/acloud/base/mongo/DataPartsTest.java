/*
 * Boots a non-web application with the Mongo, mapping converter, page helper and dynamic mail
 * auto-configurations, then checks three data-side parts. The Mongo converter should copy a map's
 * id into _id unless _id is already present. The page helper dialect property should end up in
 * SqlBuilder's static dbType, and the JDBC helpers then query an H2 database with SqlBuilder. The
 * mail sender should reflect MailProperties changes made after startup. SqlBuilder's dialect is
 * static state shared across tests, so it is reset after each one.
 */
package com.aldenex.acloud.base.mongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.autoconfigure.mail.DynamicMailSenderAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.mongo.MappingMongoConverterAutoConfiguration;
import com.aldenex.acloud.base.autoconfigure.mybatis.AcloudPageHelperAutoConfiguration;
import com.aldenex.acloud.base.mail.DynamicJavaMailSenderImpl;
import com.aldenex.acloud.base.spring.jdbc.JdbcTemplateHelper;
import com.aldenex.acloud.base.spring.jdbc.SqlBuilder;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.data.mongo.MongoDataAutoConfiguration;
import org.springframework.boot.autoconfigure.mail.MailProperties;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.test.util.ReflectionTestUtils;

public class DataPartsTest {

	@Configuration
	@ImportAutoConfiguration({ MongoAutoConfiguration.class, MongoDataAutoConfiguration.class,
			MappingMongoConverterAutoConfiguration.class, AcloudPageHelperAutoConfiguration.class,
			DynamicMailSenderAutoConfiguration.class })
	static class App {
	}

	@After
	public void resetDialect() {
		// dbType is static, so without this reset a dialect set by one test would carry into the
		// next.
		SqlBuilder.setDbType(null);
	}

	private ConfigurableApplicationContext run(String... properties) {
		// Every run sets a fixed Mongo port and turns dynamic mail config on; callers' properties
		// are added after these.
		return new SpringApplicationBuilder(App.class).web(false)
				.properties("spring.data.mongodb.port=8139", "spring.mail.dynamic-config=true").properties(properties).run();
	}

	@Test
	public void mongoMapsTakeTheirIdAsObjectId() {
		try (ConfigurableApplicationContext context = run()) {
			MappingMongoConverter converter = context.getBean(MappingMongoConverter.class);
			assertTrue(converter instanceof CustomMappingMongoConverter);
			Map<String, Object> map = new HashMap<>();
			// With no _id key in the map, the id value is written as _id.
			map.put("id", "u7");
			map.put("name", "n");
			DBObject dbo = new BasicDBObject();
			converter.write(map, dbo);
			assertEquals("u7", dbo.get("_id"));
			// Once the map has its own _id, that value wins over id.
			map.put("_id", "kept");
			dbo = new BasicDBObject();
			converter.write(map, dbo);
			assertEquals("kept", dbo.get("_id"));
		}
	}

	@Test
	public void dialectIsSetAndHelpersQueryWithSqlBuilder() {
		// The context is closed at once; only the static side effect of its startup is checked.
		run("pagehelper.helper-dialect=oracle").close();
		assertEquals("oracle", ReflectionTestUtils.getField(SqlBuilder.class, "dbType"));
		JdbcTemplate jdbc = new JdbcTemplate(new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2)
				.generateUniqueName(true).build());
		jdbc.execute("create table t (n int)");
		JdbcTemplateHelper.doBatchUpdate(jdbc, "insert into t values (?)",
				Arrays.asList(new Object[] { 1 }, new Object[] { 2 }, new Object[] { 3 }));
		// SqlBuilder carries both the SQL and its bound argument 1, so of the rows 1, 2 and 3 only
		// 2 and 3 come back, in ascending order.
		List<Integer> found = JdbcTemplateHelper.doQuery(jdbc, new SqlBuilder("select n from t where n > ? order by n", 1),
				(rs, i) -> rs.getInt("n"));
		assertEquals(Arrays.asList(2, 3), found);
	}

	@Test
	public void dynamicMailSenderFollowsTheProperties() {
		try (ConfigurableApplicationContext context = run("spring.mail.host=smtp.one.test")) {
			JavaMailSenderImpl sender = context.getBean(JavaMailSenderImpl.class);
			assertTrue(sender instanceof DynamicJavaMailSenderImpl);
			// No port was configured, so the sender reports -1.
			assertEquals(-1, sender.getPort());
			// Changes to the MailProperties bean after startup are expected to show through the
			// sender's getters without rebuilding it.
			context.getBean(MailProperties.class).setHost("smtp.two.test");
			context.getBean(MailProperties.class).setPort(2525);
			assertEquals("smtp.two.test", sender.getHost());
			assertEquals(2525, sender.getPort());
		}
	}
}
