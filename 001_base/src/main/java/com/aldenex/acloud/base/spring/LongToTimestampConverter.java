/*
 * Turns epoch milliseconds into a java.sql.Timestamp for Spring type conversion; a null source
 * fails when it is unboxed.
 */
package com.aldenex.acloud.base.spring;

import java.sql.Timestamp;

import org.springframework.core.convert.converter.Converter;

public class LongToTimestampConverter implements Converter<Long, Timestamp> {

    @Override
    public Timestamp convert(Long source) {
        return new Timestamp(source);
    }

}
