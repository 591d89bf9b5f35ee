// Stand-in for the WeChat SDK's request base class (the app builds requests and hands them to IWXAPI.sendReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The kind of request: 1 login (SendAuth), 5 pay (PayReq). */
	public abstract int getType();
}
