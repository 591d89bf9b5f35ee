/*
 * Checks connectivity through ConnectivityManager. isNetworkConnected requires the active network
 * to be connected, while detect requires it only to be available. isWifiContected looks at the
 * Wi-Fi network, and isNetContected gives the same answer as isNetworkConnected.
 */
package com.oblarel.NewCloudApp.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断。
 */
public class NetUtil {

	// 是否有网络连接
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		// A null active network means there is no connection, so the result is false.
		return info != null && info.isConnected();
	}

	public static boolean isNetContected(Context context) {
		return isNetworkConnected(context);
	}

	// 是否连接了wifi
	public static boolean isWifiContected(Context context) {
		// getNetworkInfo can return null, for example on a device without Wi-Fi; that case counts
		// as not connected.
		NetworkInfo info = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	// 当前网络是否可用
	public static boolean detect(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	private static ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
