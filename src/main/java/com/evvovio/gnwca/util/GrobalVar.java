/*
 * Mutable static settings read at call time; tests repoint serverUrl at a mock server.
 */
package com.evvovio.gnwca.util;

/**
 * 类名称：GrobalVar 服务器地址和主题颜色
 */
public class GrobalVar {
	public static String serverUrl = "http://localhost:8080";
	public static String textColor = "#333333";
	public static String selectColor = "#1E88E5";
	public static String unselectColor = "#9E9E9E";
}
