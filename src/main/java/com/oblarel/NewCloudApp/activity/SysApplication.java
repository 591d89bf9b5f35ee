/*
 * Process-wide singleton list of screens, so exit() can finish them all at once. Screens add
 * themselves and remove themselves when closed. Only getInstance is synchronized; the list methods
 * are not.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出时一并关闭。
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> mList = new ArrayList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	// 界面关闭后不再记录
	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}

	// 关闭所有已记录的界面
	public void exit() {
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Clearing after finishing leaves the list empty, even for screens that never removed
		// themselves.
		mList.clear();
	}
}
