/*
 * Lets the user edit a morning and an afternoon teaching-plan text received through extras and
 * returns the trimmed texts as the activity result. onCreate reads the "datestr" extra for the
 * title and the "teachAM"/"teachPM" extras, init_ctrl binds the views, and init_data fills them.
 * The back key, the back button and btnTeachBack each return the two texts under the same keys
 * with RESULT_OK and finish.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 此Activity 编辑教学计划
 *
 */
public class EditTeachAct extends Activity implements View.OnClickListener {
	private EditText txtTeachAM, txtTeachPM;
	private String strTeachAM, strTeachPM;
	private Button btnTeachBack, back;
	private TextView title;
	private String datestr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		DrametroApplication.getInstance().addActivity(this);
		// Read before init_ctrl, which shows it as the title; note the key is "datestr", not the
		// "strdate" used by the food editor.
		datestr = this.getIntent().getStringExtra("datestr");
		setContentView(R.layout.editteact_act);
		// The launching intent must carry extras, since bundle is used without a check; a missing
		// key gives null, shown as empty text.
		Bundle bundle = getIntent().getExtras();
		strTeachAM = bundle.getString("teachAM");
		strTeachPM = bundle.getString("teachPM");
		bundle.getString("WhichWeek");
		init_ctrl();
		init_data();
	}

	private void init_ctrl() {
		txtTeachAM = (EditText) findViewById(R.id.txtTeachAM);
		txtTeachPM = (EditText) findViewById(R.id.txtTeachPM);
		btnTeachBack = (Button) findViewById(R.id.btnTeachBack);
		btnTeachBack.setOnClickListener(this);
		back = (Button) findViewById(R.id.edit_teach_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.editteach_title);
		title.setText(datestr);
	}

	private void init_data() {
		txtTeachAM.setText(strTeachAM);
		txtTeachPM.setText(strTeachPM);
		txtTeachAM.setEnabled(true);
		txtTeachPM.setEnabled(true);
	}

	/**
	 * The back key saves instead of cancelling: it returns the edited texts and consumes the event
	 * by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Trimmed so surrounding whitespace is not returned, e.g. " drawing " becomes
			// "drawing".
			strTeachAM = txtTeachAM.getText().toString().trim();
			strTeachPM = txtTeachPM.getText().toString().trim();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("teachAM", strTeachAM);
			bundle.putString("teachPM", strTeachPM);
			intent.putExtras(bundle);
			// The result is set before finish so the caller's onActivityResult receives it.
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.edit_teach_back:
			strTeachAM = txtTeachAM.getText().toString().trim();
			strTeachPM = txtTeachPM.getText().toString().trim();

			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("teachAM", strTeachAM);
			bundle.putString("teachPM", strTeachPM);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnTeachBack:
			strTeachAM = txtTeachAM.getText().toString().trim();
			strTeachPM = txtTeachPM.getText().toString().trim();

			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("teachAM", strTeachAM);
			bundle.putString("teachPM", strTeachPM);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
