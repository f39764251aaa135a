/*
 * Serializable record of one image's string attributes, with plain getters and setters. At class
 * initialization a static block reflects over the declared fields and stores, under each
 * lower-cased field name, the public setter whose parameter type matches the field, so other code
 * can check a name with isImageInfoKey and set that field through
 * getImageInfoKey(name).invoke(info, value). Lookups do not lower-case their argument, so callers
 * must pass names already in lower case.
 */
package com.lorvirel.im.http.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImageInfo implements Serializable {

	private String bar_code;
	private String image_main_Index;
	private String client_No;
	private String dept_no;
	private String scan_user_id;
	private String business_series;
	private String business_type;
	private String file_id;
	private String document_id;
	private String image_type;
	private String docTypeName;
	private String image;
	private String docTypeModuleName;
	private String image_id;
	private String scanTime;
	private String page_no;
	private String mime;
	private String URL;
	/**
	 * An int field separate from the String page_no; nothing here keeps them in step, and pageNo
	 * defaults to 0 while page_no defaults to null.
	 */
	private int pageNo;
	private String frontBackPage;
	private String filePath;
	private String fileName;
	
	
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFrontBackPage() {
		return frontBackPage;
	}

	public void setFrontBackPage(String frontBackPage) {
		this.frontBackPage = frontBackPage;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Filled once by the static block below; static initializers run in textual order, so this map
	 * already exists when the block runs.
	 */
	private static Map<String, Method> keys = new HashMap<String, Method>();
	
	// Maps each lower-cased field name to its setter.
	static {
		Field[] fields = ImageInfo.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				String fieldsName = fields[i].getName();
				// Builds "set" plus the name with its first letter upper-cased: image_main_Index
				// becomes setImage_main_Index, stored under "image_main_index"; URL becomes
				// setURL, stored under "url".
				StringBuilder setMethodNameString = new StringBuilder("set").append(fieldsName.substring(0,1).toUpperCase()).append(fieldsName.substring(1));
				// Matching uses the field's exact type, so pageNo finds setPageNo(int); the static
				// field keys also matches the public static setKeys(Map), so "keys" ends up in the
				// map too.
				Method method = ImageInfo.class.getMethod(setMethodNameString.toString(), fields[i].getType());
				// Two fields differing only in case would share a key, and the later one would
				// overwrite the earlier; the current field names do not collide.
				keys.put(fields[i].getName().toLowerCase(), method);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				// A field without a matching public setter is skipped after its stack trace is
				// printed, leaving it unreachable by name.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Case-sensitive: "URL" returns false, while "url" returns true.
	 */
	public static boolean isImageInfoKey(String name) {
		return keys.containsKey(name);
	}
	
	public static Method getImageInfoKey(String name) {
		return keys.get(name);
	}
	
	/**
	 * Returns the live map, so changes by a caller affect every later lookup.
	 */
	public static Map<String, Method> getKeys() {
		return keys;
	}

	/**
	 * Replaces the map for all callers at once.
	 */
	public static void setKeys(Map<String, Method> keys) {
		ImageInfo.keys = keys;
	}

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public String getImage_main_Index() {
		return image_main_Index;
	}

	public void setImage_main_Index(String image_main_Index) {
		this.image_main_Index = image_main_Index;
	}

	public String getClient_No() {
		return client_No;
	}

	public void setClient_No(String client_No) {
		this.client_No = client_No;
	}

	public String getDept_no() {
		return dept_no;
	}

	public void setDept_no(String dept_no) {
		this.dept_no = dept_no;
	}

	public String getScan_user_id() {
		return scan_user_id;
	}

	public void setScan_user_id(String scan_user_id) {
		this.scan_user_id = scan_user_id;
	}
	
	public String getBusiness_series() {
		return business_series;
	}

	public void setBusiness_series(String business_series) {
		this.business_series = business_series;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getDocument_id() {
		return document_id;
	}

	public void setDocument_id(String document_id) {
		this.document_id = document_id;
	}

	public String getImage_type() {
		return image_type;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public String getDocTypeName() {
		return docTypeName;
	}

	public void setDocTypeName(String docTypeName) {
		this.docTypeName = docTypeName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDocTypeModuleName() {
		return docTypeModuleName;
	}

	public void setDocTypeModuleName(String docTypeModuleName) {
		this.docTypeModuleName = docTypeModuleName;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getScanTime() {
		return scanTime;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}
	
	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	
	
}
