// Stand-in for ShareSDK's entry point (the SDK is not served): it only hands out the platforms that
// this stand-in has, short message and Sina Weibo.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return new ShortMessage(context);
	}
}
