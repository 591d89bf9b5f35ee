/*
 * Downloads configuration XML files behind a progress dialog that cannot be cancelled, using an
 * AsyncTask, then closes itself; a failure shows a toast first. getXml is static and takes a
 * Context, so it can run without this screen. It fetches every file before writing any, then
 * stores the version and sets ZitianNewsActivity.isResume.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.oblarel.NewCloudApp.utility.HttpDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新配置：显示进度框下载指定的xml文件，主界面回到前台时重新读取设置
 */
public class ProgressDialogActivity extends Activity {

	/**
	 * Name of the preferences file where XmlVersions is stored.
	 */
	private static final String FILENAME = "filename";
	ProgressDialog progressDialog;
	String xmlname, XmlVersions, XmlDataRootUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xmlname = getIntent().getStringExtra("xmlname");
		XmlVersions = getIntent().getStringExtra("XmlVersions");
		XmlDataRootUrl = getIntent().getStringExtra("XmlDataRootUrl");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在更新配置，请稍候…");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new GetXmlTask().execute();
	}

	class GetXmlTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// The network and file work runs here, off the main thread.
			return getXml(ProgressDialogActivity.this, xmlname, XmlDataRootUrl, XmlVersions);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (!result) {
				Toast.makeText(ProgressDialogActivity.this, "配置更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	/**
	 * 下载以逗号分隔的xml文件（XmlDataRootUrl + 文件名）到存储卡上应用的xml目录，保存XmlVersions，
	 * 并让主界面重新读取设置；有文件下载失败时不写入，保留原来的版本
	 */
	public static boolean getXml(Context context, String xmlname, String XmlDataRootUrl, String XmlVersions) {
		try {
			// Example: "a.xml, b.xml" becomes "a.xml" and "b.xml" after trimming, each fetched
			// from XmlDataRootUrl + name. The root is joined with no separator, so it must end
			// with "/". A null xmlname throws here and is caught, so the method returns false.
			String[] names = xmlname.split(",");
			List<String> datas = new ArrayList<String>();
			for (int i = 0; i < names.length; i++) {
				names[i] = names[i].trim();
				String data = HttpDataUtils.getJsonData(XmlDataRootUrl + names[i]);
				// A null response counts as a failure, and throwing skips all the writes below.
				if (data == null) {
					throw new IOException(XmlDataRootUrl + names[i]);
				}
				datas.add(data);
			}
			File dir = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/xml");
			dir.mkdirs();
			// Writing starts only after every download succeeded. If a write fails part way,
			// earlier files stay replaced, but the version is not saved.
			for (int i = 0; i < names.length; i++) {
				FileOutputStream out = new FileOutputStream(new File(dir, names[i]));
				try {
					out.write(datas.get(i).getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			Log.i("getXml", "xml update failed: " + e);
			return false;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
		editor.putString("XmlVersions", XmlVersions);
		// commit writes synchronously. It runs only when every file was written.
		editor.commit();
		// The main screen rereads its settings when this flag is set.
		ZitianNewsActivity.isResume = true;
		return true;
	}
}
