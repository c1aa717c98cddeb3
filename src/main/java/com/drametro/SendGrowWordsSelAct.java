/*
 * Shows a list of stock phrases fetched from FunctionBll.getWords and returns the tapped one to
 * its caller. onCreate sets up the views, then MyTask loads the list off the UI thread. When
 * loading finishes, MyTask hides the progress layout and attaches the adapter. A tap puts the
 * phrase in a "words" extra with RESULT_OK and finishes, and SendGrowUpAct appends that phrase to
 * its text box.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SendGrowWordsSelAct extends Activity {

	private FunctionBll bll;
	private ListView listWords;
	private ArrayList<String> arrList;
	private String strWords="";
	private LinearLayout pb=null;
	private TextView txtEmpty=null;
	private ArrayAdapter<String>adapter=null;
	private Button back=null;
	private Commons coms=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.send_grow_words_sel);
		bll = new FunctionBll(this);
		coms=new Commons(this);
		init_ctrl();
		(new MyTask()).execute((Void)null);
	}

	private void init_ctrl() {
		listWords=(ListView)findViewById(R.id.listGrowWords);
		listWords.setOnItemClickListener(itemClickListener);
		
		// The empty-view text is picked before loading, from the network state at that moment: a
		// reachable network gives an "add some comments" hint, an unreachable one a load-failure
		// hint.
		txtEmpty=(TextView)findViewById(android.R.id.empty);
		back=(Button)findViewById(R.id.send_grow_word_back);
		if(coms.checkNetState(this)){
			txtEmpty.setText("暂无评语，请您添加");
		}else{
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		listWords.setEmptyView(txtEmpty);
		pb=(LinearLayout)findViewById(R.id.pg);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Runs inside doInBackground. The adapter is only built for a non-null, non-empty list;
	 * otherwise it stays null, and setAdapter(null) in onPostExecute leaves the empty view
	 * showing.
	 */
	private void init_data() {
		arrList=bll.getWords();
		if(arrList!=null && arrList.size()>0){
			adapter=new ArrayAdapter<String>(this,R.layout.send_grow_words_sel_item,R.id.txtWords,arrList);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// pos indexes arrList directly, which matches the rows because the adapter wraps that
			// same list.
			strWords=SendGrowWordsSelAct.this.arrList.get(pos);
			Intent i=new Intent();
			Bundle b=new Bundle();
			b.putString("words", strWords);
			i.putExtras(b);
			SendGrowWordsSelAct.this.setResult(Activity.RESULT_OK, i);
			SendGrowWordsSelAct.this.finish();
		}

	};

	private class MyTask extends AsyncTask<Void, Void, Void> {
		//onPreExecute方法用于在执行后台任务前做一些UI操作

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//doInBackground方法内部执行后台任务,不可在此方法内修改UI
		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}
		//onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after init_data has finished, so this is where the list view
			// can be updated.
			pb.setVisibility(View.GONE);
			listWords.setVisibility(View.VISIBLE);
			listWords.setAdapter(adapter);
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
