/*
 * Describes the expected result of a remote call, either as a plain Class or as a reflective Type,
 * depending on which constructor or factory method was used. The other field stays null, and the
 * REST processors read isCollection to pick their request path.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.ResponseHandler;

import java.lang.reflect.Type;
import java.util.Collection;

import org.springframework.util.ClassUtils;

/**
 * 
 * @param <T> the target java type
 */
public class SimpleResponseHandler<T> implements ResponseHandler<T>
{
	
	private Class<T> responseType;
	private Type type;
	
	public SimpleResponseHandler(Class<T> responseType)
	{
		super();
		this.responseType = responseType;
	}
	
	public SimpleResponseHandler(Type type)
	{
		super();
		this.type = type;
	}
	
	public static <T> ResponseHandler<T> getResponseHandler(Class<T> responseType)
	{
		return new SimpleResponseHandler<>(responseType);
	}
	
	public static <T> ResponseHandler<T> getResponseHandler(Type type)
	{
		return new SimpleResponseHandler<>(type);
	}
	
	@Override
	public boolean isCollection()
	{
		// Any Type-based handler counts as a collection, so the GET and POST processors send it
		// down the generic-extractor path.
		if (type != null)
		{
			return true;
		}
		if (responseType != null)
		{
			// True for Collection or any subtype, e.g. ArrayList.class gives true and String.class
			// gives false.
			return ClassUtils.isAssignable(Collection.class, responseType);
		}
		// Reached only when null was passed to a constructor.
		return false;
	}
	
	/**
	 * @return responseType
	 */
	@Override
	public Class<T> getResponseType()
	{
		return responseType;
	}
	
	/**
	 * @return type
	 */
	@Override
	public Type getType()
	{
		return type;
	}
	
}
