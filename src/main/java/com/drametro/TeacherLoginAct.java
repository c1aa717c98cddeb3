/*
 * Teacher login screen. On open it restores the saved login name; when auto-login is stored as
 * true, it also fills in the saved password and submits at once. login() stores the checkbox
 * state, shows a progress dialog and runs netCheck on a new thread. That thread reaches the UI
 * only through handler. Message 1 means success. Message 2 means failure, with strMessage written
 * by the worker before it sends. On success the handler opens MainAct if auto-login is on and a
 * school name is stored; otherwise it shows the server message and opens school selection.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.drametro.bll.LoginBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class TeacherLoginAct extends Activity implements View.OnClickListener {
	private EditText txtName, txtPWD;
	private CheckBox cbAutoLogin;
	private Button btnLogin;
	private String strName = "";
	private String strPWD = "";
	private LocalVariable lv = null;
	private AlertDialog dlgProgress = null;
	/**
	 * Each login() call replaces this with a new thread; an earlier thread is not stopped.
	 */
	private Thread comitThread = null;
	private LoginBll bll = null;
	/**
	 * Written on the worker thread before message 1 or 2 is sent, then read by the handler for its
	 * toast.
	 */
	private String strMessage;
	private Commons commons;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 判断教师是否之前已绑定过所选班级，若存在则直接跳入主界面
				if (lv.getAutoLogin() == true && lv.getSName().equals("") == false) {
					Intent intent = new Intent(TeacherLoginAct.this, MainAct.class);
					intent.putExtra("classname", lv.getSName());
					startActivity(intent);
					dlgProgress.dismiss();
				} else {
					Toast.makeText(TeacherLoginAct.this, strMessage,
							Toast.LENGTH_LONG).show();
					// 进入选择学校界面
					Intent intent = new Intent(TeacherLoginAct.this,SelSchoolAct.class);
					startActivity(intent);
					if (dlgProgress != null) {
						if (dlgProgress.isShowing()) {
							dlgProgress.dismiss();
						}
					}
				}
				break;
			// Failure path, reached from netCheck's checks or from an exception in the worker.
			case 2:
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
				}
				Toast.makeText(TeacherLoginAct.this, strMessage, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(TeacherLoginAct.this);
		DrametroApplication.getInstance().addActivity(this);
		
		// 检测友盟更新
		UmengUpdateAgent.update(this);

		setContentView(R.layout.login_act);

		lv = new LocalVariable(TeacherLoginAct.this);
		bll = new LoginBll(TeacherLoginAct.this);
		commons = new Commons(TeacherLoginAct.this);
		init_ctrl();
		// Runs after init_ctrl because it writes into the views that init_ctrl looks up.
		init_data();
	}

	private void init_ctrl() {
		txtName = (EditText) findViewById(R.id.txtName);
		txtPWD = (EditText) findViewById(R.id.txtPWD);
		cbAutoLogin = (CheckBox) findViewById(R.id.cbAutoLogin);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

	}

	private void init_data() {
		txtName.setText(lv.getLoginName());
		if (lv.getAutoLogin() == true) {
			cbAutoLogin.setChecked(true);
			// The password is restored only with auto-login on, and login() follows right away, so
			// this screen submits itself on open.
			txtPWD.setText(lv.getLoginPWD());
			login();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		}

	}

	private void login() {
		// The checkbox's state is stored, so unchecking it clears a stored true.
		if (cbAutoLogin.isChecked() == true) {
			lv.setAutoLogin(true);
		} else {
			lv.setAutoLogin(false);
		}
		dlgProgress = ProgressDialog.show(TeacherLoginAct.this, "请等待...","正在进行操作.....", true);
		dlgProgress.show();
		comitThread = new Thread() {
			public void run() {
				try {
					Log.i("线程", ":" + comitThread.getId());
					// netCheck sends message 2 itself on every failure, so this line sends only
					// success. Any exception becomes message 2 carrying its localized message.
					if (netCheck()) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					strMessage = e.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}

	private boolean netCheck() {
		boolean result = false;
		strName = txtName.getText().toString().trim();
		strPWD = txtPWD.getText().toString().trim();
		// A blank name or password, after trimming, stops before any call to bll.
		if (strName.equals("") == true || strPWD.equals("") == true) {
			strMessage = "请确认登录信息填写完整！";
			handler.sendEmptyMessage(2);
		} else {
			// The reply is read as status#message. For example, 1#ok gives result true and
			// strMessage ok, while 0#bad sends message 2 with bad. Any status other than 1 counts
			// as failure.
			String str = bll.login(strName, strPWD);
			if (str.split("#")[0].equals("1") == true) {
				strMessage = str.split("#")[1];
				result = true;
			} else {
				strMessage = str.split("#")[1];
				handler.sendEmptyMessage(2);
			}
		}
		return result;
	}

	/*
	 * 重写返回事件
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ExitSys decides what happens next. Returning false without calling super keeps the
			// default back action from closing this screen.
			commons.ExitSys(TeacherLoginAct.this);
			// 不执行父类点击事件
			return false;
		} else {
			// 继续执行父类其它点击事件
			return super.onKeyDown(keyCode, event);
		}
	}

	// 重写友盟统计
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the activity lifecycle so that session time
		// is tracked.
		MobclickAgent.onPause(TeacherLoginAct.this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(TeacherLoginAct.this);
	}
}
