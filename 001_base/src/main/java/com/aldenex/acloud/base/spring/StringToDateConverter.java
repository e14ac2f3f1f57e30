/*
 * Parses text into a java.util.Date. Text that contains a space gets the date-time pattern; any
 * other text gets the configurable date-only pattern. Parse failures become Spring
 * ConversionExceptions.
 */
package com.aldenex.acloud.base.spring;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.converter.Converter;

public class StringToDateConverter implements Converter<String, Date> {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Date-only pattern, which setFormat can replace; it is not used when the input contains a
     * space.
     */
    private String format = "yyyy-MM-dd";

    @Override
    public Date convert(String source) {
        SimpleDateFormat dateFormat = getDateFormat(source);

        try {
            return dateFormat.parse(source);
        } catch (ParseException e) {
            // ConversionException is abstract, so an empty anonymous subclass is thrown, with the
            // source text as its message and the ParseException as its cause.
            throw new ConversionException(source, e) {
            };
        }
    }

    protected SimpleDateFormat getDateFormat(String source) {
        if (source.contains(" ") == true) {
            return new SimpleDateFormat(DATE_TIME_FORMAT);
        } else {
            return new SimpleDateFormat(format);
        }
    }

    public void setFormat(String format) {
        this.format = format;
    }

}
