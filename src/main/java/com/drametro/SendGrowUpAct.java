/*
 * Composes a growth note for the chosen members and sends it through FunctionBll on a background
 * thread. The members and phrase buttons open picker activities for a result. onActivityResult
 * stores the returned member ids and names, and appends any chosen phrase to the text box. The
 * send button first checks that a member name is shown and clears the member picker's shared
 * static check array. loadProgress then starts a thread that calls send, which leads to code 1
 * (success) or 2 (failure) reaching the handler. The handler closes the progress dialog and shows
 * timed success or failure dialogs.
 */
package com.drametro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SendGrowUpAct extends Activity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
	 * member picker's reply from the phrase picker's.
	 */
	public final static int GROW_MEMBERS_SEL=0;
	public final static int GROW_WORDS_SEL=1;
	private TextView names;
	private Button btnMembers;
	private Button btnWords;
	private Button btnSend;
	private EditText editContent;
	private TextView txtContent;
	private Button   back;

	private String strContent="";
	/**
	 * Member ids from the picker's "membersId" extra, passed as they are to sendGrowUp; an empty
	 * string means no member is chosen.
	 */
	private String strMembersId="";
	private String strMembersName="";
	private String strWords="";
	/**
	 * Text shown by the handler's toasts, written by the worker thread, so it must be set before
	 * the matching sendEmptyMessage call.
	 */
	private String strMessage="";
	private FunctionBll bll;

	private Thread comitThread = null;
	private MyProgressDialog dlgProgress = null;
	private DialogSuccess dialogSuccess;
	private DialogFail dialogFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.send_growup);
		bll = new FunctionBll(this);
		init_ctrl();
	}

	private void init_ctrl() {
		btnMembers=(Button)findViewById(R.id.choose_btnMembers);
		btnMembers.setOnClickListener(this);
		btnWords=(Button)findViewById(R.id.btnWords);
		btnWords.setOnClickListener(this);
		btnSend=(Button)findViewById(R.id.btnSendGrowUp);
		btnSend.setOnClickListener(this);
		txtContent=(TextView)findViewById(R.id.send_growp_words);
		back=(Button)findViewById(R.id.growup_back);
		back.setOnClickListener(this);
		names=(TextView)findViewById(R.id.names);
		editContent=(EditText)findViewById(R.id.sedgrowup_edittext);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.choose_btnMembers){
			Intent intent=new Intent();
			intent.setClass(SendGrowUpAct.this, SendGrowMembersSelAct.class);
			this.startActivityForResult(intent, GROW_MEMBERS_SEL);
		}
		else if(v.getId()==R.id.btnWords){
			Intent intent=new Intent();
			intent.setClass(SendGrowUpAct.this, SendGrowWordsSelAct.class);
			this.startActivityForResult(intent, GROW_WORDS_SEL);
		}
		else if(v.getId()==R.id.btnSendGrowUp){
			// The visible names text, not strMembersId, decides whether sending may start;
			// onActivityResult blanks it when the picker returns no ids.
			if(!names.getText().toString().equals("")){
				//重置发送成员的选择
				for(int i=0,len=SendGrowMembersSelAct.ischecked.length;i<len;i++){
					SendGrowMembersSelAct.ischecked[i]=false;
				}
				loadProgress();
			}
			else{

				Toast.makeText(this, "请选择接收成员", Toast.LENGTH_SHORT).show(); 
			}

		}
		else if(v.getId()==R.id.growup_back){
			finish();
		}
		else if(v.getId()==R.id.sedgrowup_edittext){
			InputMethodManager input =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			input.showSoftInput(v, 0);
		}
	}

	/**
	 * Runs on the worker thread. The reply is split on '#': "1#done" sets strMessage to "done" and
	 * returns true, while "0#busy" stores "busy", posts 2 here and returns false so the thread
	 * posts nothing more. A reply with no '#' makes index 1 throw, and loadProgress's catch posts
	 * 2 with the exception text. Blank or space-only content posts 2 with a fill-in prompt without
	 * calling the server.
	 */
	private boolean send(){
		boolean result=false;
		strContent=editContent.getText().toString().trim();
		if(!strContent.equals("")){
			String s=this.bll.sendGrowUp(strMembersId, strContent);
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

	private void loadProgress(){

		// New dialogs are built on each send; the handler later shows either the success or the
		// fail one.
		this.dlgProgress =new MyProgressDialog(this,R.style.CustomProgressDialog);
		this.dialogSuccess =new DialogSuccess(this,R.style.CustomProgressDialog);
		this.dialogFail =new DialogFail(this,R.style.CustomProgressDialog);
		this.dlgProgress.show();

		comitThread = new Thread() {
			public void run() {
				try {
					if (SendGrowUpAct.this.send()) {
						SendGrowUpAct.this.handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					SendGrowUpAct.this.strMessage = ex.getLocalizedMessage();
					SendGrowUpAct.this.handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}

	/**
	 * Created with the activity on the UI thread, so both codes are handled there. Code 1 shows
	 * the success dialog and opens MainAct only if the progress dialog is still up. Each case
	 * closes its dialog after 3000 ms with a one-shot Timer that cancels itself.
	 */
	Handler  handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			case 1:
				Toast.makeText(SendGrowUpAct.this,SendGrowUpAct.this.strMessage,Toast.LENGTH_LONG).show();
				if(dlgProgress!=null && dlgProgress.isShowing()){
					dlgProgress.dismiss();
					dialogSuccess.show();//弹出成功发送对话框
					Intent go_main=new Intent(SendGrowUpAct.this,MainAct.class);
					startActivity(go_main);
					Timer timer=new Timer();
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							dialogSuccess.dismiss();//关闭成功发送对话框
							timer.cancel();
						}
					}, 3000);//3秒钟后关闭对话框
				}
				break;
			case 2:

				if(dlgProgress!=null && dlgProgress.isShowing()){
					dlgProgress.dismiss();
				}
				dialogFail.show();//弹出发送失败对话框
				if(dialogFail.isShowing()){
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							dialogFail.dismiss();               //退出失败消息 
							timer.cancel();
						}
					}, 3000);
				}
				Toast.makeText(SendGrowUpAct.this, "发送失败，"+SendGrowUpAct.this.strMessage, Toast.LENGTH_LONG).show();

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and RESULT_OK must match; a cancelled picker leaves the previous
		// selection as it was.
		if(requestCode==GROW_MEMBERS_SEL&&resultCode==RESULT_OK){
			Bundle bundle = data.getExtras();
			strMembersId= bundle.getString("membersId");
			strMembersName=bundle.getString("membersName");
			if("".equals(strMembersId)){
				names.setText("");
				names.setHint(getResources().getString(R.string.btnMembersSel));
			}else{
				names.setText(strMembersName);
			}
		}
		else if(requestCode==GROW_WORDS_SEL&&resultCode==RESULT_OK){
			Bundle bundle = data.getExtras();
			strWords=bundle.getString("words");
			// The chosen phrase goes after the note already typed: "A" with "B" gives "AB".
			editContent.setText(editContent.getText()+strWords);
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
		// Clears the shared picker selection again when this screen goes away, even if nothing was
		// sent.
		if(SendGrowMembersSelAct.ischecked!=null){
			for(int i=0,len=SendGrowMembersSelAct.ischecked.length;i<len;i++){
				SendGrowMembersSelAct.ischecked[i]=false;
			}
		}
	}
}
