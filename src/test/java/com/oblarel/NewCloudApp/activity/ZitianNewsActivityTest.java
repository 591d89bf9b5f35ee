/*
 * Checks the launcher against settings in the "headbar" preferences and against a menu XML on
 * external storage. It covers top bar colour and height, which tabs show, the page each tab loads,
 * badges, the side menu and the back key. page() joins the tab host's current id and the URL last
 * loaded in the shared web view, for example the first tab's id plus " " + SITE + "index.html".
 * setUp resets BaseActivity.isExit because it is static and would otherwise carry over between
 * tests.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The launcher: start, tabs, 'more' panel, badges, side menu button, back key. */
@RunWith(RobolectricTestRunner.class)
public class ZitianNewsActivityTest {

	/**
	 * Prefix of every page address the tabs load.
	 */
	static final String SITE = "http://www.appmaker.example/app/37100/";
	Application app;
	SharedPreferences headbar;

	@Before
	public void setUp() {
		AppHost.prepare();
		app = RuntimeEnvironment.getApplication();
		headbar = app.getSharedPreferences("headbar", 0);
		BaseActivity.isExit = false;
	}

	static String page(ZitianNewsActivity a) {
		String id = a.getLocalActivityManager().getCurrentId();
		// Returns the current tab id, a space, then the last URL the shared web view loaded.
		return id + " " + shadowOf((android.webkit.WebView) AboutActivity.webView.getView()).getLastLoadedUrl();
	}

	@Test
	public void startAppliesSettingsShowsFirstPageAndAsksForShortcutOnce() {
		ZitianNewsActivity a = AppHost.launch().get();
		float scale = a.getResources().getDisplayMetrics().density;
		assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) ZitianNewsActivity.layout_top.getBackground()).getColor());
		// 48 dp converted to pixels with rounding: at density 1.0, 48 + 0.5 truncates to 48; at
		// 1.5, 72.5 truncates to 72.
		assertEquals((int) (48 * scale + 0.5f), ZitianNewsActivity.layout_top.getLayoutParams().height);
		assertEquals(Color.WHITE, ((ColorDrawable) a.radiogroup.getBackground()).getColor());
		assertEquals("关于", a.radio_about.getText().toString());
		assertEquals(View.VISIBLE, a.radio_about.getVisibility());
		// With the default tabs the more button stays hidden.
		assertEquals(View.GONE, a.radio_more.getVisibility());
		assertEquals("首页0 " + SITE + "index.html", page(a));

		// A second launch must not broadcast another install-shortcut request; counting every
		// broadcast proves exactly one was sent.
		AppHost.launch();
		int shortcuts = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				assertEquals(a.getString(R.string.appname), i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				shortcuts++;
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void startWithoutStorageShowsFirstPage() throws Exception {
		// A plain file used as the storage directory makes the menu XML unreadable, yet the first
		// page is still expected to load.
		File file = File.createTempFile("storage", null);
		file.deleteOnExit();
		ShadowEnvironment.setExternalStorageDirectory(file.toPath());
		ZitianNewsActivity a = AppHost.launch().get();
		assertEquals("首页0 " + SITE + "index.html", page(a));
	}

	@Test
	public void pageCacheIsRenewedOnlyAfterItsTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A timestamp 20 minutes old, in the format the app stores, is treated as stale, so the
		// cache is renewed and the time is rewritten.
		String old = format.format(new Date(System.currentTimeMillis() - 20 * 60 * 1000));
		headbar.edit().putString("time", old).commit();
		AppHost.launch();
		assertTrue(ZitianNewsActivity.isgetcache);
		String renewed = headbar.getString("time", "");
		assertNotEquals(old, renewed);

		// A launch right after finds a fresh time, so the cache is not renewed and the time is
		// unchanged.
		AppHost.launch();
		assertFalse(ZitianNewsActivity.isgetcache);
		assertEquals(renewed, headbar.getString("time", ""));
	}

	@Test
	public void tabOpensItsPage() {
		ZitianNewsActivity a = AppHost.launch().get();
		a.radio_produce.performClick();
		assertEquals("产品2 " + SITE + "product.html", page(a));
	}

	@Test
	public void overFiveTabsOnStorageGoUnderMoreWithTheirBadges() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/xml");
		dir.mkdirs();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><menu>");
		// Six rows named a to f, one more than the five tabs shown, so the sixth goes under the
		// more panel.
		for (String n : new String[] { "a", "b", "c", "d", "e", "f" }) {
			xml.append("<row name=\"" + n + "\" imgurl=\"\" weburl=\"" + SITE + n + ".html\"/>");
		}
		FileOutputStream out = new FileOutputStream(new File(dir, "myxml.xml"));
		out.write(xml.append("</menu>").toString().getBytes("UTF-8"));
		out.close();
		// index and countes are parallel comma lists of tab positions and badge counts; here a
		// single badge of 7.
		headbar.edit().putString("index", "5").putString("countes", "7").commit();

		ZitianNewsActivity a = AppHost.launch().get();
		assertEquals(a.getString(R.string.more), a.radio_more.getText().toString());
		assertEquals(View.GONE, a.releative.getVisibility());
		a.radio_more.performClick();
		assertEquals(View.VISIBLE, a.releative.getVisibility());
		assertEquals("f", a.radio_six.getText().toString());
		// The badge for that entry is expected at position 6 of the textviews list.
		assertEquals("7", BaseActivity.textviews.get(6).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(6).getVisibility());
		// Choosing a tab from the panel hides the panel and loads that tab, whose id ends in index
		// 5.
		a.radio_six.performClick();
		assertEquals(View.GONE, a.releative.getVisibility());
		assertEquals("f5 " + SITE + "f.html", page(a));
	}

	@Test
	public void badgesComeBackAtStart() {
		// Pairs position 1 with count 3 and position 2 with count 0; a zero count is expected to
		// keep its badge hidden.
		headbar.edit().putString("index", "1,2").putString("countes", "3,0").commit();
		AppHost.launch();
		assertEquals("3", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		assertEquals(View.GONE, BaseActivity.releatives.get(2).getVisibility());
	}

	@Test
	public void menuButtonOpensSideMenu() {
		ZitianNewsActivity a = AppHost.launch().get();
		BaseActivity.releativeivset.performClick();
		AppHost.idle();
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_right.getVisibility());
		assertEquals(View.VISIBLE, BaseActivity.layout_middle_top.getVisibility());
		// The list must use the activity's own listener object, not a copy.
		assertSame(a.listener, ZitianNewsActivity.right_listview.getOnItemClickListener());
		ListAdapter adapter = ZitianNewsActivity.right_listview.getAdapter();
		// Six side-menu entries, the first of which is checked by its text.
		assertEquals(6, adapter.getCount());
		assertEquals("关于我们", ((TextView) adapter.getView(0, null, ZitianNewsActivity.right_listview)).getText().toString());
	}

	@Test
	public void backGoesToFirstTabThenTwiceExits() {
		// Values that exiting is expected to blank.
		headbar.edit().putString("HeadBars", "0").putString("otherparam", "x").commit();
		ZitianNewsActivity a = AppHost.launch().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.radio_news.performClick();
		// The first back press from another tab returns to the first tab instead of exiting.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("首页0 " + SITE + "index.html", page(a));
		assertEquals(R.id.radio_first, a.radiogroup.getCheckedRadioButtonId());

		// On the first tab, the first back press only shows the press-again toast.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(a.getString(R.string.twoexit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The second back press finishes the screen, kills the process, stops MyService and
		// empties the saved headbar values.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("", headbar.getString("HeadBars", null));
		assertEquals("", headbar.getString("otherparam", null));
	}
}
