/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent), which no package registry serves.
 * The feedback service is not rebuilt: sync and the feedback screen do nothing; the agent keeps the
 * UserInfo it is given and hands it back.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}
}
