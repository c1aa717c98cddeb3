/*
 * Static information screen whose only action is the back button, which finishes it; it registers
 * itself with the application object so that a global exit also closes it.
 */
package com.drametro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drametro.teacher.R;

/**
 * 简介
 */
public class About extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.about);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
