/*
 * Parses and formats date-times with the fixed pattern yyyy-MM-dd HH:mm:ss, for both java.time
 * LocalDateTime and legacy Date. The DateTimeFormatter constants are immutable and shared. Each
 * Date method instead builds a fresh SimpleDateFormat, because that class is not thread-safe.
 * isBetween parses its bounds with the same pattern.
 */
package com.aldenex.acloud.base.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtil {
	public static final String ISO_DATE_TIME_24_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String ISO_DATE_24_FORMAT = "yyyy-MM-dd";
	public static final String ISO_TIME_24_FORMAT = "HH:mm:ss";

	public static final DateTimeFormatter ISO_DATE_TIME_24 = DateTimeFormatter.ofPattern(ISO_DATE_TIME_24_FORMAT);
	public static final DateTimeFormatter ISO_DATE_24 = DateTimeFormatter.ofPattern(ISO_DATE_24_FORMAT);
	public static final DateTimeFormatter ISO_TIME_24 = DateTimeFormatter.ofPattern(ISO_TIME_24_FORMAT);

	public static LocalDateTime parseDateTime(String str) {
		// Text must match the full pattern; a date without its time part throws
		// DateTimeParseException.
		return LocalDateTime.parse(str, ISO_DATE_TIME_24);
	}
	
    public static Date parseDateTimeJdk6(String str) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_TIME_24_FORMAT);
    	try {
    		return dateFormat.parse(str);
    	} catch(ParseException e) {
    		// Only the parser message is kept, so the error offset and the original exception are
    		// not passed on.
    		throw new IllegalArgumentBaseException(e.getMessage());
    	}
    }

	public static String format(LocalDateTime dateTime) {
		return dateTime.format(ISO_DATE_TIME_24);
	}
	
	public static String format(Date dateTime, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(dateTime);
	}
	
	 public static String formatDateTime(Date dateTime) {
	    	SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_TIME_24_FORMAT);
	    	return dateFormat.format(dateTime);
	    }

	public static LocalDateTime getCurrentDateTime() {
		return LocalDateTime.now();
	}
	
	public static boolean isBetween(String startTime, String endTime, String datetime) {
		return isBetween(startTime, endTime, parseDateTime(datetime));
	}
	
	/**
	 * Both bounds are exclusive, so a datetime equal to the start or the end gives false; the
	 * bounds are parsed again on every call.
	 */
	public static boolean isBetween(String startTime, String endTime, LocalDateTime datetime) {
		return datetime.isAfter(parseDateTime(startTime)) && datetime.isBefore(parseDateTime(endTime));
	}
}
