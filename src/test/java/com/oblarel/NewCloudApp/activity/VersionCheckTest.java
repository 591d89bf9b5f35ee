/*
 * Drives the start-up version check by handing GetVersionTask.onPostExecute an answer built from
 * the server's app record. It then checks the dialogs, the started activities and services, and
 * the saved config version. answer fetches the record, forces isTimeOut to "0", applies the given
 * field overrides and wraps the record as {"Table":[record]}. Each test must call launch first,
 * because answer and assertConfigFetched rely on controller, activity and prefs. Config fetches go
 * through ProgressDialogActivity or MyService, followed by AppHost.idle so their background work
 * completes.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.host.AppHost;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The version check at start and the config update it leads to, against the builder's stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/**
	 * Base address; answer appends the app query, and failedFetchKeepsOldConfig appends xml/ for
	 * the config files.
	 */
	static final String ROOT = "http://pack.appmaker.example:8181/";
	ActivityController<ZitianNewsActivity> controller;
	ZitianNewsActivity activity;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		AppHost.prepare();
	}

	private void launch() {
		controller = AppHost.launch();
		activity = controller.get();
		// The "filename" preferences hold XmlVersions, expected as "2.0" after a successful fetch
		// and "1.0" after a failed one.
		prefs = activity.getSharedPreferences("filename", Context.MODE_PRIVATE);
	}

	/** Hands the check the server's record for the app, unexpired, with the given fields changed. */
	private void answer(String... fields) throws Exception {
		// Takes the first row of Table and sets isTimeOut to "0" so that the expired-app dialog is
		// not chosen.
		JSONObject record = new JSONObject(HttpDataUtils.getJsonData(ROOT + "Default.aspx?type=app&id=37100"))
				.getJSONArray("Table").getJSONObject(0).put("isTimeOut", "0");
		// Fields are read as name-value pairs, for example ("version", "2.0", "UpgradeRemindInfo",
		// text) sets two fields. An odd count throws ArrayIndexOutOfBoundsException on the last
		// name.
		for (int i = 0; i < fields.length; i += 2) {
			record.put(fields[i], fields[i + 1]);
		}
		// Calls onPostExecute directly on the test thread and skips the background request; the
		// Table wrapper matches the shape of the server's answer.
		activity.new GetVersionTask().onPostExecute(new JSONObject().put("Table", new JSONArray().put(record)).toString());
	}

	private View dialogView(int id) {
		// Reads the latest dialog, so the answer that raises it must be given first.
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	private String dialogText(int id) {
		return ((TextView) dialogView(id)).getText().toString();
	}

	/** The fetched config is in place, and the resumed main screen shows the 'more' panel of its six tabs. */
	private void assertConfigFetched() {
		assertEquals("2.0", prefs.getString("XmlVersions", ""));
		// Pausing and resuming lets the main screen rebuild its tabs from the newly saved config.
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.radio_more.getVisibility());
		activity.radio_more.performClick();
		assertEquals(View.VISIBLE, activity.releative.getVisibility());
	}

	@Test
	public void firstStartShowsGuideThenExpiredDialog() {
		launch();
		// With no answer given, the check made at launch leaves the expired dialog showing.
		assertEquals(activity.getString(R.string.isTimeOut), dialogText(R.id.updatetext));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The confirm control is a group whose first child holds the button text.
		TextView confirm = (TextView) ((ViewGroup) dialogView(R.id.dialogconfirmupdate)).getChildAt(0);
		assertTrue(confirm.isShown());
		assertEquals(activity.getString(R.string.confirm), confirm.getText().toString());
		// The guide screen started on first start; clicking its content root is expected to finish
		// it.
		Intent guide = shadowOf(activity).getNextStartedActivity();
		TopicProductActivity topic = Robolectric.buildActivity(TopicProductActivity.class, guide).setup().get();
		((ViewGroup) topic.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(topic.isFinishing());
	}

	@Test
	public void newerVersionShowsUpgradeDialog() throws Exception {
		launch();
		answer("version", "2.0", "UpgradeRemindInfo", "请升级到2.0");
		assertEquals("请升级到2.0", dialogText(R.id.updatetext));
		// Confirming starts an intent whose data is the download address for the app.
		dialogView(R.id.dialogconfirmupdate).performClick();
		assertEquals("http://update.appupdate.example/DownLoad/37100/apk",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateDialogConfirmFetchesConfig() throws Exception {
		launch();
		// IsWifiUpdate "false" with UpdateMode "1" selects the path where the user confirms the
		// config update in a dialog.
		answer("IsWifiUpdate", "false", "UpdateMode", "1", "AlerText", "有新的配置");
		assertEquals("有新的配置", dialogText(R.id.updatetextviews));
		dialogView(R.id.releativereconfirm).performClick();
		ProgressDialogActivity progress = Robolectric
				.buildActivity(ProgressDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Lets the download complete so that the progress screen finishes itself.
		AppHost.idle();
		assertTrue(progress.isFinishing());
		assertConfigFetched();
	}

	@Test
	public void silentUpdateOnWifiFetchesInService() throws Exception {
		// Wi-Fi must be the active network before launch so that the check takes the silent path.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		launch();
		answer("IsWifiUpdate", "true", "UpdateMode", "3");
		// Runs the service from the intent the answer started; startCommand(0, 2) passes flags 0
		// and start id 2.
		Robolectric.buildService(MyService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 2);
		AppHost.idle();
		// After the service fetch, the "xml" preference is expected to be emptied.
		assertEquals("", prefs.getString("xml", null));
		assertConfigFetched();
	}

	@Test
	public void failedFetchKeepsOldConfig() throws Exception {
		launch();
		// The second file name does not exist on the server, so the fetch fails after the first
		// file. No file may remain, and the version must stay "1.0".
		Intent intent = new Intent(activity, ProgressDialogActivity.class).putExtra("xml", "xml")
				.putExtra("xmlname", "myxml.xml,nosuch.xml").putExtra("XmlVersions", "2.0")
				.putExtra("XmlDataRootUrl", ROOT + "xml/");
		Robolectric.buildActivity(ProgressDialogActivity.class, intent).setup();
		AppHost.idle();
		assertEquals("配置更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("1.0", prefs.getString("XmlVersions", ""));
		File fetched = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/xml/myxml.xml");
		assertFalse(fetched.exists());
		// isResume stays false, so the main screen does not rebuild from the failed fetch.
		assertFalse(ZitianNewsActivity.isResume);

		// a version check that gets no answer keeps the config fetched before
		fetched.getParentFile().mkdirs();
		// A config file is created by hand; a null answer to the check must leave it in place.
		assertTrue(fetched.createNewFile());
		activity.new GetVersionTask().onPostExecute(null);
		assertTrue(fetched.exists());
	}
}
