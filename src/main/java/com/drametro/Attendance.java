/*
 * Shows one day's class list for attendance and lets the user record or cancel each pupil's
 * sign-in. Student_Task fetches the list for the date in xuanze off the main thread and fills the
 * ListView, and the day arrows change xuanze and run it again. A row tap stores the pupil's ids
 * and the row index in shared fields. It then starts Set_Attendance at once, or Del_Attendance
 * after a confirm dialog. Each worker posts its reply to mHandler, which swaps that row for the
 * returned bean and sets a fresh adapter.
 */
package com.drametro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.StudentAdapter;
import com.drametro.bean.StudentBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Attendance extends Activity implements View.OnClickListener
{
	/**
	 * Rows of the day shown, in the same order as the list rows. A load replaces the whole list
	 * from the worker thread, and mHandler swaps single entries in place by index.
	 */
	private ArrayList<StudentBean> arrContList=null;
	private StudentBean bean=null;
	private StudentAdapter adapter=null;
	private ListView attend_list;
	private FunctionBll bll;
	TextView student_date;
	Button go_yesterday,go_tomorrow;
	Button back_button;
	private ProgressBar progressBar;
	String type;
	String m_date="null";
	/**
	 * xuanze holds the date to load and stays the text "null" until an arrow is used. select_year
	 * keeps the part of the shown date before its last dash, and select_day keeps the part after
	 * it.
	 */
	String select_day,select_year,xuanze="null";
	int day,year;
	/**
	 * uid, aid and type describe the pending request. A row tap sets them, and each worker copies
	 * them when it is built.
	 */
	String uid=null,aid=null;
	LocalVariable lv=null;
	/**
	 * This is the row of the last tap. Each worker keeps its own copy when it is built and sends
	 * it back as the reply's arg1, which mHandler uses to pick the list entry to replace.
	 */
	public  static int m_pos;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);  
		lv=new LocalVariable(this);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.attendance);
		bll=new FunctionBll(Attendance.this);
		arrContList=new ArrayList<StudentBean>();
		// The task starts before init_ctrl, yet its onPostExecute, which needs the views, runs on
		// the main thread and so only after onCreate has returned and the views are found.
		new Student_Task().execute(new Void[]{null});
		init_ctrl();
		
	}
	
	private void init_ctrl()
	{
		attend_list=(ListView) findViewById(R.id.student_list);
		attend_list.setOnItemClickListener(itemClickListener);
		back_button=(Button)findViewById(R.id.back);
		back_button.setOnClickListener(this);
		student_date=(TextView)findViewById(R.id.student_date);
		go_yesterday=(Button)findViewById(R.id.go_yesterday);
		go_yesterday.setOnClickListener(this);
		go_tomorrow=(Button)findViewById(R.id.go_tomorrow);
		go_tomorrow.setOnClickListener(this);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
	}
	
	private void init_data()
	{
		
		// This check passes for any non-null xuanze, so m_date takes xuanze on every load. On the
		// first load that is the text "null", passed unchanged to getStudent.
		if(!xuanze.equals(null))
		{
			m_date=xuanze;
			Log.i("m_date", m_date);
		}
		// Runs on the AsyncTask's worker thread. A null result leaves adapter as it was, and
		// onPostExecute then takes its no-data branch.
		arrContList = bll.getStudent(m_date);
		if(arrContList!=null)
		{
			Log.i("接收到数据的大小", ":"+arrContList.size());
			adapter = new StudentAdapter(Attendance.this, arrContList);
		}
	}

	
	class Set_Attendance extends Thread
	{
		// Taken from the tap when the worker is built, so a later tap cannot change this request.
		int pos=m_pos;
		/**
		 * The ids and the type are copied in the same step as pos.
		 */
		String uid=Attendance.this.uid,aid=Attendance.this.aid,type=Attendance.this.type;
		StudentBean bean;
		@Override
		public void run() {
			super.run();
			// The date sent is the text of the date label, so the request applies to the day
			// currently shown.
			String riqi=student_date.getText().toString();
			// Seconds since the epoch, the same unit as the server time checked in onPostExecute.
			long time=System.currentTimeMillis()/1000;
			bean=bll.setAttendance(riqi,uid, type,aid,time);
			Message msg=new Message();
			msg.what=1;
			msg.obj=bean;
			msg.arg1=pos;
			//传递到主线程中
			mHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Takes the same path as Set_Attendance through setAttendance with the copied type, which the
	 * tap that opens the dialog sets to "del". Its reply goes to mHandler as message 2.
	 */
	class Del_Attendance extends Thread
	{
		int pos=m_pos;
		String uid=Attendance.this.uid,aid=Attendance.this.aid,type=Attendance.this.type;
		StudentBean bean;
		@Override
		public void run() {
			super.run();
			String riqi=student_date.getText().toString();
			long time=System.currentTimeMillis()/1000;
			bean=bll.setAttendance(riqi,uid, type,aid,time);
			Message msg=new Message();
			msg.what=2;
			msg.obj=bean;
			msg.arg1=pos;
			//传递到主线程中
			mHandler.sendMessage(msg);
		}
	}
	
	//定义ListView监听
		private final AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener()
		{
			@Override 
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Only rows whose is_mac is 0 can be changed; any other value just shows a
				// no-permission toast.
				if(arrContList.get(position).getIs_mac()==0)
				{
					// An id of "null" or "" means no sign-in is recorded, so the tap signs in at
					// once. Any other id is an existing record, and cancelling it asks for
					// confirmation first.
					if(arrContList.get(position).getId().equals("null")||arrContList.get(position).getId().equals(""))
					{
						
						uid=arrContList.get(position).getUid();
						aid=arrContList.get(position).getId();
						type="set";
						// m_pos must be set before the worker is built, because the worker copies
						// it in its field initializer.
						m_pos=position;
						new Set_Attendance().start();
						
					}
					else
					{
						times=true;
						uid=arrContList.get(position).getUid();
						aid=arrContList.get(position).getId();
						type="del";
						m_pos=position;
		                // Del_Attendance is built only when the dialog is confirmed, so it copies
		                // whatever uid, aid, type and m_pos hold at that moment.
		                dialog(Attendance.this);
		                
					}
				}
				else
				{
					Toast.makeText(Attendance.this, "无权限操作", Toast.LENGTH_SHORT).show();
				}
				
			}
		};
		
		//创建handler对象，用来接收子线程的数据。。
		private  final Handler mHandler=new Handler()
			{
				@Override public void handleMessage(Message msg)
				{
					switch (msg.what) {
						case 1:
							bean=(StudentBean)msg.obj;
							if(bean!=null)
							{
								// The row is replaced even when the reply reports an error. Its id
								// is then "", which the next tap reads as unsigned and sends as a
								// new sign-in.
								if(bean.getId().equals(""))
								{
									Toast.makeText(getApplicationContext(), bean.getErrorMsg(), Toast.LENGTH_LONG).show();
								}
								else
								{
									Toast.makeText(Attendance.this, "签到成功！", Toast.LENGTH_SHORT).show();
								}
							    
							    // The reply takes the old row's name and uid and an is_mac of 0,
							    // so the row still shows the pupil and stays tappable.
							    bean.setName(arrContList.get(msg.arg1).getName());
								 bean.setUid(arrContList.get(msg.arg1).getUid());
								 bean.setIs_mac(0);
								 arrContList.set(msg.arg1, bean);
								adapter = new StudentAdapter(Attendance.this, arrContList);
								attend_list.setAdapter(adapter);
							}
							else
							{
								Toast.makeText(Attendance.this, "签到失败！", Toast.LENGTH_SHORT).show();
							}

							break;
						case 2:
							bean=(StudentBean)msg.obj;
							// An empty id in the reply means the server refused the cancel.
							if(bean!=null&&!bean.getId().equals(""))
							{
								Toast.makeText(Attendance.this, "取消成功！", Toast.LENGTH_SHORT).show();
								bean.setName(arrContList.get(msg.arg1).getName());
								 bean.setUid(arrContList.get(msg.arg1).getUid());
								 // An id of "null" marks the row unsigned, so its next tap takes
								 // the direct sign-in path.
								 bean.setId("null");
								 arrContList.set(msg.arg1, bean);
								adapter = new StudentAdapter(Attendance.this, arrContList);
								attend_list.setAdapter(adapter);
							}
							else
							{
								Toast.makeText(Attendance.this, "取消失败！", Toast.LENGTH_SHORT).show();
							}
							break;
					}
				}
			};
	
			 /**
			  * Loads the day named by xuanze in the background, then, on the main thread, shows it
			  * and reads back the day number used by the arrow buttons.
			  */
			 private class Student_Task extends AsyncTask<Void, Void, Void> 
			 {
				 @Override
				 protected void onPreExecute()
				 {
					
					 super.onPreExecute();
				 }
				
				 @Override
				 protected Void doInBackground(Void... params) 
				 {
					 //获取数据
					 init_data();
					 return null;
				 }
				
				 @Override
				 protected void onPostExecute(Void result) 
				 {
					 
					 super.onPostExecute(result);
					 
					 
				 	 if(arrContList!=null&&arrContList.size()!=0)
					 {
				 		// This local m_date hides the field. The field keeps the requested value,
				 		// while the label shows the first row's date.
				 		String m_date=arrContList.get(0).getDate();
				 		Log.i("dd", m_date);
				 		student_date.setText(m_date);
				 		// The date is split at its last dash: a tail of "-07" gives select_day
				 		// "07" and day 7, and select_year keeps everything before that dash.
				 		int index=m_date.lastIndexOf("-");
				 		Log.i("index", ":"+index);
				 		select_year=m_date.substring(0,index);
				 		select_day=m_date.substring(index+1,m_date.length());
				 		Log.i("******", select_year+":::"+select_day);
				 		day=Integer.parseInt(select_day);
						// The progress bar is hidden only here, so it stays visible after a load
						// that returns no rows.
						progressBar.setVisibility(View.GONE);
						attend_list.setAdapter(adapter);
						
						// warn when the local clock is more than three hours off the server time
						long currentTime=System.currentTimeMillis()/1000;
						long serverTime=arrContList.get(0).getServerTime();
						// The server time is compared in seconds. A gap of 10801 seconds triggers
						// the warning; a gap of exactly 10800 does not.
						if(Math.abs(currentTime-serverTime)>3600*3)
						{
							Toast.makeText(getApplicationContext(), "本地时间不准确，无法正常使用考勤功能，请修改您的时间", Toast.LENGTH_LONG).show();
							
						}
						Log.i("serverTime", ""+serverTime);
						Log.i("SystemCurrentTimeMillis", ""+System.currentTimeMillis());
						Log.i("currentTime", ""+currentTime);
					 }
				 	else
				 	{
				 		// The last day's rows go too, so no tap reaches a row that this list lacks.
				 		attend_list.setAdapter(null);
				 		Toast.makeText(Attendance.this, "本班没有数据", Toast.LENGTH_SHORT).show();
				 	}
				 }
			}
	
			/**
			 * Confirm dismisses the dialog and starts the cancel worker. The other button only
			 * dismisses it, leaving the row as it is.
			 */
			private void dialog(Context context)
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setMessage("确认取消签到吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						new Del_Attendance().start();
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						
					}
				});
				builder.create().show();
			}
			public boolean times=true;
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			break;
			
		case R.id.go_yesterday:	
			Log.i("button", "*******");
			// Steps stop at day 1. For example, day 7 becomes 6, formatted as "06", and xuanze
			// becomes select_year followed by "-06".
			if(day>1)
			{
				day--;
				 DecimalFormat m_day=new DecimalFormat("00");
				 String new_day=m_day.format(day);
				 xuanze=select_year+"-"+new_day;
				 new Student_Task().execute(new Void[] { null });
			}
			else
			{
				Toast.makeText(Attendance.this, "已经是本月第一天了！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.go_tomorrow:
			String dd=getCurrentTime();
			int today=Integer.parseInt(dd);
			Log.i("dd", ""+today);
			// today is the day of month on the device clock, and day can only move up to it.
			if(day<today)
			{
				// Day 9 becomes 10, formatted as "10". select_year keeps the shown year-month
				// part, so steps never leave the month.
				day++;
				DecimalFormat m_day=new DecimalFormat("00");
				String new_day=m_day.format(day);
				xuanze=select_year+"-"+new_day;
				new Student_Task().execute(new Void[] { null });
			}
			else
			{
				Toast.makeText(Attendance.this, "明天还没到哦！", Toast.LENGTH_SHORT).show();
			}
			
			break;

		}
	}
	/**
	 * Day of month from the device clock as two digits, e.g. "09", which parseInt reads as 9.
	 */
	public String getCurrentTime() 
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Reports the pause to the MobclickAgent analytics library; onResume reports the return.
		MobclickAgent.onPause(this);  
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
