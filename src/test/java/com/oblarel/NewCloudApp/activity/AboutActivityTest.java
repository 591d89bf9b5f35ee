/*
 * Robolectric tests of the tab page screen and of what its page asks for through the "app" bridge.
 * setUp prepares the host, resets BaseActivity.isExit and marks the app as not on its first run.
 * Each test launches the launcher screen and reaches the front page through the static
 * AboutActivity.webView. That view wraps a platform WebView, reached with getView, whose shadow
 * records loads, history and the registered bridge. Since no page really loads, loaded() plays a
 * finished load.
 */
package com.oblarel.NewCloudApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.oblarel.NewCloudApp.host.AppHost;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The first tab's page screen and what its page asks through "app". */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	static final String SITE = "http://www.appmaker.example/app/37100/";
	static final String HOME = SITE + "index.html";
	/**
	 * A single back key-down event, reused by every test.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	Application app;
	SharedPreferences headbar;

	@Before
	public void setUp() {
		AppHost.prepare();
		app = RuntimeEnvironment.getApplication();
		headbar = app.getSharedPreferences("headbar", 0);
		// The flag is static, so one test's exit would otherwise carry over into the next.
		BaseActivity.isExit = false;
		// not the first run: the splash stays until the page has loaded
		app.getSharedPreferences("first", 0).edit().putBoolean("isfrist", false).commit();
	}

	static ShadowWebView web(WebView view) {
		return shadowOf((android.webkit.WebView) view.getView());
	}

	static AppBridge page() {
		return (AppBridge) web(AboutActivity.webView).getJavascriptInterface("app");
	}

	/**
	 * Calls onPageFinished with the last loaded URL, then idles so the UI updates it posted can
	 * run.
	 */
	static void loaded() {
		WebView view = AboutActivity.webView;
		view.getWebViewClient().onPageFinished(view, web(view).getLastLoadedUrl());
		AppHost.idle();
	}

	@Test
	public void pageLoadsHidesSplashAndStaysInFrontPerTab() {
		ZitianNewsActivity a = AppHost.launch().get();
		WebView first = AboutActivity.webView;
		assertEquals(HOME, web(first).getLastLoadedUrl());
		assertTrue(first.getSettings().getJavaScriptEnabled());
		assertTrue(first.getSettings().getDomStorageEnabled());
		// The splash stays visible until the front page's first load finishes.
		assertEquals(View.VISIBLE, ZitianNewsActivity.releativeviewpager.getVisibility());
		loaded();
		assertEquals(View.GONE, ZitianNewsActivity.releativeviewpager.getVisibility());
		assertEquals(HOME, AboutActivity.myPageTitle);

		a.radio_news.performClick();
		assertEquals(SITE + "news.html", web(AboutActivity.webView).getLastLoadedUrl());
		// Returning to the first tab reuses the same instance, which becomes front again.
		a.radio_first.performClick();
		assertSame(first, AboutActivity.webView);

		// within the cache time the next start's page comes from the cache first
		AppHost.launch();
		// This follows from isgetcache being false on this launch.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, AboutActivity.webView.getSettings().getCacheMode());
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowser() {
		AppHost.launch();
		android.webkit.WebView view = (android.webkit.WebView) AboutActivity.webView.getView();
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		shadowOf(app).clearNextStartedActivities();
		// A link on the same host stays in the view and starts nothing. Another host returns true
		// and starts an ACTION_VIEW intent for the link.
		assertFalse(client.shouldOverrideUrlLoading(view, SITE + "a.html"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(view, "http://other.example/a.html"));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://other.example/a.html", browser.getDataString());
	}

	@Test
	public void pageChangesTitleBarsAndButtons() {
		AppHost.launch();
		AppBridge p = page();
		p.setmaintitle("我的页面");
		p.getmaintitle(false);
		p.getTopvisible(false);
		p.getBottomvisible("0");
		p.getimageset("0");
		p.getbackimage(true);
		p.getclosetextview(true);
		p.closetext("关闭");
		p.getreleativebar(true);
		p.gettopmenu();
		// Idling runs whatever the bridge calls posted to the main looper before the views are
		// checked.
		AppHost.idle();
		assertEquals("我的页面", BaseActivity.maintitle.getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.maintitle.getVisibility());
		assertEquals(View.GONE, BaseActivity.iv_title.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_bottom.getVisibility());
		assertEquals(View.INVISIBLE, BaseActivity.releativeivset.getVisibility());
		assertEquals(View.VISIBLE, BaseActivity.back_image.getVisibility());
		assertEquals(View.VISIBLE, BaseActivity.closetextview.getVisibility());
		assertEquals("关闭", ZitianNewsActivity.textcolse.getText().toString());
		assertEquals(View.GONE, ZitianNewsActivity.releativebar.getVisibility());
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_right.getVisibility());

		// getTop and getBottom each show one bar and hide the other.
		p.getTop();
		AppHost.idle();
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.GONE, ZitianNewsActivity.layout_bottom.getVisibility());
		p.getBottom();
		AppHost.idle();
		assertEquals(View.GONE, ZitianNewsActivity.layout_top.getVisibility());
		assertEquals(View.VISIBLE, ZitianNewsActivity.layout_bottom.getVisibility());
	}

	@Test
	public void badgesSetByPagesComeBackAtNextStart() {
		AppHost.launch();
		// Badge index and count lists are comma-separated in matching order. A count of "0" hides
		// that badge. The values are kept across launches.
		page().getqipaos("1", "5");
		AppHost.idle();
		assertEquals("5", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		page().getqipaos("2,3", "3,0");

		AppHost.launch();
		assertEquals("5", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		assertEquals("3", BaseActivity.textviews.get(2).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(2).getVisibility());
		assertEquals(View.GONE, BaseActivity.releatives.get(3).getVisibility());
	}

	@Test
	public void closeButtonAndBackKeyModeGoBackToPageStart() {
		ZitianNewsActivity a = AppHost.launch().get();
		ShadowWebView shadow = web(AboutActivity.webView);
		shadow.pushEntryToHistory(HOME);
		shadow.pushEntryToHistory(SITE + "a.html");
		// With back-key mode "1", back reloads the page's start URL instead of stepping back. Once
		// that load finishes, the history is cleared.
		page().setBackKeyUseTypes("1");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(HOME, web(AboutActivity.webView).getLastLoadedUrl());
		loaded();
		assertFalse(AboutActivity.webView.canGoBack());

		AboutActivity.webView.loadUrl(SITE + "b.html");
		// The close button also reloads the start URL.
		BaseActivity.closetextview.performClick();
		assertEquals(HOME, web(AboutActivity.webView).getLastLoadedUrl());
	}

	@Test
	public void cookiesClearedOnExitOnlyWhenPageAsked() {
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie(HOME, "sid=1");
		ZitianNewsActivity a = AppHost.launch().get();
		// Two back presses exit the app. Cookies survive unless the page called setcookie("1"); in
		// that case exiting clears them and stores an empty "cookie" preference.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(a.isFinishing());
		assertEquals("sid=1", cookies.getCookie(HOME));

		BaseActivity.isExit = false;
		a = AppHost.launch().get();
		page().setcookie("1");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(a.isFinishing());
		assertNull(cookies.getCookie(HOME));
		assertEquals("", headbar.getString("cookie", null));
	}

	@Test
	public void advertLinkOpensNewAboutActivityLeavingTabPage() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/wta");
		dir.mkdirs();
		File picture = new File(dir, "advert.png");
		Files.copy(Paths.get("src/main/res/drawable/zitian.png"), picture.toPath());
		String link = "http://www.appmaker.example/advert.html";
		// The stored "size" equals the picture's length, and this is the setup under which the
		// launch shows the advert with a countdown of "5".
		app.getSharedPreferences("filename", 0).edit().putLong("size", picture.length())
				.putString("iconlinks", link).commit();
		ZitianNewsActivity a = AppHost.launch().get();
		AppHost.idle();
		assertEquals(View.VISIBLE, a.releativeadver.getVisibility());
		assertEquals("5", a.advertext.getText().toString());
		a.image.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), intent.getComponent().getClassName());
		a.radio_first.performClick();
		WebView tab = AboutActivity.webView;

		// The advert link opens in a separate screen with its own WebView and bridge. The front
		// tab page stays the same instance.
		NewAboutActivity advert = Robolectric.buildActivity(NewAboutActivity.class, intent).setup().get();
		assertEquals(link, web(advert.mwebView).getLastLoadedUrl());
		assertNotNull(web(advert.mwebView).getJavascriptInterface("app"));
		assertNotSame(tab, advert.mwebView);
		assertSame(tab, AboutActivity.webView);
	}
}
