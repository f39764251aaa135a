/*
 * Holds string codes for status, content, check-out and image-store results, plus one shared map,
 * all as static constants.
 */
package com.lorvirel.im.http.model;

import java.util.HashMap;
import java.util.Map;

public class Constant {

	/**
	 * Several codes share the value "0" (STATUS_NO_AVAILABLE, CONTENT_ATTRIBUTE,
	 * IMAGE_STORE_SUCCESS), so a string comparison cannot tell them apart.
	 */
	public static final String STATUS_AVAILABLE = "1";
	public static final String STATUS_NO_AVAILABLE = "0";
	public static final String CONTENT_ATTRIBUTE = "0";
	public static final String CONTENT_YES = "1";
	public static final String CONTENT_YES_DOWLOAD = "2";
	public static final String CHECK_OUT = "Y";
	public static final String CHECK_IN = "N";
	public static final String QUERYTYPE = "QUERYTYPE";
	public static final String CHECKFLAG = "CHECKFLAG";
	
	public static final String FILE_IS_NOT_EXIST = "-9";
	public static final String IMAGE_STORE_ERROR = "-10";
	public static final String IMAGE_STORE_SUCCESS = "0";

	
	/**
	 * Starts empty; final fixes only the reference, so any caller can add or change entries, and
	 * HashMap gives no synchronization for concurrent writers.
	 */
	public static final Map<String, String > IMAGETYPE = new HashMap<String, String>();
}
