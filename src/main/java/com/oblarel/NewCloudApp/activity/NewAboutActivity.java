/*
 * AboutActivity variant that keeps WeChat state in its own statics. getfront does nothing.
 * getwxcode returns WX_CODE once and clears it along with the pending flag. getwxpay saves the
 * return URL only when it is non-empty.
 */
package com.oblarel.NewCloudApp.activity;

/**
 * 标签区以外的页面（广告链接、微信支付返回页），与 AboutActivity 相同的页面设置和 "app"，
 * 不改变 AboutActivity.webView，微信的值放在自己的静态变量里
 */
public class NewAboutActivity extends AboutActivity {

	public static boolean isWXLogin = false;
	public static String WX_CODE;
	public static boolean iswxpay = false;
	public static String returnurl;
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";

	@Override
	void getfront() {
	}

	@Override
	void getwxlogin() {
		isWXLogin = true;
	}

	@Override
	String getwxcode() {
		String code = WX_CODE;
		// A null code leaves isWXLogin set, so a later call can still pick up the code.
		if (code != null) {
			WX_CODE = null;
			isWXLogin = false;
		}
		return code;
	}

	@Override
	void getwxpay(String outtradeno, String attach, String url) {
		WX_Outtradeno = outtradeno;
		WX_attach = attach;
		if (url != null && url.length() > 0) {
			returnurl = url;
			iswxpay = true;
		}
	}
}
