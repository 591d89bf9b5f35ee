// Stand-in for the WeChat SDK's factory. Its IWXAPI also stands in for the WeChat app: sendReq answers
// at once by starting this app's <package>.wxapi.WXEntryActivity (login) or WXPayEntryActivity (pay)
// with the answer in the intent; handleIntent reads it back and hands it to onResp.
// Login answers ERR_OK with a code made from the request. Pay is billing: it answers unpaid
// (ERR_USER_CANCEL); only answerNextPayPaid(), which the app never calls, makes the next pay answer paid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_type";
	private static final String EXTRA_ERRCODE = "wxapi_errcode";
	private static final String EXTRA_CODE = "wxapi_code";

	private static boolean nextPayPaid;

	private WXAPIFactory() {
	}

	/** The next pay request is answered paid (ERR_OK) instead of unpaid. */
	public static void answerNextPayPaid() {
		nextPayPaid = true;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Always true here, while the real SDK returns false when WeChat is not installed.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.putExtra(EXTRA_TYPE, req.getType());
				if (req instanceof SendAuth.Req) {
					SendAuth.Req auth = (SendAuth.Req) req;
					intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
					intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(EXTRA_CODE, appId + "_" + auth.scope + "_" + auth.state);
				} else if (req.getType() == 5) {
					intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_ERRCODE, nextPayPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
					nextPayPaid = false;
				} else {
					return false;
				}
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(EXTRA_TYPE, 0) == 5) {
					resp = new PayResp();
				} else {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_CODE);
					resp = auth;
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
