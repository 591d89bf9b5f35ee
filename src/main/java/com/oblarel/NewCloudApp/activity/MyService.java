/*
 * On each start command, checks the "filename" preferences. When xml equals "xml" (ignoring case),
 * runs GetXmlTask with xmlname, XmlDataRootUrl and XmlVersions. The task calls
 * ProgressDialogActivity.getXml in the background and then clears the flag. onBind returns null,
 * so the service cannot be bound.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * 随应用启动的服务：版本检查留下静默更新（"filename" 中 xml 为 "xml"）时，在后台下载指定的xml文件
 */
public class MyService extends Service {

	private static final String FILENAME = "filename";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences preferences = getSharedPreferences(FILENAME, MODE_PRIVATE);
		if (preferences.getString("xml", "").equalsIgnoreCase("xml")) {
			new GetXmlTask().execute(preferences.getString("xmlname", ""),
					preferences.getString("XmlDataRootUrl", ""), preferences.getString("XmlVersions", ""));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class GetXmlTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = ProgressDialogActivity.getXml(MyService.this, params[0], params[1], params[2]);
			SharedPreferences.Editor editor = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
			// The flag is cleared whether or not getXml succeeded, so a failed download is not
			// started again on the next start command.
			editor.putString("xml", "");
			editor.commit();
			return result;
		}
	}
}
