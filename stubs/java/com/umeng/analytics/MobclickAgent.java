/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no package registry serves.
 * The analytics service is not rebuilt: the calls are accepted and nothing is reported anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * No crash handler is installed here, unlike Umeng's onError, which catches uncaught
	 * exceptions to report them.
	 */
	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
	}
}
