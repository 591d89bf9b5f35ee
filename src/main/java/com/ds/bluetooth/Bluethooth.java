/*
 * Keeps a static list of record maps for the whole process; getCache hands back the live list
 * itself, so every caller shares its entries.
 */
package com.ds.bluetooth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙聊天记录缓存
 */
public class Bluethooth {

	private static List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	// 追加一条记录
	public static void setCache(HashMap<String, String> map) {
		cache.add(map);
	}

	// 返回全部记录
	public static List<Map<String, String>> getCache(String key) {
		return cache;
	}
}
