/*
 * Wraps the theme object under JSON key themeinfo; null when the key is missing.
 */
package com.evvovio.gnwca.bean;

public class ThemeResult {
	private ThemeInfo themeinfo;

	public ThemeInfo getThemeinfo() { return themeinfo; }
}
