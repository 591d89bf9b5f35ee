/*
 * Shows one tab's web page in a WebView with JavaScript, DOM storage and an "app" bridge.
 * Whichever instance was last resumed or re-opened is published through static fields, so other
 * screens can reach its WebView and start URL. The static fields also carry login and payment
 * state between the bridge and other screens; getwxcode hands a received code to the bridge once,
 * on resume, and then clears it.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面：在标签区里显示一个标签的网页，网页通过 "app" 调用应用的功能
 */
public class AboutActivity extends Activity {

	//前面的页面的WebView
	public static WebView webView;
	/**
	 * These statics are shared by every instance and every screen, and they last for the whole
	 * process, not for one page.
	 */
	public static boolean island = false;
	public static boolean isheadbar = true;
	public static String morebutton = "1";
	public static String myPageTitle;
	public static boolean isWXLogin = false;
	public static String WX_CODE;
	public static boolean iswxpay = false;
	public static String returnurl;
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	//前面的页面打开时的网址
	static String path;

	WebView mwebView;
	String weburl;
	AppBridge bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setpage();
	}

	//页面的设置：WebView、缓存模式、加载完成、"app"
	void setpage() {
		weburl = getIntent().getStringExtra("weburl");
		mwebView = new WebView(this);
		WebSettings settings = mwebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// When isgetcache is false, a cached copy is preferred over the network.
		if (ZitianNewsActivity.isgetcache) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mwebView.setWebViewClient(new WebViewClient() {
			//别的网站的网页不能调用 "app"，交给浏览器打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (url.startsWith("http") && !String.valueOf(uri.getHost()).equalsIgnoreCase(String.valueOf(Uri.parse(weburl).getHost()))) {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the front instance's load updates the title and the shared views. A
				// background tab finishing its load changes nothing.
				if (view == webView) {
					//回到首页后清除历史
					if (ZitianNewsActivity.isgoback) {
						ZitianNewsActivity.isgoback = false;
						view.clearHistory();
					}
					myPageTitle = view.getTitle();
					ZitianNewsActivity.getreleativeviewpager(true);
				}
			}
		});
		bridge = new AppBridge(this, mwebView);
		mwebView.addJavascriptInterface(bridge, "app");
		setContentView(mwebView);
		mwebView.loadUrl(weburl);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		weburl = intent.getStringExtra("weburl");
		// A reused instance takes the new URL and becomes the front page before loading it.
		getfront();
		mwebView.loadUrl(weburl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume makes this instance the front one, so switching tabs points webView and path
		// at the visible page.
		getfront();
		String code = getwxcode();
		if (code != null) {
			bridge.getwxcode(code);
		}
	}

	void getfront() {
		webView = mwebView;
		path = weburl;
	}

	//回到页面打开时的网址，加载完成后清除历史
	public static void getpath() {
		// Needs an instance to have been resumed first, because that is what sets webView and
		// path.
		webView.loadUrl(path);
	}

	void getwxlogin() {
		isWXLogin = true;
	}

	/**
	 * The code is handed out once. Clearing it stops the next resume from delivering it again.
	 */
	String getwxcode() {
		String code = WX_CODE;
		if (code != null) {
			WX_CODE = null;
			isWXLogin = false;
		}
		return code;
	}

	void getwxpay(String outtradeno, String attach, String url) {
		WX_Outtradeno = outtradeno;
		WX_attach = attach;
		// A null or empty URL still records the order number and attach, but leaves iswxpay and
		// returnurl as they were.
		if (url != null && url.length() > 0) {
			returnurl = url;
			iswxpay = true;
		}
	}
}
