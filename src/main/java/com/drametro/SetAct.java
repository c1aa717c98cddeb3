/*
 * Settings screen. It shows the app version and the stored school and login names, and sends each
 * button tap to its own path. Logout asks for confirmation, clears the stored login fields in lv,
 * then opens the login screen. Choose-school raises two reselect flags before opening school
 * selection. Feedback opens the feedback screen and attaches the user's uid as contact info. Back,
 * whether the on-screen button or the hardware key, returns to MainAct. The school label is kept
 * in a public static field.
 */
package com.drametro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统
 */
public class SetAct extends Activity implements View.OnClickListener {
	/**
	 * Being static, this holds the label of whichever SetAct last ran init(), because each init()
	 * reassigns it.
	 */
	public static TextView schools;
	private Button end;
	private Button school;
	private Button brief,feedBack;
	private LocalVariable lv;
	TextView tv_loginName = null;
	private TextView versionText;//版本

	/**
	 * Key under which the uid is stored in the feedback contact map.
	 */
	private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";
	FeedbackAgent agent;
	UserInfo info ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application so that its exit() call in the logout path can close
		// this screen too.
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.set_act);
		lv = new LocalVariable(SetAct.this);
		// Must be created before init(), which calls agent.sync().
		agent=new FeedbackAgent(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		end = (Button) findViewById(R.id.set_act_zhuxiao);
		school = (Button) findViewById(R.id.set_act_chooseschool);
		brief = (Button) findViewById(R.id.set_act_jianjie);
		feedBack=(Button) findViewById(R.id.set_act_feedBack);
		agent.sync();
		schools = (TextView) findViewById(R.id.set_act_school);
		versionText=(TextView)findViewById(R.id.versionText);
		
		
		//版本显示
        try {
        	// Reads versionName for this app's own package, with no extra flags, and shows it
        	// prefixed with 版本.
        	String version=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	String versionName="版本"+version;
        	versionText.setText(versionName);
        }catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        
		// Both labels show values already stored through lv, so nothing here needs a network call.
		schools.setText(lv.getSName());
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		end.setOnClickListener(this);
		school.setOnClickListener(this);
		brief.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		tv_loginName=(TextView)findViewById(R.id.guest_info);
		tv_loginName.setText(lv.getLoginName());
	}
	/**
	 * Reuses the agent's existing UserInfo and contact map, creating empty ones only when either
	 * is null. It then puts the uid under the plain key, replacing any earlier value, and hands
	 * the info back to the agent.
	 */
	private void init_feedback(){
		info = agent.getUserInfo();
		 if (info == null) {
	            info = new UserInfo();
	        }
		Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        String contact_info=lv.getUid();
        contact.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, contact_info);
        info.setContact(contact);
        agent.setUserInfo(info);
	}

	@Override
	public void onClick(View v) {
		// Logout. The cancel button has a null listener, so it only dismisses the dialog.
		if (v.getId() == R.id.set_act_zhuxiao) {
			// 包含一个了确定按钮和一个取消按钮的对话框
			new AlertDialog.Builder(SetAct.this).setTitle("系统提示")
					.setMessage("确定注销系统?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 当注销登录信息的时候，需要将一些变量的信息清楚
							lv.setAutoLogin(false);
							// Auto-login was turned off first. That way TeacherLoginAct.init_data,
							// which calls login() only when getAutoLogin() is true, will not
							// submit again on open.
							lv.setHvLogin("");
							lv.setSid("");
							lv.setSName("");
							lv.setUserName("");
							lv.setLoginPWD("");
							Intent intent =new Intent();
							intent.setClass(SetAct.this, TeacherLoginAct.class);
							startActivity(intent);				
							// Every open screen closes, as on exit, so none stays behind the login screen.
							DrametroApplication.getInstance().exit();
						}
					}).setNegativeButton("取消", null).create().show();
		} else if (v.getId() == R.id.set_act_chooseschool) {
			// Both flags are stored before SelSchoolAct starts, so that screen can read them when
			// it opens.
			lv.setReSelSchool(true);
			lv.setReSelClass(true);
			Intent intentschoolAct=new Intent();
			intentschoolAct.setClass(SetAct.this, SelSchoolAct.class);
			startActivity(intentschoolAct);
		} else if (v.getId() == R.id.set_act_jianjie) {
			Intent go_about = new Intent(SetAct.this, About.class);
			startActivity(go_about);
		} else if (v.getId() == R.id.back) {
			// Unlike the hardware back key, this path puts no classname extra on the intent.
			Intent go = new Intent(SetAct.this, MainAct.class);
			startActivity(go);
			finish();
		}
		
		else if(v.getId()==R.id.set_act_feedBack){
			//友盟反馈
			agent.startFeedbackActivity();
			// Runs after the feedback screen has been asked to start, so the contact info is set
			// while that screen opens.
			init_feedback();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens MainAct with lv.getSClass() as the classname extra, then finishes this screen.
		// Because super is not called, the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(SetAct.this, MainAct.class);
			intent.putExtra("classname", lv.getSClass());
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
