/*
 * Calls the "app" JavaScript interface on the first tab's web view, then builds the wxapi screen
 * that the WeChat answer starts and checks the result. setUp clears earlier started activities so
 * that answer reads only the one started by the call. Login passes its code through the static
 * AboutActivity.WX_CODE, which the main screen hands to the page on resume and then clears.
 * Payment reports its result by toast and, when paid, opens NewAboutActivity.
 */
package com.oblarel.NewCloudApp.jiuwei37100.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.AppBridge;
import com.oblarel.NewCloudApp.activity.NewAboutActivity;
import com.oblarel.NewCloudApp.activity.ZitianNewsActivity;
import com.oblarel.NewCloudApp.host.AppHost;
import com.oblarel.NewCloudApp.jiuwei37100.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** WeChat login and pay asked by the first tab's page, answered through the wxapi screens. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	ActivityController<ZitianNewsActivity> main;
	ShadowWebView page;
	AppBridge app;

	@Before
	public void setUp() {
		AppHost.prepare();
		main = AppHost.launch();
		page = shadowOf((android.webkit.WebView) AboutActivity.webView.getView());
		// The bridge object that the page sees under the name "app".
		app = (AppBridge) page.getJavascriptInterface("app");
		// Drops activities started during launch so the next started activity is the one from the
		// WeChat call.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Builds the wxapi screen that WeChat's answer starts. */
	private <T extends Activity> T answer(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails if the answer started a different screen than the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void loginHandsCodeToPage() {
		app.wxLogin("onWxLogin");
		assertTrue(answer(WXEntryActivity.class).isFinishing());
		String code = AboutActivity.WX_CODE;
		assertNotNull(code);
		// Pausing and resuming makes the main screen call the page's callback with the code and
		// then clear WX_CODE.
		main.pause().resume();
		assertEquals("javascript:onWxLogin('" + code + "')", page.getLastLoadedUrl());
		assertNull(AboutActivity.WX_CODE);

		// Built without an intent so that onResp can be fed a denied response directly.
		WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp denied = new SendAuth.Resp();
		denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		screen.onResp(denied);
		assertEquals("被拒绝", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	private WXPayEntryActivity pay(String returnurl) {
		// Arguments are in the order wxPay takes them; the last one is the return URL.
		app.wxPay("1900000109", "wx201410272009395522657a690389285100", "Sign=WXPay", "n0nce", "1414561699", "s1gn",
				"T100", "A7", returnurl);
		return answer(WXPayEntryActivity.class);
	}

	@Test
	public void payUnpaidEndsWithFailure() {
		// Without answerNextPayPaid, the payment answer is unpaid.
		WXPayEntryActivity screen = pay("http://shop.example/ok");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(AboutActivity.iswxpay);
	}

	private String paidPage(String returnurl) {
		// Must be called before pay so that the next answer reports the payment as paid.
		WXAPIFactory.answerNextPayPaid();
		Intent next = shadowOf(pay(returnurl)).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("weburl");
	}

	@Test
	public void paidOpensReturnPageOrDefault() {
		assertEquals("http://shop.example/ok", paidPage("http://shop.example/ok"));
		// An empty return URL falls back to WX_return_url with outtradeno and attach taken from
		// the pay call, giving "?outtradeno=T100&attach=A7".
		assertEquals(main.get().getString(R.string.WX_return_url) + "?outtradeno=T100&attach=A7", paidPage(""));
	}
}
