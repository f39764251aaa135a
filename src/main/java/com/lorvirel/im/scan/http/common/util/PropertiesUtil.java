/*
 * Loads a properties file from the classpath into one static map that all callers share.
 * getProfiles replaces that map with a new one and fills it. getValues then looks keys up in
 * whichever file was loaded last, and returns null if nothing has been loaded yet.
 */
package com.lorvirel.im.scan.http.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesUtil {

	private static final Log log = LogFactory.getLog(PropertiesUtil.class);
	/**
	 * A new HashMap is assigned on every getProfiles call, so a map returned by an earlier call is
	 * no longer the one getValues reads.
	 */
	private static Map map = null;

	private static void init(String propertiesURI) {
		Properties pro = new Properties();
		InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(propertiesURI);
		try {
			pro.load(in);
			// Every entry of the loaded file is copied into the shared map, so keys can be looked
			// up later through getValues.
			map.putAll(pro);
		} catch (IOException e) {
			log.error("初始化配置文件："+propertiesURI+"失败，错误信息为："+e);
		}finally{
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Map getProfiles(String propertiesURI) {
		map = new HashMap();
		init(propertiesURI);
		return map;
	}
	
	public static Object getValues(Object key)
    {
        if(map == null)
            return null;
        else
            return map.get(key);
    }	
	
	public static void main(String[] arg){
		Map map = PropertiesUtil.getProfiles("resoureceValidateSchema.properties");
		System.out.println(map.size());
	}
}
