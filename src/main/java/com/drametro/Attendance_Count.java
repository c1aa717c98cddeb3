/*
 * Shows per-pupil attendance totals for one month and lets the user step between months, up to the
 * device's current month. Count_Task asks FunctionBll for the month in xuanze off the main thread.
 * It then shows the first row's date and parses its year and month back into the fields that the
 * arrow buttons step. Tapping a row opens Student_Info with that pupil's uid, name and days, plus
 * the month label shown.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.Student_Count_Adapter;
import com.drametro.bean.StudentBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//考勤统计
public class Attendance_Count extends Activity implements View.OnClickListener
{
	private Student_Count_Adapter adapter=null;
	private ArrayList<StudentBean> arrContList=null;
	private ListView stu_count;
	Button go_yesterday,go_tomorrow;
	TextView Count_Date;
	private ProgressBar progressBar;
	private FunctionBll bll;
	String m_date="null";
	/**
	 * xuanze is the month to load as year-month text. It stays the text "null" until an arrow is
	 * used.
	 */
	String select_month,select_year,xuanze="null";
	/**
	 * month and year hold the month shown, parsed from each result's date, and the device's
	 * current month until the first result arrives. The arrows step them and rebuild xuanze.
	 */
	int month,year;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);  
		DrametroApplication.getInstance().addActivity(this);
		// The daily attendance layout is reused, with only its title changed to the statistics
		// heading.
		setContentView(R.layout.attendance);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("考勤统计");
		bll=new FunctionBll(Attendance_Count.this);
		init_ctrl();
		// The six digits yyyyMM are split with /100 and %100: the last two digits are the month
		// and the rest are the year.
		int now=Integer.parseInt(getCurrentTime());
		year=now/100;
		month=now%100;
		new Count_Task().execute(new Void[]{null});
		
		
	}
	
	//初始化控件
	private void init_ctrl() 
	{
		stu_count=(ListView)findViewById(R.id.student_list);
		stu_count.setOnItemClickListener(itemClickListener);
		Button back_button=(Button)findViewById(R.id.back);
		back_button.setOnClickListener(this);
		go_yesterday=(Button)findViewById(R.id.go_yesterday);
		go_yesterday.setOnClickListener(this);
		go_tomorrow=(Button)findViewById(R.id.go_tomorrow);
		go_tomorrow.setOnClickListener(this);
		Count_Date=(TextView)findViewById(R.id.student_date);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		
	}

	private void init_data()
	{
		// This check passes for any non-null xuanze, so m_date takes xuanze on each load, which is
		// the text "null" on the first load.
		if(!xuanze.equals(null))
		{
			m_date=xuanze;
			Log.i("m_date", m_date);
		}
		arrContList=bll.getCount(m_date);
		// The adapter is built on the worker thread even when no rows come back, so onPostExecute
		// can set it in either branch.
		adapter=new Student_Count_Adapter(Attendance_Count.this, arrContList);
		Log.i("adapter大小", ":"+adapter.getCount());
	}

	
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
			// Going back from month 3 gives 2, formatted as "02". From January the month wraps to
			// 12 and the year drops by one; "12" needs no padding.
			if(month>1)
			{
				month--;
				 DecimalFormat m_month=new DecimalFormat("00");
				 String new_month=m_month.format(month);
				 xuanze=year+"-"+new_month;
			}
			else
			{
				month=12;
				year--;
				xuanze=year+"-"+month;
			}
			 new Count_Task().execute(new Void[] { null });
			break;
		case R.id.go_tomorrow:
			String dd=getCurrentTime();
			int thisMonth=Integer.parseInt(dd);
			// thisMonth is the device's current year and month (yyyyMM), and forward steps stop there.
			if(year*100+month<thisMonth)
			{
				// December steps on to January of the next year.
				year+=month/12;
				// Month 12 gives 12%12+1 = 1, with the year raised by 12/12 = 1. Month 5 gives 6
				// and keeps the year, since 5/12 is 0.
				month=month%12+1;
				 DecimalFormat m_month=new DecimalFormat("00");
				 String new_month=m_month.format(month);
				 xuanze=year+"-"+new_month;
			}
			else
			{
				Toast.makeText(Attendance_Count.this, "下个月还没到哦！", Toast.LENGTH_SHORT).show();
			}
			// The task runs in both branches, so at the current month the same xuanze is loaded
			// again after the toast.
			new Count_Task().execute(new Void[] { null });
			break;
		}
	}
	
	/**
	 * Returns the current year and month from the device clock, e.g. "201305".
	 */
	public String getCurrentTime() 
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	
	
	    private final AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener()
		{
			@Override 
			public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3)
			{
				Intent go_detail=new Intent(Attendance_Count.this,Student_Info.class);
				String uid=arrContList.get(pos).getUid();
				// The label is set only by a load that returned rows, so this is the month of the
				// last such load.
				String date=Count_Date.getText().toString();
				String name=arrContList.get(pos).getName();
				String days=arrContList.get(pos).getDays();
				go_detail.putExtra("uid", uid);
				go_detail.putExtra("date", date);
				go_detail.putExtra("name", name);
				go_detail.putExtra("days", days);
				startActivity(go_detail);
			}
		};
	
	
		 private class Count_Task extends AsyncTask<Void, Void, Void> 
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
			 		m_date=arrContList.get(0).getDate();
			 		Count_Date.setText(m_date);
			 		// The date is split at its first dash. Its year and month ints replace the
			 		// stepped values with those the server returned.
			 		int index=m_date.indexOf("-");
			 		select_year=m_date.substring(0,index);
			 		select_month=m_date.substring(index+1,m_date.length());
			 		Log.i("******", select_year+":::"+select_month);
			 		month=Integer.parseInt(select_month);
			 		year=Integer.parseInt(select_year);
			 		Log.i("%%%%", ":"+month);
					// Hidden only when rows arrive, as in the daily screen.
					progressBar.setVisibility(View.GONE);
					stu_count.setAdapter(adapter);
				 }
			 	else
			 	{
			 		// The adapter holds this empty or missing list, so no tap reaches a row of the last month.
			 		stu_count.setAdapter(adapter);
			 		Toast.makeText(Attendance_Count.this, "本班没有数据", Toast.LENGTH_SHORT).show();
			 	}
			 }
		}
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);  
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); 
	}
		
}
