/*
 * Dialog showing the progress layout, whose image on iv animates only while the window has focus.
 */
package com.drametro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.drametro.teacher.R;

public class MyProgressDialog extends Dialog {
	private AnimationDrawable aDrawable;
	private ImageView iv;
	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);
		iv=(ImageView)findViewById(R.id.iv);
	}

	/**
	 * The AnimationDrawable is fetched on the first focus gain rather than in onCreate, when the
	 * window is not yet shown; iv's background must be an AnimationDrawable or the cast throws.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 控制动画跟随窗口焦点变化而启动或关闭
		if (hasFocus) {
			if(aDrawable==null){
				aDrawable=(AnimationDrawable)iv.getBackground();
				aDrawable.start();
			}else{
				aDrawable.start();
			}
		} else {
			if(aDrawable!=null){
				aDrawable.stop();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
