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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The config update in front of the user: fetches the named xml files with a progress dialog, then
 * lets the main screen re-read its settings when it resumes.
 */
public class ProgressDialogActivity extends Activity {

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
	 * Fetches each of the comma-separated xml files (XmlDataRootUrl followed by its name) into the
	 * app's xml folder on storage, stores XmlVersions and marks the main screen for re-reading.
	 * Nothing is written and the stored version stays when a file can't be fetched.
	 */
	public static boolean getXml(Context context, String xmlname, String XmlDataRootUrl, String XmlVersions) {
		try {
			String[] names = xmlname.split(",");
			List<byte[]> datas = new ArrayList<byte[]>();
			for (int i = 0; i < names.length; i++) {
				names[i] = names[i].trim();
				datas.add(getFile(XmlDataRootUrl + names[i]));
			}
			File dir = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/xml");
			dir.mkdirs();
			for (int i = 0; i < names.length; i++) {
				FileOutputStream out = new FileOutputStream(new File(dir, names[i]));
				out.write(datas.get(i));
				out.close();
			}
		} catch (Exception e) {
			Log.i("getXml", "xml update failed: " + e);
			return false;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
		editor.putString("XmlVersions", XmlVersions);
		editor.commit();
		ZitianNewsActivity.isResume = true;
		return true;
	}

	private static byte[] getFile(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			byte[] data = in.readAllBytes();
			in.close();
			return data;
		} finally {
			conn.disconnect();
		}
	}
}
