/*
 * Launcher with no layout that requests the company info for the code in resources. It hands the
 * parsed CompanyResult, or the failure text, to LoginCallBack. The address becomes
 * /api/company.php?action=getinfo&code=<code> on the server.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.bean.CompanyResult;
import com.evvovio.gnwca.callback.LoginCallBack;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：StartActivity
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", BaseApplication.getInstance().getCompanyCode());
		HttpAnsyncTask task = new HttpAnsyncTask("JSON", new LoginCallBack(this));
		task.execute(Utils.appendUrl("/api/company.php?action=getinfo"), "GET",
				params, null, CompanyResult.class);
	}
}
