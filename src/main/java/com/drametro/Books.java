/*
 * Lists categories in an expandable list whose groups come from FunctionBll and whose children are
 * each group's own list. Picking a child opens ChildCareKnowledgeAct with that child's id and
 * name. The on-screen back button and the hardware back key both return to it with the typeid this
 * screen was opened with and a type_name of "0". Each of these ways out also finishes this
 * activity.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.drametro.adapter.ExpandAdapter;
import com.drametro.bean.CategoryBean;
import com.drametro.bean.CategoryChildBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Books extends Activity {
	private  ArrayList<CategoryBean> data;
	private ArrayList<CategoryChildBean> children;
	/**
	 * Holds the children of each group at the same index as their group in data, so the group and
	 * child positions from a click index it directly.
	 */
	private ArrayList<ArrayList<CategoryChildBean>> subMuluList;
	private ExpandableListView expand;
	private ExpandAdapter adapter;
	private FunctionBll bll;
	private Button back=null;
	private String typeid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);  
		DrametroApplication.getInstance().addActivity(this);
		// typeid is kept only to hand back to ChildCareKnowledgeAct when leaving by back.
		typeid = getIntent().getStringExtra("typeid");
		Log.i("33333", "dd"+typeid);
		setContentView(R.layout.books_type);
		//实例化工作类
		bll=new FunctionBll(Books.this);
		init();
	}
	
	private void init(){
		expand=(ExpandableListView) findViewById(R.id.book_expand);
		back=(Button) findViewById(R.id.book_back); 
		// The data is loaded and the adapter set during onCreate, before the listeners are
		// attached.
		initData();
		
		//设置子项监听器
		expand.setOnChildClickListener(new  ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				Intent intent = new Intent (Books.this,ChildCareKnowledgeAct.class);
				intent.putExtra("typeid", subMuluList.get(groupPosition).get(childPosition).getId());
				intent.putExtra("type_name", subMuluList.get(groupPosition).get(childPosition).getName());
				Log.i("getid值：", ":"+subMuluList.get(groupPosition).get(childPosition).getId());
				startActivity(intent);
				// Finishing means this screen is not left on the back stack behind the next one.
				// Returning true marks the click as handled.
				finish();
				return true;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent (Books.this,ChildCareKnowledgeAct.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type_name", "0");
				startActivity(intent);
				finish();
			}
		}); 
	}
	
	private void initData() {
		data=new ArrayList<CategoryBean>();		
		subMuluList=new ArrayList<ArrayList<CategoryChildBean>>();
		// The cast needs getScientficcategory to return an ArrayList at run time, or a
		// ClassCastException is thrown here. The same holds for each getData below.
		data=(ArrayList<CategoryBean>) bll.getScientficcategory();
		for(int i=0;i<data.size();i++){
			children=new ArrayList<CategoryChildBean>();
			children=(ArrayList<CategoryChildBean>) data.get(i).getData();
			subMuluList.add(children);
		}
		adapter = new ExpandAdapter(Books.this, data, subMuluList);
		expand.setAdapter(adapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to ChildCareKnowledgeAct the same way as the back button, and then the
		// activity finishes. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{  
			Intent intent = new Intent (Books.this,ChildCareKnowledgeAct.class);
			intent.putExtra("typeid", typeid);
			intent.putExtra("type_name", "0");
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
