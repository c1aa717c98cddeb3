/*
 * Shows one student's detail records for a given date. The uid, date, name and days values come
 * from intent extras; name and days are displayed at once. Detail_Task then loads the records
 * through bll.getDetail(date, uid) on a worker thread and builds the adapter there. Back on the
 * main thread, it attaches the adapter and reveals the tishi notice when no records came back.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.adapter.StudentDetailAdapter;
import com.drametro.bean.StudentBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;

import java.util.ArrayList;

public class Student_Info extends Activity implements View.OnClickListener {

	Button btn_back;
	TextView Txt_name, Txt_days;
	/**
	 * All four come from getStringExtra, which yields null for any extra the starting intent left
	 * out.
	 */
	String uid, date, name, days;
	ListView detail_list;
	private StudentDetailAdapter adapter = null;
	private ArrayList<StudentBean> arrContList = null;
	private FunctionBll bll;
	TextView tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.student_info);
		bll = new FunctionBll(this);
		Intent get_detail = getIntent();
		uid = get_detail.getStringExtra("uid");
		date = get_detail.getStringExtra("date");
		name = get_detail.getStringExtra("name");
		days = get_detail.getStringExtra("days");
		init_ctrl();
		new Detail_Task().execute();

	}

	/**
	 * doInBackground runs on a worker thread and only fills arrContList and adapter. The ListView
	 * is touched only in onPostExecute, on the main thread.
	 */
	private class Detail_Task extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			detail_list.setAdapter(adapter);
			// Expects getDetail to return a list rather than null. An empty list still gets an
			// adapter, and the tishi notice becomes visible.
			if (arrContList.size() == 0) {
				tishi.setVisibility(View.VISIBLE);
			}
		}

	}

	private void init_data() {
		arrContList = bll.getDetail(date, uid);		
		// The adapter is built on the worker thread, with this activity as its context.
		adapter = new StudentDetailAdapter(this, arrContList);
	}

	private void init_ctrl() {
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		Txt_days = (TextView) findViewById(R.id.days);
		Txt_name = (TextView) findViewById(R.id.name);
		detail_list = (ListView) findViewById(R.id.student_detail);
		// Filled before the background load starts, so the header shows while records load.
		Txt_days.setText(days);
		Txt_name.setText(name);
		tishi = (TextView) findViewById(R.id.tishi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only finishes, which returns to whichever screen started this one.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

}
