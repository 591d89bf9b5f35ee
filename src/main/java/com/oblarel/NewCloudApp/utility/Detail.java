/*
 * Keeps a static list of setting maps for the whole process; getCache returns the live list, so
 * every caller shares and can change the same entries.
 */
package com.oblarel.NewCloudApp.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局设置缓存：第一项是当前的设置（newstring.xml），其后是角标等数据。
 */
public class Detail {

	private static List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	public static void setCache(HashMap<String, String> map) {
		cache.add(map);
	}

	public static List<Map<String, String>> getCache(String key) {
		return cache;
	}
}
