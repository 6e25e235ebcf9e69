/*
 * Update-check answer. The tests send result 1 with version and packageurl, or result 0 with
 * error.
 */
package com.evvovio.gnwca.bean;

public class VersionResult {
	private int result;
	private int version;
	private String packageurl;
	private String error;

	public int getResult() { return result; }
	public int getVersion() { return version; }
	public String getPackageurl() { return packageurl; }
	public String getError() { return error; }
}
