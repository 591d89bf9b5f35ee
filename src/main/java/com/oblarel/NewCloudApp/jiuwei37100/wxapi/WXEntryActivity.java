/*
 * Receives the WeChat SDK's callback for an authorization request and passes the returned code to
 * the about screens through their static fields. onCreate and onNewIntent both hand the incoming
 * intent to the SDK, which calls onResp. Every outcome ends the activity. Only a successful
 * response while AboutActivity or NewAboutActivity has set isWXLogin stores the code.
 */
package com.oblarel.NewCloudApp.jiuwei37100.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.NewAboutActivity;
import com.oblarel.NewCloudApp.jiuwei37100.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	String WX_APP_ID;
	String WX_APP_SECRET;
	EditText result_tv;
	String WX_CODE;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		WX_APP_SECRET = getResources().getString(R.string.WX_SECRET);
		result_tv =(EditText) this.findViewById(R.id.result_tv);
		// The API object is built with the app id read from resources, and the SDK dispatches the
		// intent to onReq or onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq)
	{
			
	}

	@Override
	public void onResp(BaseResp resp)
	{
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "被拒绝", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// The cast to SendAuth.Resp happens only when a login flag is set. The code is
				// written to both classes so either screen can read it.
				if(AboutActivity.isWXLogin || NewAboutActivity.isWXLogin){
					SendAuth.Resp authResp  = ( SendAuth.Resp) resp;
					WX_CODE = authResp.code;
					AboutActivity.WX_CODE = WX_CODE;
					NewAboutActivity.WX_CODE = WX_CODE;
					Toast.makeText(this, "成功!", Toast.LENGTH_LONG).show();
					finish();
				}else{
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			default:
				finish();
				break;
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
