/*
 * Left-pads the decimal text of an integer with zeros up to a length, e.g. addZero(7, 3) gives
 * "007".
 */
package com.lorvirel.im.scan.upload.common;

public class DefUtils {

	public static String addZero(int number, int length) {
		String result = String.valueOf(number);
		int strlen = result.length();
		for(int i = 0; i < length - strlen; i++) {
			result = "0" + result;
		}
		return result;
	}

}
