/*
 * About screen: initWidget writes "V" followed by the app's version name, read through AbAppUtil,
 * into the version text, and a click on the back button finishes the activity.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.valvolor.R;

/**
 * 关于
 */
public class AboutActivity extends BaseFramentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout resource is handed to the base class's init together with the saved state
		// handled just above.
		init(R.layout.activity_about);
	}

	@Override
	protected void initResource() {
	}

	@Override
	protected void initWidget() {
		((TextView) findViewById(R.id.tv_version)).setText("V" + AbAppUtil.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
