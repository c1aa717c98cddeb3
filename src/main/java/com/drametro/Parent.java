/*
 * Shows one page at a time of interaction reminders for the date passed in the "time" extra.
 * onCreate builds the helpers, calls init and starts MyTask; its background step calls init_data,
 * which asks FunctionBll.teacherremind for page cpage, builds a new adapter and reads the page
 * total into allpage, and onPostExecute hides the progress layout and attaches that adapter.
 * Vertical flings on the list move cpage up or down within 1 and allpage and run MyTask again. The
 * back button and back key open MainAct with the stored class name, and the date button opens
 * DateSelect; both close this screen.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.ParentIterAdapter;
import com.drametro.bean.RemindBean;
import com.drametro.bean.RemindChildBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Parent extends Activity {
	
	private Button dateBtn;
	
	private Button back;
	
	private ListView listView;

	private  GestureDetector mGestureDetector;
	
	/**
	 * Starts at 1 and is changed only by flings; MyTask reads it on its background thread when it
	 * builds the request.
	 */
	private  int cpage=1; // current page
	
	/**
	 * Stays 0 until a load returns data, so before that an upward fling always gets the "last
	 * page" toast.
	 */
	private  int allpage; // total page
	
	private  List<RemindChildBean> data;
	
	private  RemindBean bean;
	
	private  String date;
	
	/**
	 * Replaced by each load that returns data; if a load returns no data, the previous adapter is
	 * kept and attached again.
	 */
	private ParentIterAdapter adapter;

	private FunctionBll bll;

	private LinearLayout pb = null;

	private LocalVariable lv = null;

	private TextView txtEmpty = null;

	private Commons coms;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.parent);
		bll = new FunctionBll(this);
		data =  new ArrayList<RemindChildBean>();
		bean = new RemindBean(); 
		lv = new LocalVariable(this);
		coms = new Commons(this);
		// init must run before MyTask: doInBackground reads date, and onPostExecute uses pb and
		// listView, which init sets.
		init();
		 // 启用异步任务加载列表数据
		new MyTask().execute((Void) null);
	}
	
	/**控件初始化*/
	private void init(){
		dateBtn = (Button) findViewById(R.id.parent_sel);
		listView = (ListView) findViewById(R.id.parent_list);
		back = (Button) findViewById(R.id.parent_back);
		date = getIntent().getStringExtra("time");	//接收界面传递过来的字段数据
		Log.i("日期",date);
		
		pb = (LinearLayout) findViewById(R.id.pg);
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// 判断网络是否可用
		if (coms.checkNetState(this)) {
			txtEmpty.setText("暂无互动内容");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		listView.setEmptyView(txtEmpty);
		
		//日期选择互动信息
		dateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Parent.this, DateSelect.class);
				startActivity(intent);
				// Finishing means DateSelect replaces this screen instead of stacking on top of
				// it.
				finish();
			}
		});
		listView.setOnTouchListener(touchListener);				//滑动手势刷新数据
		listView.setLongClickable(true);
		mGestureDetector = new GestureDetector(gListener);
		mGestureDetector.setIsLongpressEnabled(true);
		
		
		//返回按钮方法
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Parent.this, MainAct.class);
				intent.putExtra("classname", lv.getSClass());
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**触摸事件交给手势检测处理*/
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//判断手势
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**上下滑动事件*/
	private GestureDetector.OnGestureListener gListener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX,
				float velocityY) {
			// An upward fling counts when the finger travels more than 200 pixels up at over 200
			// pixels per second; for example, a press at y=800 released at y=500 gives 300 and
			// loads the next page if cpage < allpage.
			if (e1.getY() - e2.getY() > 200 && Math.abs(velocityY) > 200) {
				if (cpage<allpage){
					//由下向上滑动的快速手势
					cpage++;
					new MyTask().execute((Void) null);
					// The toast shows at once, before the new page has loaded.
					Toast.makeText(Parent.this, "刷新成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Parent.this, "当前已是最后一页", Toast.LENGTH_SHORT).show();
				}
			} else if (e2.getY() - e1.getY() > 200 && Math.abs(velocityY) > 200) {
			//由上向下滑动的快速手势
				if (cpage>1){
					cpage--;
					new MyTask().execute((Void) null);
					Toast.makeText(Parent.this, "刷新成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Parent.this, "已经是最新信息", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
		
	/**
	 * 创建互动信息数据适配器
	 * */
	private void init_data(String cpage,String date){
		// 请求接口
		if (date != null) {
			Log.i("时间",date);
			bean =bll.teacherremind(cpage+"",date);
		}else{
			bean =bll.teacherremind(cpage+"","");
		}
		
		if (bean != null){
			data = bean.getDatas();
			if (data != null) {
				// 创建适配器
				adapter = new ParentIterAdapter(this, data);
				// The page total comes from the response's number field, parsed as an int.
				allpage = Integer.parseInt(bean.getNumber());
			}else{
				// 在后台线程中调用，提示需在UI线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Parent.this,"没有更多信息",Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
	/**
	 * 异步任务进行数据加载
	 * */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			if (date.equals("")) {
				init_data(cpage+"","");
			}else{
				init_data(cpage+"",date);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 隐藏进度条，显示列表
			pb.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Parent.this, MainAct.class);
			intent.putExtra("classname", lv.getSClass());
			startActivity(intent);
			finish();
			// Returning false without calling super keeps the default back handling from also
			// running.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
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
}
