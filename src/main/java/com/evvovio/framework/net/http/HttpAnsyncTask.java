/*
 * Runs one HTTP request on AsyncTask's worker thread and reports to a HttpReqCallBackHandler on
 * the main thread: onBegin first, onProgressUpdate during a file download, then onSucess or
 * onFailure. Query parameters are URL-encoded onto the address, and any status but 200 counts as
 * failure. The tip field carries failure text from the worker thread to onPostExecute, and a null
 * tip means success.
 */
package com.evvovio.framework.net.http;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 类名称：HttpAnsyncTask execute(url, method, params, file, resultClass)，有 file 时下载到 file
 */
public class HttpAnsyncTask extends AsyncTask<Object, Integer, Object> {
	private HttpReqCallBackHandler handler;
	private String tip;

	public HttpAnsyncTask(String type, HttpReqCallBackHandler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		handler.onBegin();
	}

	/**
	 * The argument types are url String, method String, Map<String,String> or null, File or null,
	 * and a Class that is read only when the File is null. A wrong type throws ClassCastException,
	 * which the catch turns into tip.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object... args) {
		try {
			StringBuilder url = new StringBuilder((String) args[0]);
			if (null != args[2]) {
				for (Map.Entry<String, String> e : ((Map<String, String>) args[2]).entrySet()) {
					// Example: base ...?action=getinfo with {code: hhzs} becomes
					// ...?action=getinfo&code=hhzs. A base without '?' gets '?' before the first
					// pair and '&' before later ones.
					url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setRequestMethod((String) args[1]);
			// getResponseCode sends the request, so connection errors such as ConnectException
			// also surface here.
			if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				if (null != args[3]) {
					return save(in, (File) args[3], conn.getContentLength());
				}
				Object result = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), (Class<?>) args[4]);
				// Gson gives null for an empty body, while {} still yields a non-null bean.
				if (null == result) {
					throw new IOException("empty answer from " + url);
				}
				return result;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// toString gives class name plus message, e.g. java.io.IOException: HTTP 500.
			tip = e.toString();
			return null;
		}
	}

	/**
	 * Overwrites file and returns it. Percent is done*100/length in long arithmetic, so 4096 of
	 * 8192 bytes gives 50 and large files do not overflow.
	 */
	private File save(InputStream in, File file, int length) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// getContentLength is -1 when the length is unknown, so no progress is sent and
				// the division never sees zero.
				if (length > 0) {
					publishProgress((int) (done * 100 / length));
				}
			}
		} finally {
			// Closed on failure too, and the IOException then reaches doInBackground's catch.
			out.close();
		}
		return file;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handler.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (null == tip) {
			handler.onSucess(result);
		} else {
			handler.onFailure(tip);
		}
	}
}
