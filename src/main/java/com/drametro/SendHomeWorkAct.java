/*
 * Sends the homework text typed in one box through FunctionBll.sendHomework on a worker thread.
 * The send button calls loadProgress, which shows a progress dialog and starts a thread running
 * send. send parses the server reply and either returns true, so the thread posts code 1, or posts
 * code 2 itself. The handler closes the dialog on the UI thread. On 1 it toasts the server message
 * and finishes; on 2 it toasts the message and keeps the screen open for another try.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class SendHomeWorkAct extends Activity implements View.OnClickListener{

	private Button back;
	private EditText content;
	private Button send;
	private FunctionBll bll;
	
	private String strMessage="";
	private AlertDialog dlgProgress=null;
	private Thread comitThread=null;
	
	/**
	 * Built with the activity on the UI thread; strMessage must be set before each post, since
	 * both cases toast it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				Toast.makeText(SendHomeWorkAct.this, SendHomeWorkAct.this.strMessage, Toast.LENGTH_LONG).show();
				if(dlgProgress!=null && dlgProgress.isShowing()){
					dlgProgress.dismiss();
				}
				SendHomeWorkAct.this.finish();
				break;
			case 2:
				if(dlgProgress!=null && dlgProgress.isShowing()){
					dlgProgress.dismiss();
				}
				Toast.makeText(SendHomeWorkAct.this, SendHomeWorkAct.this.strMessage, Toast.LENGTH_LONG).show();	
			
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.send_homework);
		init();
	}

	private void init() {
		content=(EditText)findViewById(R.id.txthomeworkContent);
		send=(Button)findViewById(R.id.btnSendHomework);
		back=(Button)findViewById(R.id.send_homework_back);
		content.setOnClickListener(this);
		send.setOnClickListener(this);
		back.setOnClickListener(this);
		this.bll=new FunctionBll(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping the box asks the input method service to show the soft keyboard for it.
		if(v.getId()==R.id.txthomeworkContent){      //点击editText，键盘自动弹出
			InputMethodManager input =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			input.showSoftInput(v, 0);
		}
		else if(v.getId()==R.id.send_homework_back){    //点击返回，就返回到上个页面
			finish();
		}
		else if(v.getId()==R.id.btnSendHomework){      //确认提交，给后台发送信息
			loadProgress();
		}
	}
	
	private void loadProgress(){
		// ProgressDialog.show already displays the indeterminate dialog; the returned dialog is
		// kept so the handler can dismiss it.
		this.dlgProgress=ProgressDialog.show(this, "请等待...", "正在进行操作.....", true); 
		this.dlgProgress.show();
		comitThread=new Thread(){
			public void run(){
				try {
					if(SendHomeWorkAct.this.send()){
						SendHomeWorkAct.this.handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					SendHomeWorkAct.this.strMessage=ex.getLocalizedMessage();
					SendHomeWorkAct.this.handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}
	
	/**
	 * Runs on the worker thread. Content is not trimmed, so only a truly empty box gets the
	 * fill-in prompt. A reply of "1#saved" returns true with strMessage "saved"; any other first
	 * field stores the second field and posts 2 here. Without a '#', index 1 throws, and the catch
	 * in loadProgress posts 2 with the exception text.
	 */
	private boolean send(){
		boolean result=false;
		String contents=content.getText().toString();
		if(!contents.equals("")){
			String s=this.bll.sendHomework(contents);
			if(s.split("#")[0].equals("1")){
				this.strMessage=s.split("#")[1];
				result=true;
			}
			else{
				this.strMessage=s.split("#")[1];
				handler.sendEmptyMessage(2);
			}
		}
		else{
			this.strMessage="请确认信息填写完整！";
			handler.sendEmptyMessage(2);
		}
		return result;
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
