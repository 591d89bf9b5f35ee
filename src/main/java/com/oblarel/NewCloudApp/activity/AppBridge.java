/*
 * Serves as the page's "app" object: each @JavascriptInterface method can be called from the
 * page's JavaScript. Most calls pass straight to ZitianNewsActivity statics that change the title
 * bar, bottom bar, buttons, status bar and keyboard mode, and two of them also record the value in
 * AboutActivity statics. Other calls save badge counts, the back-key mode and the cookie flag in
 * the "headbar" preferences, read and edit contacts, open Bluetooth, or start a WeChat login or
 * payment. For login, wxLogin remembers the page's callback name, and getwxcode later calls that
 * function with the code.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ds.bluetooth.BluetoothActivity;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.plugin.Contact;
import com.oblarel.NewCloudApp.plugin.GetContactsInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 网页里的 "app"：网页的每个调用交给应用自己的代码
 */
public class AppBridge {

	/**
	 * Preferences file shared by the badge counts, the back-key type and the cookie flag.
	 */
	private static final String FILENAMES = "headbar";

	AboutActivity activity;
	WebView webView;
	//接收微信登录code的网页函数
	String wxfunction;

	public AppBridge(AboutActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	//标题文字
	@JavascriptInterface
	public void setmaintitle(String text) {
		ZitianNewsActivity.setmaintitle(text);
	}

	//true 显示标题图片，false 显示标题文字
	@JavascriptInterface
	public void getmaintitle(boolean flag) {
		ZitianNewsActivity.getmaintitle(flag);
	}

	//标题栏
	@JavascriptInterface
	public void getTopvisible(boolean flag) {
		// Records the title-bar flag in AboutActivity.isheadbar as well as applying it.
		AboutActivity.isheadbar = flag;
		ZitianNewsActivity.getTopvisible(flag);
	}

	//底部菜单栏 "0" 隐藏
	@JavascriptInterface
	public void getBottomvisible(String flag) {
		ZitianNewsActivity.getBottomvisible(flag);
	}

	//显示标题栏，隐藏底部菜单栏
	@JavascriptInterface
	public void getTop() {
		ZitianNewsActivity.getTop();
	}

	//隐藏标题栏，显示底部菜单栏
	@JavascriptInterface
	public void getBottom() {
		ZitianNewsActivity.getBottom();
	}

	//更多按钮 "0" 隐藏
	@JavascriptInterface
	public void getimageset(String flag) {
		// Records the more-button flag in AboutActivity.morebutton as well as forwarding it.
		AboutActivity.morebutton = flag;
		ZitianNewsActivity.getimageset(flag);
	}

	//返回按钮
	@JavascriptInterface
	public void getbackimage(boolean flag) {
		ZitianNewsActivity.getbackimage(flag);
	}

	//关闭按钮
	@JavascriptInterface
	public void getclosetextview(boolean flag) {
		ZitianNewsActivity.getclosetextview(flag);
	}

	//关闭按钮的文字
	@JavascriptInterface
	public void closetext(String text) {
		ZitianNewsActivity.closetext(text);
	}

	//打开侧栏
	@JavascriptInterface
	public void gettopmenu() {
		// Posted to mHandler, so opening the side menu runs on that handler's thread rather than
		// on the calling thread.
		ZitianNewsActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				ZitianNewsActivity.gettopmenu();
			}
		});
	}

	//状态栏
	@JavascriptInterface
	public void getreleativebar(boolean flag) {
		ZitianNewsActivity.getreleativebar(flag);
	}

	//键盘模式
	@JavascriptInterface
	public void getisFixKeyboard(String flag) {
		ZitianNewsActivity.getisFixKeyboard(flag);
	}

	//角标，index 与 count 以逗号分隔；保存后下次启动时恢复
	@JavascriptInterface
	public void getqipaos(String index, String count) {
		((ZitianNewsActivity) ZitianNewsActivity.context).getqipaos(index, count);
		SharedPreferences preferences = activity.getSharedPreferences(FILENAMES, Context.MODE_PRIVATE);
		// Merges the saved badges with the new ones: the saved pairs load first, then the call's
		// pairs set or remove entries. For example, saved index "1,3" with countes "2,5", followed
		// by a call with index "3,4" and count "0,7", gives {1=2, 4=7}. That result is stored as
		// "1,4" and "2,7".
		Map<String, String> qipaos = new LinkedHashMap<String, String>();
		String indexes = preferences.getString("index", "");
		// Parsing is skipped when no badges have been saved yet.
		if (indexes.length() > 0) {
			getqipaomap(qipaos, indexes, preferences.getString("countes", ""));
		}
		getqipaomap(qipaos, index, count);
		SharedPreferences.Editor editor = preferences.edit();
		// Keys and values are joined in the LinkedHashMap's iteration order, so the two saved
		// strings stay matched position by position.
		editor.putString("index", TextUtils.join(",", qipaos.keySet()));
		editor.putString("countes", TextUtils.join(",", qipaos.values()));
		// commit writes synchronously, so the next call reads the updated lists.
		editor.commit();
	}

	/**
	 * Pairs index and count entries by position. A non-empty count other than "0" (compared
	 * ignoring case) sets the badge, and an empty or "0" count removes it. count must have at
	 * least as many entries as index, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void getqipaomap(Map<String, String> qipaos, String index, String count) {
		String[] indexes = index.split(",");
		// A limit of -1 keeps trailing empty counts, so "2," splits into ["2", ""] and the
		// positions still line up with index.
		String[] countes = count.split(",", -1);
		for (int i = 0; i < indexes.length; i++) {
			if (countes[i].length() > 0 && !countes[i].equalsIgnoreCase("0")) {
				qipaos.put(indexes[i], countes[i]);
			} else {
				qipaos.remove(indexes[i]);
			}
		}
	}

	//返回键："0" 网页后退，其他回到页面打开时的网址
	@JavascriptInterface
	public void setBackKeyUseTypes(String type) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(FILENAMES, Context.MODE_PRIVATE).edit();
		editor.putString("BackKeyUseTypes", type);
		editor.commit();
	}

	//"1" 退出时清除cookie
	@JavascriptInterface
	public void setcookie(String cookie) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(FILENAMES, Context.MODE_PRIVATE).edit();
		editor.putString("cookie", cookie);
		editor.commit();
	}

	//通讯录（JSON）
	@JavascriptInterface
	public String getContactInfo() throws JSONException {
		return new GetContactsInfo(activity).getContactInfo();
	}

	//一个联系人（JSON）
	@JavascriptInterface
	public String getContactPhone(String contactId) {
		String result = "";
		// The contactId is passed as a bound selection argument and matched against the contact's
		// _ID.
		Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts._ID + "=?", new String[] { contactId }, null);
		// If no contact matches, the empty string is returned.
		if (cursor.moveToFirst()) {
			result = GetContactsInfo.getContactPhone(cursor, activity);
		}
		cursor.close();
		return result;
	}

	@JavascriptInterface
	public String addContact(String name, String zuoji, String telephone, String email) {
		return Contact.add(activity, name, zuoji, telephone, email);
	}

	@JavascriptInterface
	public String updateContact(String contactId, String lastname, String name, String zuoji, String telephone,
			String email) {
		return Contact.update(activity, contactId, lastname, name, zuoji, telephone, email);
	}

	@JavascriptInterface
	public String deleteContact(String contactId) {
		return Contact.delete(activity, contactId);
	}

	//蓝牙
	@JavascriptInterface
	public void openBluetooth() {
		activity.startActivity(new Intent(activity, BluetoothActivity.class));
	}

	//微信登录，code 交给网页的 function
	@JavascriptInterface
	public void wxLogin(String function) {
		// The callback name is kept for getwxcode; a later wxLogin call replaces it.
		wxfunction = function;
		// Lets the activity mark a login as pending before the request is sent; NewAboutActivity
		// sets isWXLogin here.
		activity.getwxlogin();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wxlogin";
		getwxapi().sendReq(req);
	}

	//微信支付，returnurl 为空时支付成功后打开 WX_return_url
	@JavascriptInterface
	public void wxPay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp,
			String sign, String outtradeno, String attach, String returnurl) {
		// Stores the trade number, attach and return URL through the activity before the payment
		// request goes out.
		activity.getwxpay(outtradeno, attach, returnurl);
		PayReq req = new PayReq();
		// Uses the same WX_APP_ID string that getwxapi registers.
		req.appId = activity.getResources().getString(R.string.WX_APP_ID);
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		getwxapi().sendReq(req);
	}

	/**
	 * Creates a new IWXAPI and registers the app id on every call.
	 */
	private IWXAPI getwxapi() {
		String appid = activity.getResources().getString(R.string.WX_APP_ID);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
		api.registerApp(appid);
		return api;
	}

	//页面回到前面时把微信登录的code交给网页
	void getwxcode(String code) {
		if (wxfunction != null) {
			// Calls the page's function as function('code') by loading a javascript: URL; nothing
			// happens if no login was started.
			webView.loadUrl("javascript:" + wxfunction + "('" + code + "')");
		}
	}
}
