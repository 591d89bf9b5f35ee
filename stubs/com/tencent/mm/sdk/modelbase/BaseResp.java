// Stand-in for the WeChat SDK's response base class, handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only three codes exist here. The WeChat SDK's ErrCode also defines ERR_COMM (-1),
	 * ERR_SENT_FAILED (-3) and ERR_UNSUPPORT (-5).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/** The kind of request this answers: 1 login, 5 pay. */
	public abstract int getType();
}
