/*
 * Lets the user choose a class of the school whose name is stored in LocalVariable. MyTask
 * detaches the list and shows the progress layout, fetches the classes through LoginBll.getClasses
 * off the UI thread and builds a ClassesAdapter, then shows the list with it. Tapping a row stores
 * that class's id and name in LocalVariable and opens MainAct with the name in the "classname"
 * extra, closing this screen. The refresh menu item runs the same task again.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.adapter.ClassesAdapter;
import com.drametro.bean.ClassBean;
import com.drametro.bll.LoginBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SelClassAct extends Activity {
	private ListView classList; // 班级列表

	private TextView schoolname; // 学校名称

	private LoginBll bll; // 业务逻辑，访问网络数据

	/**
	 * Replaced on each load; row clicks index it by position, so it must be the same list the
	 * adapter shows.
	 */
	private ArrayList<ClassBean> arrList; // 从网络访问得到的班级列表

	private ClassesAdapter adapter; // 适配器

	private LocalVariable lv; // 本地存储等相关操作

	private String classname;
	
	private TextView txtEmpty = null;
	
	private LinearLayout pb = null;
	
	private Commons coms = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.selclassact);

		bll = new LoginBll(this);
		lv = new LocalVariable(this);
		coms = new Commons(this);
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only closes this screen, returning to whatever started it.
				finish();				
			}
		});
		
		init_ctrl();

		// 启用异步任务加载班级列表
		new MyTask().execute((Void) null);
	}

	/*
	 * 控件初始化
	 */
	private void init_ctrl() {
		classList = (ListView) findViewById(R.id.listClass);
		classList.setOnItemClickListener(itemClickListener);
		
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// 判断网络是否可用
		if (coms.checkNetState(this)) {
			txtEmpty.setText("此学校没有班级");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		classList.setEmptyView(txtEmpty);
		
		pb = (LinearLayout) findViewById(R.id.pg);
		schoolname = (TextView) findViewById(R.id.selclassact_title);
		schoolname.setText(lv.getSName());
	}

	/*
	 * 得到班级列表及适配器
	 */
	private void init_data() {
		// 请求接口
		arrList = bll.getClasses(100, 1);

		// 创建适配器
		adapter = new ClassesAdapter(this, arrList);
	}

	/*
	 * 点击某一行的事件，处理内容
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			adapter.setFocus(pos);
			// The id and name are saved so that later screens can read them from LocalVariable, as
			// Parent does with getSClass.
			lv.setCid(arrList.get(pos).getcId());
			lv.setSClass(arrList.get(pos).getcName());
			Intent intent = new Intent();
			intent.setClass(SelClassAct.this, MainAct.class);
			classname = arrList.get(pos).getcName();
			intent.putExtra("classname", classname);
			startActivity(intent);
			finish();
		}
	};

	/*
	 * 异步任务进行数据加载
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		public MyTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Detaching the adapter and hiding the list while loading keeps a refresh from showing
			// the old rows.
			classList.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			classList.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			classList.setVisibility(View.VISIBLE);
			classList.setAdapter(adapter);
		}
	}

	// 添加菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common_refresh_menu, menu);
		return true;
	}

	// 菜单项的click事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_refresh:
			// 启用异步任务加载班级列表
			new MyTask().execute((Void) null);
			break;
		}
		// true is returned for every item, not only for refresh.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false without calling super stops the default back handling after finish.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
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
