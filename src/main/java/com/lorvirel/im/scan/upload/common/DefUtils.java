package com.lorvirel.im.scan.upload.common;

public class DefUtils {

	public static String addZero(int len, int length) {
		String result = String.valueOf(len);
		int strlen = result.length();
		for(int i = 0; i < length - strlen; i++) {
			result = "0" + result;
		}
		return result;
	}

}
