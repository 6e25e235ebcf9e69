/*
 * Shows the company name and a contact block built from the CompanyInfo and ThemeInfo held by
 * BaseApplication, and sends the update check when check_update is clicked. Both objects are read
 * only in onCreate, so they must be set before this activity starts. A null CompanyInfo throws at
 * its first getter, while a null theme keeps the layout's colours.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.callback.VersionCallBack;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.evvovio.gnwca.util.Utils;
import com.evvovio.gnwcahhzs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：HostActivity
 */
public class HostActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host);
		CompanyInfo info = BaseApplication.getInstance().getAppCInfo();
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		TextView name = findViewById(R.id.name);
		name.setText(info.getCompanyname());
		if (null != theme) {
			name.setTextColor(color(theme.getTitlefontcolor(), Color.WHITE));
			name.setBackgroundColor(color(theme.getTitlebgcolor(), Color.DKGRAY));
		}
		// labels is paired with values by index, so it needs at least six entries in order:
		// linkman, telephone, mobile, csphone, faxphone, address. Example: only Li and 111 give
		// labels[0]+Li and labels[1]+111 on two lines, and trim drops the final newline.
		String[] labels = getResources().getStringArray(R.array.contact_labels);
		String[] values = { info.getLinkman(), info.getTelephone(), info.getMobile(),
				info.getCsphone(), info.getFaxphone(), info.getAddress() };
		StringBuilder contacts = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (null != values[i] && !"".equals(values[i])) {
				contacts.append(labels[i]).append(values[i]).append('\n');
			}
		}
		TextView text = findViewById(R.id.contacts);
		text.setText(contacts.toString().trim());
		// textColor is a shared static, so its value at onCreate time decides the contact colour.
		text.setTextColor(Color.parseColor(GrobalVar.textColor));
		findViewById(R.id.check_update).setOnClickListener(this);
	}

	/**
	 * Null or empty falls back to defaultColor. Anything else must be a valid colour string or
	 * parseColor throws.
	 */
	private static int color(String value, int defaultColor) {
		return null == value || "".equals(value) ? defaultColor : Color.parseColor(value);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", BaseApplication.getInstance().getCompanyCode());
		HttpAnsyncTask task = new HttpAnsyncTask("JSON", new VersionCallBack(this, null));
		task.execute(Utils.appendUrl("/api/company.php?action=getversion"), "GET",
				params, null, VersionResult.class);
	}
}
