/*
 * Supplies a CustomMappingMongoConverter as the MappingMongoConverter bean when Spring Data
 * MongoDB is on the classpath. The converter resolves DBRefs through a DefaultDbRefResolver on the
 * injected MongoDbFactory and uses the shared MongoMappingContext. It also applies the
 * application's CustomConversions, so it needs all of these beans to exist.
 */
package com.aldenex.acloud.base.autoconfigure.mongo;

import com.aldenex.acloud.base.mongo.CustomMappingMongoConverter;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.convert.CustomConversions;
import org.springframework.data.mongodb.core.convert.DbRefResolver;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

/**
 * <pre>
 * new MappingMongoConverter生效关键：mongoDbFactory, mongoMappingContext
 * </pre>
 */
@Configuration
@ConditionalOnClass(name = "org.springframework.data.mongodb.core.convert.MappingMongoConverter") //有引入依赖才生效
public class MappingMongoConverterAutoConfiguration {

	@Bean
    public MappingMongoConverter mappingMongoConverter(MongoDbFactory mongoDbFactory,MongoMappingContext mongoMappingContext,
    		BeanFactory beanFactory, CustomConversions customConversions) {
		DbRefResolver dbRefResolver = new DefaultDbRefResolver(mongoDbFactory);
		CustomMappingMongoConverter converter = new CustomMappingMongoConverter(dbRefResolver, mongoMappingContext);
		// The custom conversions must be set here; without them, registered type converters would
		// not be applied when documents are read or written.
		converter.setCustomConversions(customConversions);
		return converter;
	} 
}
