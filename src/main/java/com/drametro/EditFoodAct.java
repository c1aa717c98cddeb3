/*
 * Shows one day's six meal entries passed in by the caller, lets the user edit them, and hands the
 * trimmed texts back as the activity result. onCreate copies the extras into the string fields,
 * init_ctrl binds the views and sets the title, then init_data fills the views from those fields.
 * The back key, the on-screen back button and the finish button all read the views again and pack
 * the six texts under the same keys they arrived with. Each of them then finishes with RESULT_OK,
 * so every exit path returns the edits rather than discarding them.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 此Activity 编辑食谱
 *
 */
public class EditFoodAct extends Activity implements View.OnClickListener {
	/**
	 * The six meal views plus the title; they are looked up in init_ctrl and can only be found
	 * after setContentView has run.
	 */
	private TextView txtBreakfast, txtLunch, txtTeaTime, txtDinner,zaodian,wandian,
			title;
	/**
	 * Meal texts: they hold the incoming extras until init_data shows them, then are overwritten
	 * with the trimmed view contents on exit.
	 */
	private String strBreakfast, strLunch, strTeaTime, strDinner,strzaodian,strwandian;
	private Button btnFood_finish, back;
	/**
	 * Date label shown as the screen title, read from the "strdate" extra.
	 */
	private String strDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.editfood_act);
		// The launching intent must carry extras, since bundle is used without a check; a missing
		// key only yields null, which setText shows as empty text.
		Bundle bundle = this.getIntent().getExtras();
		//获取其他食谱
		strBreakfast = bundle.getString("Breakfast");
		strLunch = bundle.getString("Lunch");
		strTeaTime = bundle.getString("TeaTime");
		strDinner = bundle.getString("Dinner");
		strzaodian = bundle.getString("zaodian");
		strwandian=bundle.getString("wandian");
		bundle.getString("WhichWeek");
		strDate = this.getIntent().getStringExtra("strdate");
		// init_ctrl must run before init_data, because init_data writes into the views that
		// init_ctrl looks up; strDate is already read by then so the title can be set.
		init_ctrl();
		init_data();
	}

	private void init_ctrl() {
		txtBreakfast = (TextView) findViewById(R.id.txtBreakfast);
		txtLunch = (TextView) findViewById(R.id.txtLunch);
		txtTeaTime = (TextView) findViewById(R.id.txtTeaTime);
		txtDinner = (TextView) findViewById(R.id.txtDinner);
		zaodian = (TextView) findViewById(R.id.zaodian);
		wandian = (TextView) findViewById(R.id.wandian);

		btnFood_finish = (Button) findViewById(R.id.btnFood_finish);
		btnFood_finish.setOnClickListener(this);

		back = (Button) findViewById(R.id.edit_food_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.editfood_title);
		title.setText(strDate);
	}

	private void init_data() {
		txtBreakfast.setText(strBreakfast);
		txtLunch.setText(strLunch);
		txtTeaTime.setText(strTeaTime);
		txtDinner.setText(strDinner);
		zaodian.setText(strzaodian);
		wandian.setText(strwandian);
		zaodian.setEnabled(true);
		wandian.setEnabled(true);
		txtBreakfast.setEnabled(true);
		txtLunch.setEnabled(true);
		txtTeaTime.setEnabled(true);
		txtDinner.setEnabled(true);
	}
	/**
	 * The back key is treated as save: it returns the current texts with RESULT_OK and returns
	 * true so the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// trim drops surrounding whitespace, e.g. "  noodles " becomes "noodles", and an entry
			// of only spaces becomes empty.
			strBreakfast = txtBreakfast.getText().toString().trim();
			strLunch = txtLunch.getText().toString().trim();
			strTeaTime = txtTeaTime.getText().toString().trim();
			strDinner = txtDinner.getText().toString().trim();
			strzaodian = zaodian.getText().toString().trim();
			strwandian = wandian.getText().toString().trim();

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("Breakfast", strBreakfast);
			bundle.putString("Lunch", strLunch);
			bundle.putString("TeaTime", strTeaTime);
			bundle.putString("Dinner", strDinner);
			bundle.putString("zaodian", strzaodian);
			bundle.putString("wandian", strwandian);
			intent.putExtras(bundle);
			// The result must be set before finish so the caller receives this bundle in
			// onActivityResult.
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.edit_food_back:
			strBreakfast = txtBreakfast.getText().toString().trim();
			strLunch = txtLunch.getText().toString().trim();
			strTeaTime = txtTeaTime.getText().toString().trim();
			strDinner = txtDinner.getText().toString().trim();
			strzaodian = zaodian.getText().toString().trim();
			strwandian = wandian.getText().toString().trim();
			// Logs the six texts joined with no separator, in the order breakfast, zaodian, lunch,
			// tea time, dinner, wandian.
			Log.i("食谱", strBreakfast+strzaodian+strLunch+strTeaTime+strDinner+strwandian);

			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Breakfast", strBreakfast);
			bundle.putString("Lunch", strLunch);
			bundle.putString("TeaTime", strTeaTime);
			bundle.putString("Dinner", strDinner);
			bundle.putString("zaodian", strzaodian);
			bundle.putString("wandian", strwandian);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnFood_finish:
			strBreakfast = txtBreakfast.getText().toString().trim();
			strLunch = txtLunch.getText().toString().trim();
			strTeaTime = txtTeaTime.getText().toString().trim();
			strDinner = txtDinner.getText().toString().trim();
			strzaodian = zaodian.getText().toString().trim();
			strwandian = wandian.getText().toString().trim();
			Log.i("食谱", strBreakfast+strzaodian+strLunch+strTeaTime+strDinner+strwandian);

			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Breakfast", strBreakfast);
			bundle.putString("Lunch", strLunch);
			bundle.putString("TeaTime", strTeaTime);
			bundle.putString("Dinner", strDinner);
			bundle.putString("zaodian", strzaodian);
			bundle.putString("wandian", strwandian);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
}
