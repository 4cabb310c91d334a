/*
 * Reads a tab list from a JSON asset with fastjson's streaming reader into a TabModule and caches
 * the list per file name in a static concurrent map, so later calls for the same name return the
 * same list instance without reading the asset again.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {
	private static Map<String, List<TabConfig>> tabListCache = new ConcurrentHashMap<>();

	public static List<TabConfig> getTabListInfo(Context context, String fileName) {
		List<TabConfig> tabConfigs = tabListCache.get(fileName);
		// Only successful loads are cached, so a missing or malformed file is read again on every
		// call.
		if (tabConfigs != null) {
			return tabConfigs;
		}

		JSONReader reader = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			reader = new JSONReader(new InputStreamReader(is, "utf-8"));
			TabModule tabModule = reader.readObject(TabModule.class);
			if (tabModule != null && tabModule.tabList != null) {
				tabListCache.put(fileName, tabModule.tabList);
				return tabModule.tabList;
			}
		} catch (Exception e) {
			LogUtil.e("AppShellConfigLoader", "getTabList error: " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					//ignore
				}
			}
		}

		// Reached when the asset is missing, unparsable or has no tabList; this fresh empty list
		// is never cached.
		return new ArrayList<>();
	}
}
