/*
 * Shows the home screen: header text from lv.getSClass and lv.getUserName, a button that drops
 * down ClassPop's popup, and a grid of twelve entries that each open their own activity. onCreate
 * starts MyTask so that bll.getSmsLength runs off the UI thread, then builds the screen in init.
 * Screen size, the two header TextViews and send are public static, so any code can reach them
 * through the class. The back key and the exit menu item both call commons.ExitSys.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drametro.adapter.GridViewAdapter;
import com.drametro.bean.MyMenu;
import com.drametro.bll.FunctionBll;
import com.drametro.pop.ClassPop;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainAct extends Activity implements View.OnClickListener {
	private Commons commons;
	private FunctionBll bll = null;
	private List<MyMenu> dataMenu;
	private GridViewAdapter adapter;
	private LocalVariable lv;
	private GridView grid;
	/**
	 * Filled in init from the default display's metrics in pixels; because they are static, they
	 * hold the values of whichever MainAct last ran init.
	 */
	public static int screenWidth;
	public static int screenHeigh;
	public Button chooseclass;
	// 左上角显示当前班级
	public static TextView classes;
	// 左上角显示当前老师
	public static TextView user;
	private PopupWindow pop;
	// 教学计划为1，营养食谱为0
	public static int send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);// Umeng错误日志收集
		UmengUpdateAgent.update(this);// Umeng自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 在任意网络环境下都进行更新自动提醒
		setContentView(R.layout.main_act);
		Log.i("onCreate===>>", "onCreate");
		lv = new LocalVariable(this);
		bll = new FunctionBll(this);

		dataMenu = new ArrayList<MyMenu>();
		commons = new Commons(this);
		// 第一次进入得到信息量
		new MyTask().execute((Void) null);
		init();
	}

	// 初始化ui
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		chooseclass = (Button) findViewById(R.id.main_act_xiala);
		classes = (TextView) findViewById(R.id.main_act_showbanji);
		classes.setText(lv.getSClass());
		chooseclass.setOnClickListener(this);
		user = (TextView) findViewById(R.id.main_act_user);
		user.setText(lv.getUserName());
		grid = (GridView) findViewById(R.id.main_gridviews);
		// Each column is half the screen width in pixels; the transparent selector hides the
		// default highlight on a pressed item.
		grid.setColumnWidth(screenWidth / 2);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The order of these entries fixes the positions handled in onItemClick, so adding or
		// moving one means changing the switch cases to match.
		dataMenu.add(new MyMenu("发短信", R.drawable.duanxin));
		dataMenu.add(new MyMenu("发照片", R.drawable.zhaopian));
		dataMenu.add(new MyMenu("发通知", R.drawable.tongzhi));
		dataMenu.add(new MyMenu("成长手册", R.drawable.chengzhangs));
		dataMenu.add(new MyMenu("教学计划", R.drawable.jiaoxue));
		dataMenu.add(new MyMenu("营养食谱", R.drawable.shipus));
		dataMenu.add(new MyMenu("每日作业", R.drawable.zuoyes));
		dataMenu.add(new MyMenu("育儿知识", R.drawable.yuers));
		dataMenu.add(new MyMenu("学生签到", R.drawable.qiandao));
		dataMenu.add(new MyMenu("考勤统计", R.drawable.kaoqin));
		dataMenu.add(new MyMenu("查看家长互动", R.drawable.jiazhangs));
		dataMenu.add(new MyMenu("设置", R.drawable.main_setimg));

		adapter = new GridViewAdapter(this, dataMenu);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Cases 7, 10 and 11 also finish MainAct, so leaving
				// those screens does not return here.
				switch (position) {
				// 发短信
				case 0:
					Intent intent_send = new Intent(MainAct.this,
							SendMsgAct.class);
					startActivity(intent_send);
					break;
				// 发图片
				case 1:
					Intent intent_photo = new Intent(MainAct.this,
							GetPicAct.class);
					startActivity(intent_photo);
					break;
				// 发通知
				case 2:
					Intent intent_notice = new Intent(MainAct.this,
							SendNoticeAct.class);
					startActivity(intent_notice);
					break;
				// 成长手册
				case 3:
					Intent intent_growth = new Intent(MainAct.this,
							SendGrowUpAct.class);
					startActivity(intent_growth);
					break;
				// 教学计划
				case 4:
					Intent intent_teach = new Intent(MainAct.this,
							SendTeachAct.class);
					send = 1;
					intent_teach.putExtra("send", send);
					startActivity(intent_teach);
					break;
				// 营养食谱
				case 5:
					Intent intent_food = new Intent(MainAct.this,
							SendFoodAct.class);
					send = 0;
					intent_food.putExtra("send", send);
					startActivity(intent_food);
					break;
				// 每日作业
				case 6:
					Intent intent_work = new Intent(MainAct.this,
							SendHomeWorkAct.class);
					startActivity(intent_work);
					break;
				// 育儿知识
				case 7:
					Intent i = new Intent(MainAct.this,
							ChildCareKnowledgeAct.class);
					i.putExtra("typeid", "-2");
					i.putExtra("type_name", "0");
					startActivity(i);
					finish();
					break;
				// 学生签到
				case 8:
					Intent intent_at = new Intent(MainAct.this,
							Attendance.class);
					startActivity(intent_at);
					break;
				// 考勤统计
				case 9:
					Intent intent_countat = new Intent(MainAct.this,
							Attendance_Count.class);
					startActivity(intent_countat);
					break;
				// 家长互动
				case 10:
					Intent intent_p = new Intent(MainAct.this, Parent.class);
					intent_p.putExtra("time", "");
					startActivity(intent_p);
					finish();
					break;
				// 设置
				case 11:
					Intent intent_m = new Intent(MainAct.this, SetAct.class);
					startActivity(intent_m);
					finish();
					break;
				default:
					break;

				}
			}
		});

	}

	// 菜单按键
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.exit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.item_exit: // 退出系统
			commons.ExitSys(this);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never returns to an earlier screen here: ExitSys is called and false is
			// returned.
			commons.ExitSys(this);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_act_xiala:
			// A new popup is built on every tap and anchored below the button, replacing whatever
			// pop held before.
			pop = ClassPop.getPopuwidow(this, this);
			pop.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		Log.i("onPause===>>", "onPause");

	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		Log.i("onResume===>>", "onResume");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("onStart===>>", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("onStop===>>", "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("onRestart===>>", "onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("onDestroy===>>", "onDestroy");

	}

	/**
	 * Its result is discarded; it exists only to run bll.getSmsLength in doInBackground, away from
	 * the UI thread.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {
			// 获取短信长度
			bll.getSmsLength();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

}
