/*
 * Handles the company-info response and then chains the theme request. onSucess passes the
 * server's CompanyInfo to compare. compare rewrites the cached image and info rows, fills blank
 * fields from the previous cache via switchValuse, publishes the result to BaseApplication and
 * starts a theme request answered by ThemeCallBack. When the server sends no company info or the
 * request fails, setValues rebuilds the info from the first cached row and starts the same theme
 * request; with no cached row a toast is shown and the activity closes. The Context is cast to
 * Activity, so it must be one.
 */
package com.evvovio.gnwca.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.bean.CompanyGallery;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.CompanyResult;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.Utils;
import com.evvovio.gnwcahhzs.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名称：LoginCallBack
 */
public class LoginCallBack implements HttpReqCallBackHandler {
	/**
	 * Used for the database helper, toasts and the theme request, and cast to Activity to finish
	 * the screen, so it must be an Activity.
	 */
	private Context context;
	private List<HashMap> arraylist;
	/**
	 * Cached info rows; only row 0 is read, as the fallback source for missing fields.
	 */
	private List<HashMap> arrayinfo;
	/**
	 * Insertion-ordered keys "home0", "home1", … mapped to each main image URL with "&imgs=400"
	 * appended; the whole map is handed to BaseApplication in compare.
	 */
	private LinkedHashMap<String, String> cacheData = new LinkedHashMap<String, String>();

	public LoginCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onFailure(String tip) {
		// A failed request falls back to the info cached by an earlier run; only when that cache
		// is empty does the error tip end the activity.
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
		if (null != arrayinfo & arrayinfo.size() != 0) {
			setValues(arrayinfo);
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
		Log.d("startApp", "steo 4: " + System.currentTimeMillis());
		CompanyResult res = (CompanyResult) t;
		// With company info present, compare carries on the startup chain; otherwise the cached
		// row is used as in onFailure, but the toast shows R.string.data_empty.
		if (null != res.getCompanyinfo()) {
			compare(res.getCompanyinfo());
		} else {
			arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
			if (null != arrayinfo & arrayinfo.size() != 0) {
				setValues(arrayinfo);
			} else {
				Toast.makeText(context, R.string.data_empty,
						Toast.LENGTH_SHORT).show();
				((Activity) context).finish();
			}
		}

	}

	/**
	 * Both outer branches put every server image into cacheData and the image table, in server
	 * order; the cached count only decides whether switchValuse runs. Example: 3 cached rows and 5
	 * new images give extra = 2, so the first loop writes home0..home2 and the second writes
	 * home3..home4; 5 cached and 3 new give extra = -2, and the third loop writes home0..home2.
	 */
	public void compare(CompanyInfo mainImageAndText) {
		arraylist = AppInfoDBHelper.getInstance(context).getImgsByType();
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
		int cachedSize = arraylist.size();
		int newSize = mainImageAndText.getMainimages().size();
		if (null != arraylist && cachedSize != 0) {
			// The old image rows are cleared first so the table ends up holding exactly the
			// server's list rather than a mix of old and new.
			AppInfoDBHelper.getInstance(context).deleteAllImgs();
			int extra = newSize - arraylist.size();
			if (extra > 0) {// 后台数据比缓存数据多
				for (int i = 0; i < cachedSize; i++) {
					cacheData.put("home" + i, Utils.appendImageUrl(
							mainImageAndText.getMainimages().get(i)
									.getImageurl(), "&imgs=400"));
					AppInfoDBHelper.getInstance(context).insertimgs(
							mainImageAndText.getMainimages().get(i));
				}
				for (int i = 0; i < extra; i++) {
					cacheData.put("home" + (cachedSize + i), Utils.appendImageUrl(
							mainImageAndText.getMainimages().get(cachedSize + i)
									.getImageurl(), "&imgs=400"));
					AppInfoDBHelper.getInstance(context).insertimgs(
							mainImageAndText.getMainimages().get(cachedSize + i));
				}
				// Backfilling runs only when image rows were cached, and it reads
				// arrayinfo.get(0), so the info table must hold at least one row at this point.
				switchValuse(mainImageAndText);
			} else if (extra <= 0) {// 后台数据比缓存数据少或相等
				for (int i = 0; i < newSize; i++) {
					cacheData.put("home" + i, Utils.appendImageUrl(
							mainImageAndText.getMainimages().get(i)
									.getImageurl(), "&imgs=400"));
					AppInfoDBHelper.getInstance(context).insertimgs(
							mainImageAndText.getMainimages().get(i));
				}
				switchValuse(mainImageAndText);
			}
		} else {
			for (int i = 0; i < newSize; i++) {
				cacheData.put("home" + i, Utils.appendImageUrl(
						mainImageAndText.getMainimages().get(i).getImageurl(),
						"&imgs=400"));
				AppInfoDBHelper.getInstance(context).insertimgs(
						mainImageAndText.getMainimages().get(i));
			}
		}
		BaseApplication.getInstance().setCacheImgs(cacheData);// 储存获取的图片
		// The info table is wiped and rewritten after switchValuse, so the stored row 0 already
		// carries any backfilled fields.
		AppInfoDBHelper.getInstance(context).deleteAll();// 删除所有的key
		BaseApplication.getInstance().setAppCInfo(mainImageAndText);
		AppInfoDBHelper.getInstance(context)
				.insertInfo(0, mainImageAndText);// 储存获取的文字
		Log.d("startApp", "steo 5: " + System.currentTimeMillis());
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", BaseApplication.getInstance().getCompanyCode());

		// The theme request gets the same context; ThemeCallBack continues the startup and opens
		// HostActivity.
		HttpAnsyncTask task = new HttpAnsyncTask("JSON", new ThemeCallBack(
				context));
		task.execute(Utils.appendUrl("/api/company.php?action=gettheme"), "GET",
				params, null, ThemeResult.class);

	}

	/**
	 * Fills each field the server left null from cached row 0 and keeps server values that are
	 * set. A coordinate counts as missing when its int cast is 0, so a server 0.7 is missing too,
	 * and a cached "116.4" would replace it. A cached value that is not a number makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	public void switchValuse(CompanyInfo mainImageAndTexts) {
		if (null == mainImageAndTexts.getCompanyname()) {
			if (null != arrayinfo.get(0).get("companyname")) {
				mainImageAndTexts.setCompanyname((String) arrayinfo.get(0).get(
						"companyname"));
			}
		}
		if (null == mainImageAndTexts.getShortname()) {
			if (null != arrayinfo.get(0).get("shortname")) {
				mainImageAndTexts.setShortname((String) arrayinfo.get(0).get(
						"shortname"));
			}
		}
		if (null == mainImageAndTexts.getTelephone()) {
			if (null != arrayinfo.get(0).get("telephone")) {
				mainImageAndTexts.setTelephone((String) arrayinfo.get(0).get(
						"telephone"));
			}
		}
		if (null == mainImageAndTexts.getMobile()) {
			if (null != arrayinfo.get(0).get("mobile")) {
				mainImageAndTexts.setMobile((String) arrayinfo.get(0).get(
						"mobile"));
			}
		}
		if (null == mainImageAndTexts.getCsphone()) {
			if (null != arrayinfo.get(0).get("csphone")) {
				mainImageAndTexts.setCsphone((String) arrayinfo.get(0).get(
						"csphone"));
			}
		}
		if (null == mainImageAndTexts.getFaxphone()) {
			if (null != arrayinfo.get(0).get("faxphone")) {
				mainImageAndTexts.setFaxphone((String) arrayinfo.get(0).get(
						"faxphone"));
			}
		}
		if (null == mainImageAndTexts.getLinkman()) {
			if (null != arrayinfo.get(0).get("linkman")) {
				mainImageAndTexts.setLinkman((String) arrayinfo.get(0).get(
						"linkman"));
			}
		}
		if (null == mainImageAndTexts.getWapurl()) {
			if (null != arrayinfo.get(0).get("wapurl")) {
				mainImageAndTexts.setWapurl((String) arrayinfo.get(0).get(
						"wapurl"));
			}
		}
		if (0 == (int) mainImageAndTexts.getLongtitude()) {
			if (null != arrayinfo.get(0).get("longtitude")
					&& !"".equals(arrayinfo.get(0).get("longtitude"))) {
				mainImageAndTexts.setLongtitude(Double.parseDouble((String) arrayinfo
						.get(0).get("longtitude")));
			}
		}
		if (0 == (int) mainImageAndTexts.getLatitude()) {
			if (null != arrayinfo.get(0).get("latitude")
					&& !"".equals(arrayinfo.get(0).get("latitude"))) {
				mainImageAndTexts.setLatitude(Double.parseDouble((String) arrayinfo
						.get(0).get("latitude")));
			}
		}
	}

	/**
	 * Builds a CompanyInfo entirely from cached row 0, publishes it, then issues the same theme
	 * request that compare issues.
	 */
	public void setValues(List<HashMap> arrayinfo) {
		CompanyInfo info = new CompanyInfo();
		info.setCompanyname((String) arrayinfo.get(0).get("companyname"));
		info.setShortname((String) arrayinfo.get(0).get("shortname"));
		info.setCode((String) arrayinfo.get(0).get("code"));
		info.setKeyword((String) arrayinfo.get(0).get("keyword"));
		info.setDescription((String) arrayinfo.get(0).get("description"));
		info.setAddress((String) arrayinfo.get(0).get("address"));
		info.setTelephone((String) arrayinfo.get(0).get("telephone"));
		info.setMobile((String) arrayinfo.get(0).get("mobile"));
		info.setCsphone((String) arrayinfo.get(0).get("csphone"));
		info.setFaxphone((String) arrayinfo.get(0).get("faxphone"));
		info.setLinkman((String) arrayinfo.get(0).get("linkman"));
		info.setWapurl((String) arrayinfo.get(0).get("wapurl"));
		// Latitude is parsed only when a non-empty longtitude is cached, so the two coordinates
		// are expected to be stored together.
		if (null != arrayinfo.get(0).get("longtitude")
				&& !arrayinfo.get(0).get("longtitude").equals("")) {
			info.setLongtitude(Double.parseDouble((String) arrayinfo.get(0).get(
					"longtitude")));
			info.setLatitude(Double.parseDouble((String) arrayinfo.get(0).get(
					"latitude")));
		}

		AppInfoDBHelper.getInstance(context).getImgsByType();

		BaseApplication.getInstance().setAppCInfo(info);
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", BaseApplication.getInstance().getCompanyCode());
		HttpAnsyncTask task = new HttpAnsyncTask("JSON", new ThemeCallBack(
				context));
		task.execute(Utils.appendUrl("/api/company.php?action=gettheme"), "GET",
				params, null, ThemeResult.class);

	}
}
