/*
 * Handles the theme response, the last step before the main screen. compare merges the server's
 * ThemeInfo with the cached theme row. Changed or first-seen icon URLs are queued in cacheData
 * under keys "one" to "six", null colours are taken from the cache, and the text and menu colours
 * go to GrobalVar. The merged theme then replaces the cached row and is set on BaseApplication.
 * nullTheme does the same from the cached row alone when the server sends no theme or the request
 * fails. Both paths start HostActivity and finish the current Activity, which the Context must
 * therefore be; only a failure with no cached row ends without opening it.
 */
package com.evvovio.gnwca.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.evvovio.gnwca.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** 
 * 
 * 类名称：ThemeCallBack
 */ 
public class ThemeCallBack implements HttpReqCallBackHandler {
	/**
	 * Used for the database helper, toasts and starting HostActivity, and cast to Activity to
	 * finish the current screen.
	 */
	private Context context;
	/**
	 * Cached theme rows; only row 0 is read.
	 */
	private List<HashMap> arraylist;
	/**
	 * Keys "one" to "six" map the home, app, phone, map and more icons and the background image to
	 * URLs with their size suffix; the map is handed to BaseApplication in compare.
	 */
	private LinkedHashMap<String, String> cacheData = new LinkedHashMap<String, String>();

	public ThemeCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onFailure(String tip) {
		// A failed request falls back to the cached theme; with none, the tip is shown and the
		// activity closes without opening HostActivity.
		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		if (null != arraylist && arraylist.size() != 0) {
			nullTheme(arraylist);
		} else {
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
	}

	@Override
	public void onProgressUpdate(Integer percent) {

	}

	@Override
	public void onSucess(Object t) {
		Log.d("startApp", "steo 6: " + System.currentTimeMillis());
		ThemeResult res = (ThemeResult) t;
		// With no theme in the response, nullTheme is called even if the cache is empty; it still
		// opens HostActivity and leaves the GrobalVar colours as they were.
		if (null != res.getThemeinfo()) {
			compare(res.getThemeinfo());
		} else {
			arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
			nullTheme(arraylist);
		}
	}

	/**
	 * For each icon the server sends as non-empty, a URL that differs from the cached one is
	 * queued for loading, and an equal one is set back from the cache. Example: cached homeiconurl
	 * "a.png" and server "b.png" put key "one" in cacheData, while server "a.png" queues nothing.
	 * An icon the server leaves empty is neither queued nor replaced.
	 */
	public void compare(ThemeInfo theme) {
		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		String homeIcon = theme.getHomeiconurl();
		String appIcon = theme.getAppiconurl();
		String phoneIcon = theme.getPhoneiconurl();
		String mapIcon = theme.getMapiconurl();
		String moreIcon = theme.getMoreiconurl();
		String bgImage = theme.getBgimageurl();
		if (null != arraylist && arraylist.size() != 0) {
			// The cached row was already read into arraylist, so clearing the table here does not
			// affect the comparisons below.
			AppInfoDBHelper.getInstance(context).deleteAllTheme();
			if (null != homeIcon && !"".equals(homeIcon)) {
				// A missing cached value makes equals return false, so the icon is queued.
				if (!homeIcon.equals(arraylist.get(0).get("homeiconurl"))) {
					cacheData.put("one", Utils.appendImageUrl(homeIcon, "&imgs=30"));
				} else {
					theme.setHomeiconurl((String) arraylist.get(0).get(
							"homeiconurl"));
				}
			}
			if (null != appIcon && !"".equals(appIcon)) {
				if (!appIcon.equals(arraylist.get(0).get("appiconurl"))) {
					cacheData.put("two",
							Utils.appendImageUrl(appIcon + "&imgs=30"));
				} else {
					theme.setAppiconurl((String) arraylist.get(0).get(
							"appiconurl"));
				}
			}
			if (null != phoneIcon && !"".equals(phoneIcon)) {
				if (!phoneIcon.equals(arraylist.get(0).get("phoneiconurl"))) {
					cacheData.put("three",
							Utils.appendImageUrl(phoneIcon + "&imgs=30"));
				} else {
					theme.setPhoneiconurl((String) arraylist.get(0).get(
							"phoneiconurl"));
				}
			}
			if (null != mapIcon && !"".equals(mapIcon)) {
				if (!mapIcon.equals(arraylist.get(0).get("mapiconurl"))) {
					cacheData
							.put("four", Utils.appendImageUrl(mapIcon + "&imgs=30"));
				} else {
					theme.setMapiconurl((String) arraylist.get(0).get(
							"mapiconurl"));
				}
			}
			if (null != moreIcon && !"".equals(moreIcon)) {
				if (!moreIcon.equals(arraylist.get(0).get("moreiconurl"))) {
					cacheData.put("five",
							Utils.appendImageUrl(moreIcon + "&imgs=30"));
				} else {
					theme.setMoreiconurl((String) arraylist.get(0).get(
							"moreiconurl"));
				}
			}
			if (null != bgImage && !"".equals(bgImage)) {
				if (!bgImage.equals(arraylist.get(0).get("bgimageurl"))) {
					// Only the background image uses the larger "&imgs=400" size; the icons use
					// "&imgs=30".
					cacheData.put("six",
							Utils.appendImageUrl(bgImage + "&imgs=400"));
				} else {
					theme.setBgimageurl((String) arraylist.get(0).get(
							"bgimageurl"));
				}
			}
			// Colour fields the server leaves null are filled from the cached row; an empty string
			// from the server is kept as sent.
			if (null == theme.getTitlebgcolor()) {
			if (null != arraylist.get(0).get("titlebgcolor")) {
			theme.setTitlebgcolor((String)
			arraylist.get(0).get("titlebgcolor"));
			}
			}
			 if (null == theme.getTitlefontcolor()) {
				if (null != arraylist.get(0).get("titlefontcolor")) {
					theme.setTitlefontcolor((String) arraylist.get(
							0).get("titlefontcolor"));
				}

			}
			 if (null == theme.getUnselmenucolor()) {
				if (null != arraylist.get(0).get("unselmenucolor")) {
					theme.setUnselmenucolor((String) arraylist.get(
							0).get("unselmenucolor"));
				}
			}
			 if (null == theme.getSelmenucolor()) {
				if (null != arraylist.get(0).get("selmenucolor")) {
					theme.setSelmenucolor((String) arraylist.get(0)
							.get("selmenucolor"));
				}
			}
			 if (null == theme.getFontcolor()) {
				if (null != arraylist.get(0).get("fontcolor")) {
					theme.setFontcolor((String) arraylist.get(0).get(
							"fontcolor"));
				}
			}
			 if (null == theme.getTextbgcolor()) {
				if (null != arraylist.get(0).get("textbgcolor")) {
					theme.setTextbgcolor((String) arraylist.get(0).get(
							"textbgcolor"));
				}
			}
			 if (null == theme.getTablebgcolor()) {
				if (null != arraylist.get(0).get("tablebgcolor")) {
					theme.setTablebgcolor((String) arraylist.get(0).get(
							"tablebgcolor"));
				}
			}
		} else {
			// No cached theme: every non-empty icon is queued, and the colours stay as the server
			// sent them.
			if (null != homeIcon && !"".equals(homeIcon)) {
				cacheData.put("one", Utils.appendImageUrl(homeIcon + "&imgs=30"));
			}
			if (null != appIcon && !"".equals(appIcon)) {
				cacheData.put("two", Utils.appendImageUrl(appIcon + "&imgs=30"));
			}
			if (null != phoneIcon && !"".equals(phoneIcon)) {
				cacheData.put("three",
						Utils.appendImageUrl(phoneIcon + "&imgs=30"));
			}
			if (null != mapIcon && !"".equals(mapIcon)) {
				cacheData.put("four", Utils.appendImageUrl(mapIcon + "&imgs=30"));
			}

			if (null != moreIcon && !"".equals(moreIcon)) {
				cacheData.put("five",
						Utils.appendImageUrl(moreIcon + "&imgs=30"));
			}
			if (null != bgImage && !"".equals(bgImage)) {
				cacheData.put("six",
						Utils.appendImageUrl(bgImage + "&imgs=400"));
			}
		}
		// GrobalVar is overwritten only with non-empty colours, so a blank value keeps the
		// previous one.
		if (null != theme.getFontcolor() && !theme.getFontcolor().equals("")) {
			GrobalVar.textColor = theme.getFontcolor();
		}
		if (null != theme.getSelmenucolor()
				&& !theme.getSelmenucolor().equals("")) {
			GrobalVar.selectColor = theme.getSelmenucolor();
		}
		if (null != theme.getUnselmenucolor()
				&& !theme.getUnselmenucolor().equals("")) {
			GrobalVar.unselectColor = theme.getUnselmenucolor();
		}
		BaseApplication.getInstance().setCacheImgs(cacheData);// 储存获取的图片
		// Cleared again right before insertTheme so the table holds one row, the merged theme.
		AppInfoDBHelper.getInstance(context).deleteAllTheme();// 删除所有的key
		BaseApplication.getInstance().setAppTheme(theme);
		AppInfoDBHelper.getInstance(context).insertTheme(0, theme);

		// The host screen is started first, then the current Activity is finished so it leaves the
		// back stack.
		Intent intent = new Intent(context, HostActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * Rebuilds the whole theme from cached row 0 without network data; cacheData is not touched,
	 * so no images are queued for loading.
	 */
	private void nullTheme(List<HashMap> arraylist){
		if (arraylist != null && arraylist.size() != 0) {
			ThemeInfo theme = new ThemeInfo();
			theme.setHomeiconurl((String) arraylist.get(0).get("homeiconurl"));
			theme.setAppiconurl((String) arraylist.get(0).get("appiconurl"));
			theme.setPhoneiconurl((String) arraylist.get(0).get("phoneiconurl"));
			theme.setMapiconurl((String) arraylist.get(0).get("mapiconurl"));
			theme.setMoreiconurl((String) arraylist.get(0).get("moreiconurl"));
			theme.setBgimageurl((String) arraylist.get(0).get("bgimageurl"));

			theme.setTitlebgcolor((String) arraylist.get(0).get("titlebgcolor"));
			theme.setTitlefontcolor((String) arraylist.get(0).get(
					"titlefontcolor"));
			theme.setFontcolor((String) arraylist.get(0).get("fontcolor"));
			theme.setTextbgcolor((String) arraylist.get(0).get("textbgcolor"));
			theme.setTablebgcolor((String) arraylist.get(0).get("tablebgcolor"));
			theme.setUnselmenucolor((String) arraylist.get(0).get("unselmenucolor"));
			theme.setSelmenucolor((String) arraylist.get(0).get("selmenucolor"));

			BaseApplication.getInstance().setAppTheme(theme);

			if (null != theme.getFontcolor()
					&& !theme.getFontcolor().equals("")) {
				GrobalVar.textColor = theme.getFontcolor();
			}
			if (null != theme.getSelmenucolor()
					&& !theme.getSelmenucolor().equals("")) {
				GrobalVar.selectColor = theme.getSelmenucolor();
			}
			if (null != theme.getUnselmenucolor()
					&& !theme.getUnselmenucolor().equals("")) {
				GrobalVar.unselectColor = theme.getUnselmenucolor();
			}
		}
		

		// Reached whether or not the list had a row, so HostActivity opens even when no theme was
		// set.
		Intent intent = new Intent(context, HostActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	
	}
}
