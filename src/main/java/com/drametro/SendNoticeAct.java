/*
 * Lets the user write a notice with a title and body and send it either to one class or to
 * everyone through FunctionBll, off the main thread. A button click calls loadProgress with the
 * send type. loadProgress stores the type in sendType, creates the dialogs and starts comitThread.
 * That thread's send() reads sendType, fills strMessage and signals handler with what 1 or 2. On
 * success the handler opens MainAct and finishes this screen; on failure it shows a failure dialog
 * for 3000 ms and keeps the form for another try.
 */
package com.drametro;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SendNoticeAct extends Activity implements View.OnClickListener {

	private EditText txtTitle = null;
	private EditText txtContent = null;
	private Button btnSendClass = null;
	private Button btnSendAll = null;
	private FunctionBll bll = null;

	private String strTitle;
	private String strContent;
	private String strMessage;

	private MyProgressDialog dlgProgress = null;
	private Thread comitThread = null;

	private DialogFail dialogFail = null;
	private DialogSuccess dialogSuccess = null;
	private Button back = null;

	/**
	 * Target passed to FunctionBll.sendNotice: 1 from the class button, 0 from the send-all
	 * button, set before each worker thread starts.
	 */
	private int sendType = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SendNoticeAct.this, strMessage, Toast.LENGTH_LONG).show();
				// The success dialog and navigation only run while the progress dialog is still
				// up, but finish() runs either way.
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					dialogSuccess.show();
					Intent go_main = new Intent(SendNoticeAct.this, MainAct.class);
	            	startActivity(go_main);
				}
				finish();
				break;
			case 2:
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
				}
				dialogFail.show();
				// Closes the failure dialog after 3000 ms with a one-shot Timer that cancels
				// itself.
				if (dialogFail.isShowing()) {
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							dialogFail.dismiss();
							timer.cancel();
						}
					}, 3000);
				}
				Toast.makeText(SendNoticeAct.this, strMessage, Toast.LENGTH_LONG).show();

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.sendnotice);
		bll = new FunctionBll(this);
		init_ctrl();
	}

	private void init_ctrl() {
		txtTitle = (EditText) findViewById(R.id.txtNoticeTitle);
		txtContent = (EditText) findViewById(R.id.txtNoticeContent);
		txtTitle.setOnClickListener(this);
		txtContent.setOnClickListener(this);

		btnSendClass = (Button) findViewById(R.id.btnSendClass);
		btnSendClass.setOnClickListener(this);

		btnSendAll = (Button) findViewById(R.id.btnSendAll);
		btnSendAll.setOnClickListener(this);
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * Runs on comitThread and needs both title and content non-empty after trimming. Otherwise, or
	 * when the reply's code before '#' is not 1, it posts 2 itself and returns false. The part
	 * after '#' becomes strMessage in both outcomes.
	 */
	private boolean send() {
		boolean result = false;
		strTitle = txtTitle.getText().toString().trim();
		strContent = txtContent.getText().toString().trim();
		if (!strTitle.equals("") && !strContent.equals("")) {
			String str = bll.sendNotice(sendType, strTitle, strContent);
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

	private void loadProgress(int _type) {
		sendType = _type;
		dlgProgress = new MyProgressDialog(this, R.style.CustomProgressDialog);
		dialogSuccess = new DialogSuccess(this, R.style.CustomProgressDialog);
		dialogFail = new DialogFail(this, R.style.CustomProgressDialog);

		dlgProgress.show();
		comitThread = new Thread() {
			public void run() {
				try {
					boolean sent = send();
					// Failures were already posted by send(), so only success is signalled here.
					if (sent) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					// Exceptions from sendNotice, or from a reply without '#', end up here as
					// message 2.
					strMessage = ex.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnSendClass:
			// This blocks only when both fields are empty; a half-filled form gets through, and
			// send() then rejects it with the incomplete-information message.
			if (txtTitle.getText().toString().trim().equals("") && txtContent.getText().toString().trim().equals("")) {
				Toast.makeText(this, "确认信息完整", Toast.LENGTH_LONG).show();
			} else {
				loadProgress(1);
			}
			break;
		case R.id.txtNoticeTitle:
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.showSoftInput(v, 0);
		case R.id.txtNoticeContent:
			InputMethodManager inputs = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputs.showSoftInput(v, 0);
			break;
		case R.id.btnSendAll:
			// Send-all skips the click-time check and relies on send() alone to reject empty
			// fields.
			loadProgress(0);
			break;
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
