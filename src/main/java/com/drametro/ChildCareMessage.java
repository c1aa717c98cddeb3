/*
 * Shows one article as HTML in a WebView and can pass its summary on to ChildCareSend. onCreate
 * copies the title, body, summary, category id and article id from the Intent, then init wires the
 * buttons. init builds the WebView and loads the page built by Commons.getRealHtml. The forward
 * button hands the summary and ids to ChildCareSend, and back just finishes.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drametro.teacher.R;
import com.drametro.utils.Commons;

/**
 * 新闻具体内容
 */
public class ChildCareMessage extends Activity implements View.OnClickListener {
	private WebView webContent = null;
	private Button back = null;  //返回按钮
	private LinearLayout llWebView = null;
	private LinearLayout.LayoutParams lp = null;
	private Button trans = null; //转换发送
	public String messages; //新闻内容
	public String titles;
	public String drscription; //描述内容
	public String typeid; //新闻类型id
	public String id;  //文章id
	private Commons coms = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childcare_message); //配置文件
		DrametroApplication.getInstance().addActivity(this);
		titles = getIntent().getStringExtra("title");
		messages = getIntent().getStringExtra("message"); //新闻内容
		drscription = getIntent().getStringExtra("drscription"); //描述
		typeid = getIntent().getStringExtra("typeid");
		id = getIntent().getStringExtra("id");
		 Log.i("typeid的值：", typeid);
		coms = new Commons(this);
		init(); //引入配置文件
	}

	/**
	 *   调用配置文件
	 */
	private void init() {
		back = (Button) findViewById(R.id.childcare_message_back);
		trans = (Button) findViewById(R.id.childcare_message_trans);
		llWebView = (LinearLayout) findViewById(R.id.llWebView);
		
		back.setOnClickListener(this); //返回
		trans.setOnClickListener(this); //转换
		// Full width with height that follows the content; the same params are used for the
		// WebView and for adding it to llWebView.
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT); //设置webview高宽度
		initWebView();
		// The charset travels inside the MIME type string, so the encoding argument is left null.
		webContent.loadData(coms.getRealHtml(messages,titles), "text/html; charset=UTF-8",null);  //加载数据
	}
	private void initWebView(){
		// Clearing the container first keeps exactly one WebView inside it even if initWebView
		// runs again.
		llWebView.removeAllViews();
		webContent = new WebView(this);
		webContent.setScrollbarFadingEnabled(false); //滚动条不自动隐藏
		webContent.setLayoutParams(lp);  //设置webview布局参数
		llWebView.addView(webContent,lp); //webview加载在一个LinearLayout layout里面
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.childcare_message_back) {
			finish();//返回
		}else if(v.getId() == R.id.childcare_message_trans){
			Intent intent = new Intent(ChildCareMessage.this, ChildCareSend.class);
			intent.putExtra("drscription", drscription);
			// "1" tells ChildCareSend it was opened from here, so its back handling simply
			// finishes and returns to this article.
			intent.putExtra("ispress", "1");
			intent.putExtra("typeid", typeid);
			intent.putExtra("id", id);
			// 开启另外一个新的Activity
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
