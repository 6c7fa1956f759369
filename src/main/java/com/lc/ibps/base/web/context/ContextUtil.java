/*
 * Holds the current user id per thread; another thread reads null until it sets its own, and a
 * value stays on its thread until it is replaced.
 */
package com.lc.ibps.base.web.context;

/**
 * 当前用户，按线程保存；由知道用户的调用方设置。
 */
public class ContextUtil {
	private static final ThreadLocal<String> CURRENT_USER_ID = new ThreadLocal<String>();

	public static String getCurrentUserId() {
		return CURRENT_USER_ID.get();
	}

	public static void setCurrentUserId(String userId) {
		CURRENT_USER_ID.set(userId);
	}
}
