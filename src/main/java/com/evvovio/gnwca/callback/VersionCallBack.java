/*
 * Handles the app-version check response and drives the update prompt. The constructor shows a
 * progress dialog at once, and onFailure and onSucess both cancel it. When the check succeeds and
 * the server version is above BaseApplication's version code, a dialog opens: its positive button
 * starts DownLoadActivity with the package URL. Its negative button, or an up-to-date version,
 * calls InterfaceCheckUpdate.afterCancel so the caller can continue.
 */
package com.evvovio.gnwca.callback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwcahhzs.R;

public class VersionCallBack implements HttpReqCallBackHandler {
	private Context context;
	private ProgressDialog pd;
	/**
	 * May be null; each call to it is guarded, so null just skips the follow-up.
	 */
	private InterfaceCheckUpdate intAfterCheck;
	public VersionCallBack(Context context, InterfaceCheckUpdate intAfterCheck) {
		this.context = context;
		this.intAfterCheck = intAfterCheck;
		// The dialog appears as soon as the object is built, so it should be created when the
		// request starts and on the UI thread.
		pd = new ProgressDialog(context);
		pd.setMessage("检查更新中,请稍后…");
		pd.show();
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onFailure(String tip) {
		pd.cancel();
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onProgressUpdate(Integer percent) {

	}

	@Override
	public void onSucess(Object t) {
		final VersionResult result = (VersionResult) t;
		if (result != null) {
			// A result of 1 marks a successful check; any other value shows the server's error
			// text and makes no follow-up call.
			if (1 == result.getResult()) {
				if (BaseApplication.getInstance().getVersionCode() < result
						.getVersion()) {
					AlertDialog.Builder ab = new AlertDialog.Builder(context);
					ab.setTitle(R.string.found_newapp_update);
					ab.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface di, int i) {
									if (null != intAfterCheck) {
										intAfterCheck.afterCancel();
									}
								}

							});
					ab.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface di, int i) {
									Intent intent = new Intent(context,
											DownLoadActivity.class);
									Bundle bd=new Bundle();
							        // The package URL travels under key "url" inside a Bundle
							        // stored as extra "bd"; this path does not call afterCancel.
							        bd.putString("url", result.getPackageurl());
							        intent.putExtra("bd", bd);
									context.startActivity(intent);
								}
							});
					ab.show();
				} else {
					Toast.makeText(context, R.string.latest_version,
							Toast.LENGTH_SHORT).show();
					if (null != intAfterCheck) {
						intAfterCheck.afterCancel();
					}
				}
			} else {
				Toast.makeText(context, result.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		pd.cancel();
	}

	/**
	 * Stores the given string under key "verinfo" in the private preferences file "verinfo";
	 * commit writes synchronously.
	 */
	public void writePreferences(String mac) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"verinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = mSharedPreferences.edit();
		spe.putString("verinfo", mac);
		spe.commit();
	}

	/**
	 * Lets the caller resume its flow when no update is taken: after the user declines, or when
	 * the app is already current.
	 */
	public static interface InterfaceCheckUpdate {

		public void afterCancel();

	}


}
