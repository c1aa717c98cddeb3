/*
 * Loads the schools in a background task and lists them. Picking one saves its id and name in
 * LocalVariable and opens SelClassAct with the name as the "schooltitle" extra. The refresh menu
 * item reruns the same task. A null result brings up a dialog saying the account has no
 * permission, and both the back button and the back key turn automatic login off.
 */
package com.drametro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.adapter.SchoolAdapter;
import com.drametro.bean.SchoolBean;
import com.drametro.bll.LoginBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择学校.
 * 
 */
public class SelSchoolAct extends Activity {
	private ListView listSchool;
	/**
	 * Created by init_data on the worker thread and set on the list in onPostExecute, even when
	 * arrList is null.
	 */
	private SchoolAdapter adapter;
	/**
	 * Result of LoginBll.getSchools; item clicks index it by the tapped position, so it must match
	 * the adapter's rows.
	 */
	private ArrayList<SchoolBean> arrList = null;
	private LoginBll bll = null;
	private LocalVariable lv = null;
	private TextView txtEmpty = null;
	private LinearLayout pb = null;
	private Button back = null;
	private String title = null;
	private Commons coms = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		// Turns on Umeng error reporting for this activity.
		MobclickAgent.onError(this);
		setContentView(R.layout.sel_school_act);
		bll = new LoginBll(this);
		lv = new LocalVariable(this);
		coms = new Commons(SelSchoolAct.this);
		init_ctrl();
		new MyTask().execute((Void) null);
	}

	private void init_ctrl() {
		listSchool = (ListView) findViewById(R.id.listSchool);
		listSchool.setOnItemClickListener(itemClickListener);
		pb = (LinearLayout) findViewById(R.id.pg);
		back = (Button) findViewById(R.id.sel_school_back);
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// Chosen once here from the network state: a no-schools message when online, a
		// load-failure message when offline; a later refresh does not change it.
		if (coms.checkNetState(SelSchoolAct.this)) {
			txtEmpty.setText("此校园暂无学校信息");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		listSchool.setEmptyView(txtEmpty);
		Log.i("*******", "*****");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 改变自动登录状态，重新登录
				lv.setAutoLogin(false);
				finish();
			}

		});

	}

	private void init_data() {
		arrList = bll.getSchools();
		adapter = new SchoolAdapter(this, arrList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common_refresh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_refresh:
			// Each tap runs a fresh load that detaches the adapter, refetches arrList and builds a
			// new adapter.
			new MyTask().execute((Void) null);
			break;
		}
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key never reaches super: it switches auto login off and starts TeacherLoginAct
		// without finishing this activity, and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			lv.setAutoLogin(false);
			Intent intent = new Intent();
			intent.setClass(SelSchoolAct.this, TeacherLoginAct.class);
			startActivity(intent);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("dd", "*****");
			listSchool.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			listSchool.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("dd", "ddd");
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i("dd", "JJJJJJJ");
			// A null result shows the no-permission dialog; OK closes this screen, while Cancel
			// only dismisses the dialog and leaves the empty list.
			if (arrList == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SelSchoolAct.this);
				builder.setTitle("系统提示");
				builder.setMessage("此账号目前没有慧沃宝使用权限。请联系园长或管理员开通。");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
			pb.setVisibility(View.GONE);
			listSchool.setVisibility(View.VISIBLE);
			// Runs for both outcomes, so after a null query the list gets an adapter built over a
			// null list.
			listSchool.setAdapter(adapter);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long Id) {
			// Highlights the tapped row and stores the school id and name in LocalVariable, so
			// both are saved before SelClassAct starts.
			adapter.setFocus(pos);
			lv.setSid(arrList.get(pos).getsId());
			lv.setSName(arrList.get(pos).getsName());
			title = arrList.get(pos).getsName();
			Intent intent = new Intent();
			intent.putExtra("schooltitle", title);
			intent.setClass(SelSchoolAct.this, SelClassAct.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume of this activity to Umeng analytics.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
