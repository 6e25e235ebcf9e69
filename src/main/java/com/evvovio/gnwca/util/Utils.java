/*
 * Builds addresses by plain concatenation, so paths must start with / and serverUrl must not end
 * with one.
 */
package com.evvovio.gnwca.util;

/**
 * 类名称：Utils
 */
public class Utils {

	public static String appendUrl(String path) {
		return GrobalVar.serverUrl + path;
	}

	public static String appendImageUrl(String url) {
		return appendUrl(url);
	}

	public static String appendImageUrl(String url, String suffix) {
		return appendImageUrl(url + suffix);
	}
}
