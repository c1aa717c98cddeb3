/*
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which no package registry serves.
 * The update service is not rebuilt: no update is ever found, so nothing is offered.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	/**
	 * The flag is ignored; in Umeng's agent it limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
