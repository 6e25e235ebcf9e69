/*
 * Application object that keeps a static reference to itself plus the company info, theme and
 * image map shared between screens. getInstance returns null until onCreate has run.
 * getCompanyCode and getVersionCode read the string resource and package info each time they are
 * called.
 */
package com.evvovio.gnwca.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwcahhzs.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类名称：BaseApplication
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	/**
	 * Keeps insertion order. putAll adds new keys and replaces an existing key's value in its old
	 * position.
	 */
	private Map<String, String> cacheImgs = new LinkedHashMap<String, String>();
	private CompanyInfo appCInfo;
	private ThemeInfo appTheme;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void setCacheImgs(Map<String, String> imgs) {
		cacheImgs.putAll(imgs);
	}

	public CompanyInfo getAppCInfo() {
		return appCInfo;
	}

	public void setAppCInfo(CompanyInfo appCInfo) {
		this.appCInfo = appCInfo;
	}

	public ThemeInfo getAppTheme() {
		return appTheme;
	}

	public void setAppTheme(ThemeInfo appTheme) {
		this.appTheme = appTheme;
	}

	public String getCompanyCode() {
		return getString(R.string.company_code);
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
