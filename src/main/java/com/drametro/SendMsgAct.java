/*
 * Lets the user write a text message under a character limit, pick recipients in
 * SendGrowMembersSelAct and send the message through FunctionBll on a background thread. onCreate
 * wires the views, reads the limit from LocalVariable and installs a TextWatcher that keeps a
 * remaining-count label and trims input past the limit. Pressing send resets the picker's shared
 * ischecked flags, builds fresh dialogs and starts comitThread. That thread's send() call fills
 * strMessage and reports back through handler with what 1 for success or 2 for failure. Recipient
 * ids and names arrive in onActivityResult and stay in fields that send() reads later.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SendMsgAct extends Activity implements View.OnClickListener {

	private EditText txtContent = null;
	
	private String strContent = "";
	/**
	 * Recipient ids exactly as returned by the picker in onActivityResult, passed unchanged to
	 * FunctionBll.sendMsg.
	 */
	private String strMembersId = "";
	private String strMembersName = "";
	private String strWords = "";
	/**
	 * Text shown after a send; the worker thread writes it before posting to handler and
	 * handleMessage reads it, so it must be set before the message is sent.
	 */
	private String strMessage = "";
	private Thread comitThread = null;
	private MyProgressDialog dlgProgress = null;

	private DialogFail dialogFail = null;
	private DialogSuccess dialogSuccess = null;
	
	private Button btnSend = null;
	private Button btnMembers = null;
	private FunctionBll bll = null;
	private TextView textNum = null;
	private Button back = null;
	private TextView names = null;
	
	private LocalVariable lv = null;
    private int smsLength;

    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case 1:
        	   
               Toast.makeText(SendMsgAct.this, strMessage, Toast.LENGTH_LONG).show();
               // The success dialog and the jump to MainAct happen only while the progress dialog
               // is still showing; a result that arrives after it was dismissed only gives the
               // toast.
               if (dlgProgress != null && dlgProgress.isShowing())
               {
                   dlgProgress.dismiss();
                   dialogSuccess.show();
                   Intent go_main = new Intent(SendMsgAct.this, MainAct.class);
            	   startActivity(go_main);
               }
               // A new Timer is created for each result, closes the success dialog 3000 ms later
               // and then ends its thread.
               if(dialogSuccess.isShowing())
               {
            	   Timer timer=new Timer();
            	   timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						dialogSuccess.dismiss();
						timer.cancel();
					}
				}, 3000);
               }
               break;
           case 2:
        	   if (dlgProgress != null && dlgProgress.isShowing())
               {
                   dlgProgress.dismiss();
               }
               // dialogFail and dialogSuccess stay null until loadProgress runs, and every path
               // that posts 2 goes through loadProgress first.
               dialogFail.show();
               if(dialogFail.isShowing())
               {
            	   // Same one-shot 3000 ms auto-close as the success branch, on its own Timer that
            	   // cancels itself.
            	   Timer timer=new Timer();
            	   timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						dialogFail.dismiss();
						timer.cancel();
					}
				}, 3000);
               }
               Toast.makeText(SendMsgAct.this, "发送失败,"+strMessage, Toast.LENGTH_LONG).show();
               break;
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.send_msg_act);
		bll = new FunctionBll(this);
		init_ctrl();
		
		// A missing or empty stored limit falls back to 60 characters; a non-numeric value makes
		// parseInt throw inside onCreate.
		if (lv.getSmsLength()==null||lv.getSmsLength().equals("")) {
			smsLength = 60;
		}
		else {
			smsLength = Integer.parseInt(lv.getSmsLength());
		}
		init_data(smsLength);
	}

	private void init_ctrl()
	{
			
		btnMembers = (Button) findViewById(R.id.btnMembers);
		btnMembers.setOnClickListener(this);
		
		btnSend = (Button) findViewById(R.id.btnSendGrowUp);
		btnSend.setOnClickListener(this);
		
		txtContent = (EditText) findViewById(R.id.txtGrowUp);
		
		textNum =(TextView) findViewById(R.id.text_num);
		
		back = (Button) findViewById(R.id.send_msg_back);
		back.setOnClickListener(this);
		
		names = (TextView)findViewById(R.id.names);
		
		// onCreate reads lv right after init_ctrl returns, so it must be created here before the
		// length lookup.
		lv = new LocalVariable(this);
	}
	
	
	/**
	 * i is the maximum length; the label starts at i, and afterTextChanged recomputes i minus the
	 * current length on each edit, e.g. 60 - 58 = 2 left.
	 */
	private void init_data(final int i)
    {
    	textNum.setText("还可输入"+i+"字");
		txtContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			
			public void afterTextChanged(Editable s) {
				int number = i - s.length();
				textNum.setText("还可输入" + number + "字");
				selectionStart = txtContent.getSelectionStart();
				selectionEnd = txtContent.getSelectionEnd();
				// Over the limit, the character just before the cursor is removed: with limit 60
				// and a 61st character typed at the end, delete(60, 61) drops it. setText then
				// fires this watcher again, and the label goes from -1 back to 0.
				if (temp.length() > i) {
					Toast.makeText(SendMsgAct.this, "最多只能发送"+i+"字", Toast.LENGTH_SHORT)
							.show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					txtContent.setText(s);
					// setText resets the cursor, so it is moved back to where the selection ended
					// before the deletion.
					txtContent.setSelection(tempSelection);

				}
			}

		});
    }
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendGrowUp:
			
			// An empty names label means no recipient is chosen, either never picked or cleared by
			// an empty result in onActivityResult.
			if(names.getText().toString().equals(""))
			{
				Toast.makeText(this, "请选择接收成员", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Every flag in the picker's static ischecked array is set to false before the
				// send starts.
				int len = SendGrowMembersSelAct.ischecked.length;
				for(int i=0; i<len; i++)
				{
					SendGrowMembersSelAct.ischecked[i] = false;
					
				}
				loadProgress();
			}
			
			break;
		case R.id.send_msg_back:
			finish();
			break;
		case R.id.btnMembers:
			Intent intent = new Intent();
			intent.setClass(this, SendGrowMembersSelAct.class);
			// Request code GROW_MEMBERS_SEL routes the picker's reply to the first branch of
			// onActivityResult.
			startActivityForResult(intent, SendMsgAct.GROW_MEMBERS_SEL);
			break;
		case R.id.txtGrowUp:
			InputMethodManager inputs = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputs.showSoftInput(v, 0);
			break;
		}
	}
	public static final int GROW_MEMBERS_SEL = 0;
	public static final int GROW_WORDS_SEL = 1;

	/**
	 * Runs on comitThread and expects a reply of the form code#message. Code 1 returns true and
	 * leaves posting 1 to loadProgress. Any other code, or content that is empty after trimming,
	 * posts 2 here and returns false. A reply without '#' makes index 1 throw, and the catch in
	 * loadProgress reports that as message 2.
	 */
	private boolean send() {
		boolean result = false;
		strContent = txtContent.getText().toString().trim();
		if (!strContent.equals("")) {
			String str = bll.sendMsg(strMembersId, strContent);
			Log.i("发送返回", str);
			if (str.split("#")[0].equals("1")) {
				strMessage = str.split("#")[1];
				result = true;
			} else {
				strMessage = str.split("#")[1];
				handler.sendEmptyMessage(2);
			}
		} else {
			strMessage = "请确认信息填写完整！";
			handler.sendEmptyMessage(2);
		}

		return result;
	}

	private void loadProgress() {
		
		// The dialogs are rebuilt on each send, so handler always works on the current ones.
		dlgProgress = new MyProgressDialog(this, R.style.CustomProgressDialog);
		dialogSuccess = new DialogSuccess(this, R.style.CustomProgressDialog);
		dialogFail = new DialogFail(this, R.style.CustomProgressDialog);

		dlgProgress.show();
		comitThread = new Thread() {
			public void run() {
				try {
					boolean sent = send();
					// send() already posts its own failures, so only success is posted here and a
					// failure is never reported twice.
					if (sent) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					strMessage = ex.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An empty id list clears the label and shows the default hint, which makes the send
		// button's empty-name check reject the next send.
		if (requestCode == SendMsgAct.GROW_MEMBERS_SEL && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			strMembersId = bundle.getString("membersId");
			strMembersName = bundle.getString("membersName");
			if ("".equals(strMembersId)) {
				names.setText("");
				names.setHint(getResources().getString(R.string.btnMembersSel));
			}
			else
			{
				names.setText(strMembersName);
			}
		} else if (requestCode == SendMsgAct.GROW_WORDS_SEL && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			strWords = bundle.getString("words");
			// The appended words go through the same TextWatcher, so the length limit applies to
			// the joined text.
			txtContent.setText(txtContent.getText() + strWords);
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
		// Resets the picker's shared flags when this screen is destroyed, so leaving without
		// sending also leaves them all false.
		if(SendGrowMembersSelAct.ischecked!=null)
		{
			int len = SendGrowMembersSelAct.ischecked.length;
			for(int i=0; i<len; i++)
			{
				SendGrowMembersSelAct.ischecked[i] = false;
				
			}
		}
	}
}
