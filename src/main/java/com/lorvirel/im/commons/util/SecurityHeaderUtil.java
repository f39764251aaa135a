/*
 * Builds a one-entry header map carrying HTTP Basic authentication for the given credentials.
 */
package com.lorvirel.im.commons.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟用户的安全请求头
 *
 */
public class SecurityHeaderUtil {

	public static Map<String, String> getSecurityHttpHeader(String user, String password) {
		Map<String, String> headerMap = new HashMap<String, String>();
		String token = user + ":" + password;
		// Encodes user:password as UTF-8 then Base64; a null argument is concatenated as the text
		// null.
		headerMap.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
		return headerMap;
	}
}
