/*
 * Process-wide singleton held in a static field set by onCreate, so getInstance returns null until
 * the platform has created the application object. Screens call addActivity from their own
 * onCreate, and exit finishes every recorded screen in insertion order before emptying the list.
 * The bitmap slot holds a single picture, so each set replaces the one before.
 */
package com.drametro;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用全局：记录打开过的界面以便退出时全部关闭，并在选图与发送界面间传递图片
 */
public class DrametroApplication extends Application {
	private static DrametroApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private Bitmap picBitmap = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DrametroApplication getInstance() {
		return instance;
	}

	// 添加界面
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有界面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}
}
