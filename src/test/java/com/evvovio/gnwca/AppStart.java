/*
 * Helpers that drive the real activities under Robolectric, shared with AppTest by static import,
 * plus one run that prints each outcome. Network work runs on AsyncTask threads while callbacks
 * queue on the main looper, so each helper waits with until, which sleeps and idles the looper in
 * turn. start, checkUpdate and download each return what the user would see next, or null when the
 * step ended in a toast.
 */
package com.evvovio.gnwca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.StartActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwcahhzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * The app's start, as a user runs it against stubs/server.py: prints what it shows, presses "check update"
 * and "yes". target/device/appinfo.db keeps the app's cache between runs; the tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Polls up to 200 times every 50 ms, about ten seconds, and returns quietly on timeout,
	 * leaving callers to read whatever state exists. Idling the main looper is what lets
	 * onPostExecute and posted callbacks run.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static HostActivity start() throws InterruptedException {
		StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
		until(launcher::isFinishing);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// No started intent means the launcher finished without moving on, as after a failed or
		// empty answer with no cache.
		return null == next ? null : Robolectric.buildActivity(HostActivity.class, next).setup().get();
	}

	static AlertDialog checkUpdate(HostActivity host) throws InterruptedException {
		host.findViewById(R.id.check_update).performClick();
		return afterCheck();
	}

	/**
	 * Takes the dialog showing when the check starts and waits for it to close. ProgressDialog is
	 * an AlertDialog, so if no answer dialog opened, the latest alert is still that dialog, which
	 * showApp reads as a toast outcome.
	 */
	static AlertDialog afterCheck() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles so that work posted by the button listener, such as starting the next activity,
		// runs before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent download(Intent intent) throws InterruptedException {
		Activity downLoad = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
		until(downLoad::isFinishing);
		return shadowOf(downLoad).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void run() throws Exception {
		// The saved file is copied in before any helper opens the database. Afterwards the helper
		// is closed so SQLite has finished writing, and the file is copied back even when showApp
		// throws.
		File saved = new File("target/device/appinfo.db");
		File db = RuntimeEnvironment.getApplication().getDatabasePath("appinfo.db");
		if (saved.exists()) {
			db.getParentFile().mkdirs();
			Files.copy(saved.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try {
			showApp();
		} finally {
			AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
			saved.getParentFile().mkdirs();
			Files.copy(db.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void showApp() throws Exception {
		HostActivity host = start();
		if (null == host) {
			System.out.println("Launcher finished, toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		CompanyInfo info = BaseApplication.getInstance().getAppCInfo();
		System.out.printf("HostActivity shows:%n  %s%n  %s%n  (the app holds longtitude %s, latitude %s)%n",
				text(host, R.id.name), text(host, R.id.contacts).replace("\n", "\n  "), info.getLongtitude(),
				info.getLatitude());
		AlertDialog dialog = checkUpdate(host);
		if (dialog instanceof ProgressDialog) {
			System.out.println("Update check, toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		System.out.println("Update check, dialog: " + shadowOf(dialog).getTitle() + " -> yes");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The intent started by the positive button carries the bd bundle that DownLoadActivity
		// reads.
		Intent install = download(shadowOf(host).getNextStartedActivity());
		System.out.println(null == install ? "Download failed, toast: " + ShadowToast.getTextOfLatestToast()
				: "Installer: " + install.getType() + " " + install.getData() + ", " + new File(install.getData().getPath())
						.length() + " bytes");
	}
}
