/*
 * Robolectric tests against a MockWebServer that answers each request with the next queued
 * response, in order. startWith queues bodies and runs the launcher, so the first body answers
 * getinfo and the second gettheme. Several tests start twice in one test so the second run can be
 * checked against what the first left in the database cache. Bodies are written with single
 * quotes, which answer turns into double quotes before queuing.
 */
package com.evvovio.gnwca;

import static com.evvovio.gnwca.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.callback.VersionCallBack;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.evvovio.gnwcahhzs.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Later tests edit this string by exact text replacement, so changing its spacing or values
	 * breaks them.
	 */
	private static final String INFO = "{'companyinfo':{'companyname':'Acme','telephone':'111','linkman':'Li',"
			+ "'longtitude':120.5,'latitude':30.5,'mainimages':[{'imageurl':'/a.jpg'}]}}";
	private static final String THEME = "{'themeinfo':{'titlefontcolor':'#112233','fontcolor':'#445566'}}";
	/**
	 * Theme title colour as an int, compared with TextView.getCurrentTextColor.
	 */
	private static final int TITLE = Color.parseColor("#112233");
	private MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws IOException {
		server.start();
		// server.url("") ends in /, which is stripped so that Utils.appendUrl paths join with a
		// single slash.
		GrobalVar.serverUrl = server.url("").toString().replaceAll("/$", "");
	}

	@After
	public void tearDown() throws IOException {
		server.shutdown();
	}

	private HostActivity startWith(String... answers) throws InterruptedException {
		answer(answers);
		return start();
	}

	private void answer(String... answers) {
		for (String body : answers) {
			server.enqueue(new MockResponse().setBody(body.replace('\'', '"')));
		}
	}

	private static int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void startShowsCompanyInThemeColours() throws Exception {
		HostActivity host = startWith(INFO, THEME);
		assertEquals("Acme", text(host, R.id.name));
		assertTrue(text(host, R.id.contacts).contains("111"));
		assertEquals(TITLE, color(host, R.id.name));
		assertEquals(Color.parseColor("#445566"), color(host, R.id.contacts));
		// takeRequest returns requests in arrival order. code=hhzs comes from the company_code
		// string resource.
		assertEquals("/api/company.php?action=getinfo&code=hhzs", server.takeRequest().getPath());
		assertEquals("/api/company.php?action=gettheme&code=hhzs", server.takeRequest().getPath());
	}

	@Test
	public void secondStartTakesCacheOnlyForWhatServerLeavesOut() throws Exception {
		startWith(INFO, THEME);
		// The second info answer sets telephone to 222 and longtitude to 121.5 and drops linkman
		// and latitude. The test expects the new values, Li and 30.5 from the cache, and the
		// cached title colour, since this theme lacks titlefontcolor.
		HostActivity host = startWith(INFO.replace("111", "222").replace("120.5", "121.5")
				.replace("'linkman':'Li',", "").replace("'latitude':30.5,", ""), "{'themeinfo':{'fontcolor':'#778899'}}");
		assertTrue(text(host, R.id.contacts).contains("222"));
		assertTrue(text(host, R.id.contacts).contains("Li"));
		CompanyInfo info = BaseApplication.getInstance().getAppCInfo();
		assertEquals(121.5, info.getLongtitude(), 0);
		assertEquals(30.5, info.getLatitude(), 0);
		assertEquals(TITLE, color(host, R.id.name));
		assertEquals(Color.parseColor("#778899"), color(host, R.id.contacts));
	}

	@Test
	public void offlineStartShowsCache() throws Exception {
		startWith(INFO, THEME);
		// With the server down each request fails with a connection error, yet the host still
		// shows the cached name and title colour.
		server.shutdown();
		HostActivity host = start();
		assertEquals("Acme", text(host, R.id.name));
		assertEquals(TITLE, color(host, R.id.name));
	}

	@Test
	public void failedAnswerWithoutCacheToastsTipAndFinishes() throws Exception {
		// A 500 fails doInBackground's status check, so the toast is exactly the IOException text.
		// <html> passes that check and fails in Gson.
		server.enqueue(new MockResponse().setResponseCode(500));
		assertNull(start());
		assertEquals("java.io.IOException: HTTP 500", ShadowToast.getTextOfLatestToast());
		assertNull(startWith("<html>"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("JsonSyntaxException"));
	}

	@Test
	public void answerWithoutCompanyTakesCacheElseToastsDataEmpty() throws Exception {
		// {} parses to a CompanyResult with null companyinfo, which HttpAnsyncTask treats as
		// success. With no cache the toast is data_empty, and after a full start the cached name
		// and colour appear instead.
		assertNull(startWith("{}"));
		assertEquals(BaseApplication.getInstance().getString(R.string.data_empty), ShadowToast.getTextOfLatestToast());
		startWith(INFO, THEME);
		HostActivity host = startWith("{}", "{}");
		assertEquals("Acme", text(host, R.id.name));
		assertEquals(TITLE, color(host, R.id.name));
	}

	@Test
	public void updateCheckBranches() throws Exception {
		HostActivity host = startWith(INFO, THEME);
		// Version 2 leads to the update dialog and version 1 to the latest-version toast, measured
		// against the installed version code.
		answer("{'result':1,'version':2,'packageurl':'http://host/new.apk'}");
		AlertDialog dialog = checkUpdate(host);
		assertEquals(host.getString(R.string.found_newapp_update), shadowOf(dialog).getTitle());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://host/new.apk", intent.getBundleExtra("bd").getString("url"));

		boolean[] cancelled = { false };
		answer("{'result':1,'version':2}");
		// Runs the check directly to pass a cancel callback, which the negative button is expected
		// to call.
		new HttpAnsyncTask("JSON", new VersionCallBack(host, () -> cancelled[0] = true))
				.execute(GrobalVar.serverUrl + "/v", "GET", null, null, VersionResult.class);
		press(afterCheck(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(cancelled[0]);

		answer("{'result':1,'version':1}");
		checkUpdate(host);
		assertEquals(host.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
		// result 0 makes the toast show the server's error text. After shutdown it shows the
		// connection exception's text.
		answer("{'result':0,'error':'no such code'}");
		checkUpdate(host);
		assertEquals("no such code", ShadowToast.getTextOfLatestToast());
		server.shutdown();
		checkUpdate(host);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
	}

	@Test
	public void downloadSavesPackageAndStartsInstaller() throws Exception {
		// The body is saved as update.apk, and the installer intent points at that file, so
		// reading it back gives the same bytes.
		server.enqueue(new MockResponse().setBody("package bytes"));
		Bundle bd = new Bundle();
		bd.putString("url", server.url("/new.apk").toString());
		Intent install = download(new Intent().putExtra("bd", bd));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("package bytes", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
	}

	@Test
	public void writePreferencesStoresMac() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// writePreferences stores the value in the verinfo preferences file under the key verinfo.
		new VersionCallBack(activity, null).writePreferences("00:11:22");
		assertEquals("00:11:22", activity.getSharedPreferences("verinfo", 0).getString("verinfo", null));
	}
}
