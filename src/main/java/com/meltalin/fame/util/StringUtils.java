/*
 * String checks and title cleanup helpers.
 */
package com.meltalin.fame.util;

import android.text.TextUtils;

/**
 * 类描述：工具静态类
 */
public class StringUtils {

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() < 1;
	}
	
	/**
	 * 类描述：清理标题，去除书名号和“的点评”，为空时返回默认标题
	 * @param title
	 * @return
	 */
	public static String cleanTitle(String title) {
		// Whitespace-only titles are not replaced by the default, and every occurrence of the
		// marks and the suffix is removed.
		return TextUtils.isEmpty(title) ? "Fame" : title.replace("《", "").replace("》", "").replace("的点评", "");
	}
}
