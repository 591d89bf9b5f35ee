/*
 * Builds an About screen in code: a centred vertical column holding a Back button that closes the
 * screen, the app name string, and "版本：" followed by ZitianNewsActivity.local_version_name.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;

/** 侧栏的“关于”：应用名称和版本，可返回 */
public class GuanyuActivity extends Activity {

	TextView appname;
	TextView versionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		Button back = new Button(this);
		back.setText(getResources().getString(R.string.back));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		appname = new TextView(this);
		appname.setText(getResources().getString(R.string.appname));
		versionname = new TextView(this);
		// The static field is read once, at creation; if it is unset, string concatenation shows
		// "null".
		versionname.setText("版本：" + ZitianNewsActivity.local_version_name);
		layout.addView(back);
		layout.addView(appname);
		layout.addView(versionname);
		setContentView(layout);
	}
}
