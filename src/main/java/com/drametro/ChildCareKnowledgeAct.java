/*
 * Shows one page at a time of a knowledge list from the server and lets the user page through it.
 * onCreate reads the category from the Intent, wires the views in init, creates the UI-thread
 * handler and starts MyTask. MyTask calls init_data off the UI thread, which fetches the page
 * through FunctionBll and builds the adapter. It then asks the handler to refresh the total-page
 * label, and onPostExecute installs the adapter. Paging taps change page and start a fresh MyTask;
 * the back button and back key both reopen MainAct.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.ChildcareAdapters;
import com.drametro.bean.HotBean;
import com.drametro.bean.HotChildBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识宝库列表
 * 
 * @filename ChildCareKnowledgeAct.java
 */
public class ChildCareKnowledgeAct extends Activity implements View.OnClickListener {
	private Button back = null; // 返回
	private Button type = null;  //互动知识
	private TextView cpage = null; //当前页
	private TextView allpage = null; //总页数
	private Button uppage = null; //上一页
	private Button nextpage = null; //下一页
	private ListView child_knowledge = null; //知识宝库listview
	private ChildcareAdapters adapter = null;
	private LinearLayout pb = null;  //加载提示
	private TextView txtEmpty = null; //如果服务器没有内容
	private FunctionBll bll;
	private HotBean bean = null;
	private List<HotChildBean> data = null; 
	private Handler mhandler = null;  //跟新标题
	/**
	 * Total page count as text from the last response; null when the server omitted it, and
	 * updateTitle then leaves the total label as it was.
	 */
	private String allpages = ""; //总页码
	/**
	 * Current page, 1-based; the paging buttons keep it between 1 and number.
	 */
	private int page = 1; //默认第一页 
	private String typeid; //互动知识类别ID
	/**
	 * Upper bound for paging, parsed from allpages after each load that reports a total; it stays
	 * 1 until then, so next-page refuses to advance before the first load completes.
	 */
	private int number = 1;
	private TextView wenzhang_type;
	private Commons coms = null;
	private LocalVariable lv = null;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this) ;
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.childcare_knowledgeact);
		// An empty typeid is sent to the server as "0" (see MyTask and init_data).
		typeid = getIntent().getStringExtra("typeid");
		wenzhang_type = (TextView) findViewById(R.id.wenzhang_type);
		String type = getIntent().getStringExtra("type_name");
		// "0" keeps the layout's default heading; ChildCareSend passes "0" when it reopens this
		// screen.
		if(!type.equals("0")){
			wenzhang_type.setText(type);
		}
		Log.i("typeid111", typeid);
		bll = new FunctionBll(this);
		coms = new Commons(this);
		lv = new LocalVariable(this);
		init();
		// Created on the main thread before the first MyTask starts, because doInBackground posts
		// to it and handleMessage must run on the UI thread to touch the total label.
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					updateTitle();
					break;
				}
			}
		};
		new MyTask().execute(new Void[]{null});
	}

	private void init() {
		type = (Button) findViewById(R.id.childcare_btnbook);
		type.setOnClickListener(this);
		child_knowledge = (ListView) findViewById(R.id.child_knowledge_lv);
		back = (Button) findViewById(R.id.childcare_back);
		back.setOnClickListener(this);
		pb = (LinearLayout) findViewById(R.id.pg);
		
		uppage = (Button) findViewById(R.id.childcare_uppage);
		uppage.setOnClickListener(this);
		nextpage = (Button) findViewById(R.id.childcare_nextpage);
		nextpage.setOnClickListener(this);
		cpage = (TextView) findViewById(R.id.cpagetxt);
		allpage = (TextView) findViewById(R.id.allpagetxt);

		// The empty-view text is picked once from the network state at start-up and is not
		// rechecked on later page loads.
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		if (coms.checkNetState(ChildCareKnowledgeAct.this)) {
			txtEmpty.setText("没有互动内容");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		child_knowledge.setEmptyView(txtEmpty);

		bean = new HotBean();
		data = new ArrayList<HotChildBean>();
		// 设置项点击监听处理方法
		child_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	/**
	 * 设置下面内容
	 * 
	 * @param page_num
	 * @param typeid
	 */
	private void init_data(String page_num, String typeid) {
		// Runs on the AsyncTask worker thread, so the blocking server call stays off the UI
		// thread.
		if(typeid.equals("")){
			bean = bll.getChildKnowledge(page_num, "0");
		}else{
			bean = bll.getChildKnowledge(page_num, typeid);
		}
		if (bean != null) {
			data = bean.getBean();
			if(data!=null){
				allpages = bean.getAllpage();
				if (allpages != null) {
					// adapter is replaced only here; when the bean, its list or the total is
					// missing, onPostExecute re-installs the previous page's adapter, or null on
					// the first load, which makes the ListView show txtEmpty.
					number = Integer.parseInt(allpages);
					adapter = new ChildcareAdapters(ChildCareKnowledgeAct.this, data,ChildCareKnowledgeAct.this.typeid);
				}else{
					// 在后台线程中调用，提示需在UI线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ChildCareKnowledgeAct.this, "没有该类信息", Toast.LENGTH_LONG).show();
						}
					});
				}
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChildCareKnowledgeAct.this, "没有该类信息", Toast.LENGTH_LONG).show();
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.childcare_btnbook) {
			Intent intent = new Intent(ChildCareKnowledgeAct.this,Books.class);
			intent.putExtra("typeid",typeid);
			startActivity(intent);
			finish();
		}else if(v.getId() == R.id.childcare_nextpage){
			// Example: with number 3 and page 3 the tap only shows the last-page toast; with page
			// 2 it moves to 3, updates the label first, then loads in the background while the
			// success toast shows at once.
			if(page < number){
				page++;
				cpage.setText(page+"");
				new MyTask().execute(new Void[]{null});
				Toast.makeText(ChildCareKnowledgeAct.this, "更新成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ChildCareKnowledgeAct.this, "当前已是最后一页", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.childcare_uppage){
			if(page > 1){
				page--;
				cpage.setText(page+"");
				new MyTask().execute(new Void[]{null});
				Toast.makeText(ChildCareKnowledgeAct.this, "更新成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ChildCareKnowledgeAct.this, "当前已是第一页", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.childcare_back){
			Intent intent = new Intent();
			intent.setClass(ChildCareKnowledgeAct.this, MainAct.class); //指定新开窗口显示类
			intent.putExtra("classname", lv.getSClass());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Each paging tap starts a new task; page is read when doInBackground runs, not when the tap
	 * happens.
	 */
	private class MyTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(typeid.equals("")){
				init_data(page+"","0");
			}else{
				init_data(page+"",typeid);
			}
			Message message = new Message();
			message.what = 1;
			// Posted before doInBackground returns, so the total-page label can change slightly
			// before onPostExecute swaps the list adapter.
			mhandler.sendMessage(message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Hides the loading panel after the first load finishes; later loads leave it hidden.
			pb.setVisibility(View.GONE);
			child_knowledge.setVisibility(View.VISIBLE);
			child_knowledge.setAdapter(adapter);
		}
		
	}
	/**
	 * 更新标题
	 * 
	 */
	public void updateTitle() {
		if(allpages != null && !allpages.equals("")){
			int pagenumber = Integer.parseInt(allpages);
			allpage.setText(pagenumber+"");
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation as the back button; returning false after finish keeps the default back
		// handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(ChildCareKnowledgeAct.this, MainAct.class); //指定新开窗口显示类
			intent.putExtra("classname", lv.getSClass());
			startActivity(intent);
			finish();
			return false;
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

}
