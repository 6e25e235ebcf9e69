/*
 * Downloads the update package whose address arrives in the intent's bd bundle under url and shows
 * the percent on a ProgressBar. On success it opens the saved file with the package installer and
 * finishes. On failure it toasts the error text and finishes without starting anything.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwcahhzs.R;

import java.io.File;

/**
 * 类名称：DownLoadActivity
 */
public class DownLoadActivity extends Activity implements HttpReqCallBackHandler {
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		progress = findViewById(R.id.progress);
		String url = getIntent().getBundleExtra("bd").getString("url");
		// Fixed name in the app's external files folder, overwritten by each download.
		File file = new File(getExternalFilesDir(null), "update.apk");
		new HttpAnsyncTask("FILE", this).execute(url, "GET", null, file, null);
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onFailure(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onProgressUpdate(Integer percent) {
		progress.setProgress(percent);
	}

	@Override
	public void onSucess(Object t) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile((File) t), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
