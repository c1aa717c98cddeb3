/*
 * Lets the user send an article summary as a notice to chosen members. onCreate pre-fills the
 * editable text from the Intent's summary, and the select button opens SendGrowMembersSelAct for a
 * result that stores member ids and names. Sending first clears the selector's shared static
 * ischecked flags. loadProgress then shows a dialog and runs send on a worker thread, which
 * reports back through handler. Message 1 means success and reopens the knowledge list; message 2
 * shows strMessage as an error. ispress decides where back goes.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 转成通知
 */
public class ChildCareSend extends Activity implements View.OnClickListener {
	private Button back;
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult.
	 */
	public static final int GROW_MEMBERS_SEL = 0; //学生
	public static final int GROW_WORDS_SEL = 1; //行为短语
	private Button sendBtn;
	private Button selBtn;
	private EditText content;
	private FunctionBll bll;
	private ProgressDialog dlgProgress = null; 
	private String strMessage = "";
	private Thread comitThread = null;
	private String strContent = "";
	/**
	 * Comma or other server-side format is whatever SendGrowMembersSelAct returns; it is sent
	 * unchanged as the recipient list.
	 */
	private String strMembersId = "";
	private String id = "";
	private String strMembersName = "";
	private String drscription;
	private TextView members;
	private String typeid;
	/**
	 * 1 when opened from ChildCareMessage, whose back should just return there; any other value
	 * reopens the knowledge list.
	 */
	private int ispress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this) ;
		setContentView(R.layout.childcare_send);
		DrametroApplication.getInstance().addActivity(this);
		drscription = getIntent().getStringExtra("drscription");
		bll = new FunctionBll(ChildCareSend.this);
		typeid = this.getIntent().getStringExtra("typeid"); //新闻类型id
		id = getIntent().getStringExtra("id"); //文章id
		// The extra must be a numeric string; ChildCareMessage passes "1".
		ispress = Integer.parseInt(getIntent().getStringExtra("ispress"));
		Log.i("22222", "ddd");
		Log.i("222222", "值"+typeid);
		init();
	}
	
	private void init(){
		content = (EditText)findViewById(R.id.childcare_titls);
		sendBtn = (Button)findViewById(R.id.childcaresend);
		selBtn = (Button)findViewById(R.id.childselect);
		back = (Button) findViewById(R.id.childcaresendback);
		members = (TextView)findViewById(R.id.childcare_seljia);
		selBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		content.setText(drscription);
	}
	
	/**
	 * 某个视图被点击时调用
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.childselect) {
			Intent intent = new Intent();
			intent.setClass(ChildCareSend.this, SendGrowMembersSelAct.class); //指定新开窗口显示类
			startActivityForResult(intent,GROW_MEMBERS_SEL) ;   //母窗口等待打开的子窗口关闭后返回 
		}else if(v.getId() == R.id.childcaresendback){  //返回
			if(ispress == 1){
				finish();
			}else{
				Intent intent = new Intent(ChildCareSend.this,ChildCareKnowledgeAct.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type_name", "0");
				// 开启另外一个新的Activity
				startActivity(intent);
				finish();
			}
		}else if(v.getId() == R.id.childcaresend){  //发送
			// The members label doubles as the check that recipients were chosen; onActivityResult
			// empties it when the selection is empty.
			if(!members.getText().toString().equals("")){
				// Resets the selector's static flags before sending so the next member picker
				// starts with nothing checked.
				int len = SendGrowMembersSelAct.ischecked.length;
				for(int i = 0;i < len;i++){
					SendGrowMembersSelAct.ischecked[i] = false;
				}
				loadProgress();
			}else{
				Toast.makeText(ChildCareSend.this, "请选择接收成员", Toast.LENGTH_SHORT).show();
			}
		}
	}
    
	/**
	 * Runs on comitThread; returns true only when the server status is "1", otherwise it has
	 * already posted message 2 with the reason.
	 */
	private boolean send() {
		boolean result = false;
		strContent = content.getText() 	.toString().trim();
			if ((!strContent.equals(""))) {
				String str = bll.sendChildKnowledge(strMembersId, strContent, id);
				// The reply is "status#text": for example "1#text" splits into status "1" and text
				// "text", which becomes the toast.
				if (str.split("#")[0].equals("1")) {
					strMessage = str.split("#")[1];
					result = true;
				}else{
					strMessage = str.split("#")[1];
					handler.sendEmptyMessage(2);
				}
			} else {
				strMessage = "请确认信息填写完整！";
				handler.sendEmptyMessage(2);
		}
		return result;
	}

	/**
	 * 处理发送结果
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		// Built during field initialisation on the main thread, so handleMessage runs on the UI
		// thread; the worker writes strMessage before posting, so the toast reads the final text.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ChildCareSend.this, strMessage ,Toast.LENGTH_LONG).show();
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
				}
				Intent go_intent = new Intent(ChildCareSend.this,ChildCareKnowledgeAct.class);
				// After success the list is reopened with category "-2" and type_name "0", which
				// keeps the list's default heading.
				go_intent.putExtra("typeid", "-2");
				go_intent.putExtra("type_name", "0");
				startActivity(go_intent);
				finish();
				break;
			case 2:
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
				}
				Toast.makeText(ChildCareSend.this, strMessage ,Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 加载等待提示
	 */
	private void loadProgress() {
		// ProgressDialog.show already displays an indeterminate dialog; both message branches
		// dismiss it.
		dlgProgress = ProgressDialog.show(ChildCareSend.this, "请等待...","正在进行操作.....", true);
		dlgProgress.show();
		comitThread = new Thread() {
			@Override
			public void run() {
				try {
					boolean flag = send();
					// 发送成功后显示结果并返回列表界面
					if (flag) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					// Any exception from the server call or from splitting its reply ends here and
					// is shown through message 2.
					strMessage = ex.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}
	
	/**
	 * 子窗口返回时母窗口调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //选择成员时调用此函数
		
		if (requestCode == GROW_MEMBERS_SEL && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras() ;
			strMembersId = bundle.getString("membersId") ;
			strMembersName = bundle.getString("membersName");
			// An empty id string means nothing was picked: the label is cleared and the hint
			// restored, so sending is refused until members are chosen again.
			if("".equals(strMembersId)){
				members.setText("");
				members.setHint(getResources().getString(R.string.btnMembersSel));
			}else{
				members.setText(strMembersName);
            }
		}else if(requestCode == GROW_WORDS_SEL && resultCode == RESULT_OK){
			members.setText(members.getText());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(ispress == 1){
				finish();
			}else{
				Intent intent = new Intent(ChildCareSend.this,ChildCareKnowledgeAct.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type_name", "0");
				// 开启另外一个新的Activity
				startActivity(intent);
				finish();
			}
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
		// 当该Activity被销毁时检查ischecked数组中是否存在数据，将数据清空
		if(SendGrowMembersSelAct.ischecked!=null){
			int len = SendGrowMembersSelAct.ischecked.length;
			for (int i = 0; i < len; i++) {
				SendGrowMembersSelAct.ischecked[i] = false;
			}
		}
	}

}
