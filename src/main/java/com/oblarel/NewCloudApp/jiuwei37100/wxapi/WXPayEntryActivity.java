/*
 * Receives the WeChat SDK's payment result and, on success, opens NewAboutActivity with a return
 * URL built from static state on AboutActivity and NewAboutActivity. The intent from onCreate or
 * onNewIntent goes through the SDK to onResp, which acts only on payment responses. Both success
 * and failure clear the iswxpay flags on the two classes before the activity finishes.
 */
package com.oblarel.NewCloudApp.jiuwei37100.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.activity.AboutActivity;
import com.oblarel.NewCloudApp.activity.NewAboutActivity;
import com.oblarel.NewCloudApp.jiuwei37100.R;
import com.oblarel.NewCloudApp.utility.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    String WX_APP_ID;
    List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		receiveDate = Detail.getCache(null);
    	api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();
				String webUrl = this.getResources().getString(R.string.WX_return_url);
				Intent intent = new Intent();

				// When either screen set iswxpay, its returnurl replaces the resource URL, with
				// AboutActivity taking precedence if both are set.
				if(AboutActivity.iswxpay || NewAboutActivity.iswxpay){
					if(AboutActivity.iswxpay){
						webUrl = AboutActivity.returnurl;
					}else{
						webUrl = NewAboutActivity.returnurl;
					}
					
					AboutActivity.iswxpay = false;
					NewAboutActivity.iswxpay = false;
				}else{
					String outtrade1 = AboutActivity.WX_Outtradeno;
					String outtrade2 = NewAboutActivity.WX_Outtradeno;
					// Values from both classes are joined, so whichever screen set a value
					// supplies it. With outtrade "A1" and attach "", the URL becomes the resource
					// URL plus ?outtradeno=A1. An attach value on its own is added with ? instead
					// of &.
					String outtrade  = outtrade1 + outtrade2;
					String attach1 = AboutActivity.WX_attach;
					String attach2 = NewAboutActivity.WX_attach;
					String attach  = attach1 + attach2;
					
					if(!outtrade.equalsIgnoreCase("")){
						webUrl = webUrl + "?outtradeno=" + outtrade;
						if(!attach.equalsIgnoreCase("")){
							webUrl = webUrl + "&attach=" + attach;
						}
					}else{
						if(!attach.equalsIgnoreCase("")){
							webUrl = webUrl + "?attach=" + attach;
						}
					}
				}
				
				intent.putExtra("weburl", webUrl);
				intent.setClass(this,NewAboutActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				AboutActivity.iswxpay = false;
				NewAboutActivity.iswxpay = false;
				finish();
			}
		}
	}
}
