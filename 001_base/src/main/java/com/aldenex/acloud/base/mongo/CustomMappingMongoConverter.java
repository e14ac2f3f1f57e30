/*
 * Extends the mapping converter so that a map written through writeMapInternal can get its _id
 * from its id key; all other conversion is inherited unchanged.
 */
package com.aldenex.acloud.base.mongo;

import com.mongodb.DBObject;

import java.util.Map;

import org.springframework.data.mapping.context.MappingContext;
import org.springframework.data.mongodb.core.convert.DbRefResolver;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoPersistentEntity;
import org.springframework.data.mongodb.core.mapping.MongoPersistentProperty;
import org.springframework.data.util.TypeInformation;

/**
 * 写入Map时，若Map中含有"id"而没有"_id"，则以"id"的值作为"_id"。
 */
public class CustomMappingMongoConverter extends MappingMongoConverter {

	public CustomMappingMongoConverter(DbRefResolver dbRefResolver,
			MappingContext<? extends MongoPersistentEntity<?>, MongoPersistentProperty> mappingContext) {
		super(dbRefResolver, mappingContext);
	}

	@Override
	protected DBObject writeMapInternal(Map<Object, Object> obj, DBObject dbo, TypeInformation<?> propertyType) {
		super.writeMapInternal(obj, dbo, propertyType);
		// Checked after the superclass has written the entries, so a map that already has an _id
		// key keeps it, and the id key is still written as an ordinary field. A null id value is
		// copied too, since containsKey only tests presence.
		if (!dbo.containsField("_id") && obj.containsKey("id")) {
			dbo.put("_id", obj.get("id"));
		}
		return dbo;
	}
}
