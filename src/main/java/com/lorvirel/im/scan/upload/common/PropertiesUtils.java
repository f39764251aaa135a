/*
 * Looks up keys in classpath properties files by reloading the whole file into one shared static
 * map on every lookup. A lookup therefore always sees the file's current contents.
 */
package com.lorvirel.im.scan.upload.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesUtils {

	private static final Log log = LogFactory.getLog(PropertiesUtils.class);
	
	private static Map<Object, Object> propertiesMap=null;

	/**
	 * A fresh map replaces the old one before loading, so an IOException during load leaves it
	 * empty and every lookup returns null.
	 */
	private static void init(String fileName) {
		Properties pro = new Properties();
		InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(fileName);
		propertiesMap = new HashMap<Object, Object>();
		try {
			pro.load(in);
			propertiesMap.putAll(pro);
		} catch (IOException e) {
			log.error("初始化配置文件："+fileName+"失败，错误信息为："+e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized because each call rebuilds the shared map. This overload always reads
	 * cfg.properties.
	 */
	public static synchronized String getValues(String key) {
		init("cfg.properties");
		// A missing key gives null; otherwise the value is returned through toString.
		return (propertiesMap.get(key) == null) ? null : propertiesMap.get(key).toString();
	}

	public static synchronized String getValues(String fileName, String key) {
		init(fileName);
		return (propertiesMap.get(key) == null) ? null : propertiesMap.get(key).toString();
	}
}
