/*
 * Lets a user view, edit and submit a meal plan for the current or the next week, one day per row.
 * Days are split over two lists: Monday, Wednesday, Friday and Sunday in listWeek, and Tuesday,
 * Thursday and Saturday plus a week toggle row in listWeeks. MyTask loads the chosen week's flat
 * list of meal slots from FunctionBll off the UI thread and rebuilds both adapters. Tapping a day
 * opens EditFoodAct with that day's six meals, and setTeachContent writes the returned meals back
 * into the same list. The send button posts the whole list from a worker thread, and handler
 * reports the outcome, closing the screen on success.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.WeekAdapter;
import com.drametro.adapter.WeekAdapter2;
import com.drametro.bean.TeachBean;
import com.drametro.bean.WeekBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SendFoodAct extends Activity implements android.view.View.OnClickListener{
	
	private Button btnSendFood=null;
	private ListView listWeek=null;
	private ListView listWeeks=null;
	private ImageView line=null;
	private WeekAdapter adapter=null;
	private WeekAdapter2 adapters=null;
	private FunctionBll bll=null;
	private Button back=null;
	/**
	 * Left-column rows (Monday, Wednesday, Friday, Sunday), rebuilt on each MyTask run;
	 * onActivityResult reads each row's full date from it.
	 */
	private ArrayList<WeekBean> arrList=null;
	/**
	 * Right-column rows: Tuesday, Thursday, Saturday, then the week toggle row at index 3.
	 */
	private ArrayList<WeekBean> arrLists=null;
	/**
	 * Flat list of meal slots returned by FunctionBll.getFood. Day d (1 to 7) owns indexes d*6-5
	 * to d*6, in the order Breakfast, zaodian, Lunch, TeaTime, Dinner, wandian, so the list needs
	 * at least 43 entries. A null entry is an empty slot, and the whole list becomes null when a
	 * load returns null.
	 */
	private ArrayList<TeachBean> arrContList=null;
	private TeachBean bean=null;
	private AlertDialog dlgProgress = null;
	/**
	 * Written by the send thread and read by handler on the main thread for the result toast.
	 */
	private String strMessage = "";
	private Thread comitThread = null;
	/**
	 * Last meals returned by EditFoodAct; noMeals checks all six together.
	 */
	private String strBreakfast="";
	private String strLunch="";
	private String strTeaTime="";
	private String strDinner="";
	private String strzaodian="";
	private String strwandian="";
	private String strDate="";
	private TextView txtEmpty = null;
	private LinearLayout pb=null;
	/**
	 * "0" for the current week, "1" for the next. getDays and getFood both read it, so it must be
	 * set before a MyTask run starts.
	 */
	private String whichWeek="0";
	/**
	 * True while the current week is shown. It changes together with whichWeek and picks the
	 * toggle row's label in getData2.
	 */
	private boolean flag=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError( this );
		setContentView(R.layout.send_food_act);
		// Holds an empty list until the background load in MyTask replaces it.
		arrContList=new ArrayList<TeachBean>();
		bll=new FunctionBll(this);
		init_ctrl();
		// First load of the current week; both lists stay hidden behind the progress view until it
		// finishes.
		new MyTask().execute((Void)null);
	}
	
    private void init_ctrl(){
    	
    	listWeek=(ListView) findViewById(R.id.listWeek);
    	listWeeks=(ListView) findViewById(R.id.listWeeks);
    	listWeek.setOnItemClickListener(itemClickListener);
    	listWeeks.setOnItemClickListener(itemClickListeners);
    	btnSendFood=(Button) findViewById(R.id.btnSendFood);
    	line=(ImageView) findViewById(R.id.sendfood_line);
    	btnSendFood.setOnClickListener(this);
    	txtEmpty=(TextView) findViewById(android.R.id.empty);
    	// The empty view also shows when a failed load leaves listWeek without an adapter.
    	listWeek.setEmptyView(txtEmpty);
    	pb=(LinearLayout) findViewById(R.id.pg);
    	back=(Button) findViewById(R.id.send_food_back);
    	back.setOnClickListener(this);
    }
	
    //初始化食谱
    private void init_data(){
    	// Runs on the MyTask worker thread, so getFood may block. The adapters are built here but
    	// attached only in onPostExecute.
    	arrContList = bll.getFood(whichWeek);
    	// On null, the row lists and adapters keep their old values; onPostExecute then drops the
    	// adapters.
    	if(arrContList!=null){
    	  arrList = getData();
    	  arrLists = getData2();
    	  adapter = new WeekAdapter(SendFoodAct.this, arrList);
    	  adapters = new WeekAdapter2(SendFoodAct.this, arrLists);
    	}
    }
    
      /**
       * One reload cycle shared by first launch, the refresh menu and the week toggle: hide the
       * lists and show progress, fetch in the background, then attach the new adapters.
       */
      private class MyTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Detaching the adapters first stops taps on old rows while arrContList is being
			// replaced in the background.
			listWeek.setAdapter(null);
			listWeeks.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			listWeek.setVisibility(View.GONE);
			listWeeks.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			Log.e("arrContList", ""+String.valueOf(arrContList));
			// On a null result the separator stays hidden, and the adapters are dropped, so no row
			// of the week before is left to tap.
			if(arrContList==null){
				line.setVisibility(View.GONE);
				adapter=null;
				adapters=null;
			}else{
				line.setVisibility(View.VISIBLE);
			}
			listWeek.setVisibility(View.VISIBLE);
			listWeeks.setVisibility(View.VISIBLE);
			listWeek.setAdapter(adapter);
			listWeeks.setAdapter(adapters);
		}
		
	}
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {			
			// Maps the left-column row to its day's first slot. Rows 0 to 3 are days 1, 3, 5 and
			// 7, so position 2 gives 2*12+1 = 25, which equals 5*6-5 for Friday.
			int weekPos=position*12+1;
			Intent intent = new Intent();
			// getData is rebuilt here only for the day label; its row order matches arrList.
			intent.putExtra("strdate", getData().get(position).getStrDayOfWeek());
			intent.setClass(SendFoodAct.this, EditFoodAct.class);
			Bundle bundle = new Bundle(); 
			bundle.putString("WhichWeek", whichWeek);
			// A null slot passes an empty string, so EditFoodAct always receives all six keys.
			if(arrContList.get(weekPos)!=null){
				bundle.putString("Breakfast", arrContList.get(weekPos).getStrContent());
			}else{
				bundle.putString("Breakfast", "");
			}
			if(arrContList.get(weekPos+1)!=null){
				bundle.putString("zaodian", arrContList.get(weekPos+1).getStrContent());
			}else{
				bundle.putString("zaodian", "");
			}
	     	if(arrContList.get(weekPos+2)!=null){
	     		bundle.putString("Lunch", arrContList.get(weekPos+2).getStrContent());
			}else{
				bundle.putString("Lunch", "");
			}
	     	if(arrContList.get(weekPos+3)!=null){
	     		bundle.putString("TeaTime", arrContList.get(weekPos+3).getStrContent());  
			}else{
				bundle.putString("TeaTime", "");
			}
	     	if(arrContList.get(weekPos+4)!=null){
	     		bundle.putString("Dinner", arrContList.get(weekPos+4).getStrContent());  
			}else{
				bundle.putString("Dinner", "");
			}
	     	if(arrContList.get(weekPos+5)!=null){
	     		bundle.putString("wandian", arrContList.get(weekPos+5).getStrContent());  
			}else{
				bundle.putString("wandian", "");
			}
			intent.putExtras(bundle);       
			// The row's tag (110, 112, 114 or 116) becomes the request code that onActivityResult
			// uses to pick the day.
			startActivityForResult(intent,arrList.get(position).getiTag());
		}
	};
	
    private AdapterView.OnItemClickListener itemClickListeners = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Right-column rows 0 to 2 are days 2, 4 and 6, so position 1 gives 1*12+7 = 19, which
			// equals 4*6-5 for Thursday. Row 3 is the week toggle and never reads weekPos.
			int weekPos=position*12+7;
			// The toggle moves only between the current and the next week. From the current week
			// it goes forward, from the next week it goes back, and the blocked direction only
			// shows a toast.
			if(position==3){
				if(flag){
				if("0".equals(whichWeek)){
					// whichWeek and flag change before execute, so the background load fetches the
					// new week and labels the toggle row to match.
					whichWeek="1";
					flag=false;
					new MyTask().execute((Void)null);
					Toast.makeText(SendFoodAct.this, "转向下一周！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SendFoodAct.this, "无法向后,只能看到下一周",Toast.LENGTH_SHORT).show();
				}
				}else{
					if("1".equals(whichWeek)){
					whichWeek="0";
					flag=true;
					new MyTask().execute((Void)null);
					Toast.makeText(SendFoodAct.this, "转向当前周！",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(SendFoodAct.this, "无法向前,已是当前周！",Toast.LENGTH_SHORT).show();
					}
				}
			}else{
			Intent intent = new Intent();
			intent.putExtra("strdate", getData2().get(position).getStrDayOfWeek());
			intent.setClass(SendFoodAct.this, EditFoodAct.class);
			Bundle bundle = new Bundle(); 
			bundle.putString("WhichWeek", whichWeek);
			if(arrContList.get(weekPos)!=null){
				bundle.putString("Breakfast", arrContList.get(weekPos).getStrContent());
			}else{
				bundle.putString("Breakfast", "");
			}
			if(arrContList.get(weekPos+1)!=null){
				bundle.putString("zaodian", arrContList.get(weekPos+1).getStrContent());
			}else{
				bundle.putString("zaodian", "");
			}
	     	if(arrContList.get(weekPos+2)!=null){
	     		bundle.putString("Lunch", arrContList.get(weekPos+2).getStrContent());
			}else{
				bundle.putString("Lunch", "");
			}
	     	if(arrContList.get(weekPos+3)!=null){
	     		bundle.putString("TeaTime", arrContList.get(weekPos+3).getStrContent());  
			}else{
				bundle.putString("TeaTime", "");
			}
	     	if(arrContList.get(weekPos+4)!=null){
	     		bundle.putString("Dinner", arrContList.get(weekPos+4).getStrContent());  
			}else{
				bundle.putString("Dinner", "");
			}
	     	if(arrContList.get(weekPos+5)!=null){
	     		bundle.putString("wandian", arrContList.get(weekPos+5).getStrContent());  
			}else{
				bundle.putString("wandian", "");
			}
			intent.putExtras(bundle);        
			// Request codes 111, 113 and 115 stand for Tuesday, Thursday and Saturday in
			// onActivityResult.
			startActivityForResult(intent,getData2().get(position).getiTag());
			}
		}
	};
	
	 /**
	  * Request code 110+k stands for day k+1 (110 Monday to 116 Sunday). Each case stores the six
	  * returned meals into that day's slots, stamped with the row's full date, then marks the row
	  * done or not. Odd days sit in adapter and even days in adapters at row (day-1)/2, so code
	  * 113 (day 4) updates right-column row 1. Only RESULT_OK is handled, so a cancelled edit
	  * changes nothing.
	  */
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 if(resultCode == RESULT_OK){  
		 Bundle bundle;
		 switch(requestCode){
		 case 110:
	    	 bundle = data.getExtras();                            
	        strBreakfast = bundle.getString("Breakfast"); 
	        strLunch = bundle.getString("Lunch"); 
	        strTeaTime = bundle.getString("TeaTime");
	        strDinner = bundle.getString("Dinner"); 
	        strzaodian = bundle.getString("zaodian"); 
	        strwandian = bundle.getString("wandian"); 
	        // arrList row 0 is Monday; its full date goes onto any slot created for this day.
	        strDate=arrList.get(0).getStrDayAll();
	        Log.i("strdate", strDate);
	        Log.i("接收食谱", strBreakfast+strzaodian+strLunch+strTeaTime+strDinner+strwandian);
	        // Edits change arrContList in memory only; nothing reaches the server until the send
	        // button is pressed.
	        setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,1);
	        if(noMeals()){
	        	adapter.setFocus(0,false);
	        }
	        else{
	        	adapter.setFocus(0,true);
	        }
	    	  break;
		 case 111:
	    	 bundle = data.getExtras();                            
	    	 strBreakfast = bundle.getString("Breakfast"); 
	    	 strLunch = bundle.getString("Lunch"); 
	    	 strTeaTime = bundle.getString("TeaTime");
	    	 strDinner = bundle.getString("Dinner"); 
	    	 strzaodian = bundle.getString("zaodian"); 
	    	 strwandian = bundle.getString("wandian"); 
	    	 strDate=getData2().get(0).getStrDayAll();
	    	 setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,2);
	    	 if(noMeals()){
	    		 adapters.setFocus(0,false);
	    	 }
	    	 else{
	    		 adapters.setFocus(0,true);
	    	 }
	    	 break;
		 case 112:
	    	 bundle = data.getExtras();                            
	        strBreakfast = bundle.getString("Breakfast"); 
	        strLunch = bundle.getString("Lunch"); 
	        strTeaTime = bundle.getString("TeaTime");
	        strDinner = bundle.getString("Dinner"); 
	        strzaodian = bundle.getString("zaodian"); 
	        strwandian = bundle.getString("wandian"); 
	        strDate=arrList.get(1).getStrDayAll();
	        setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,3);
	        if(noMeals()){
	        	adapter.setFocus(1,false);
	        }
	        else{
	        	adapter.setFocus(1,true);
	        }
	        break;
		 case 113:
			 bundle = data.getExtras();                            
			 strBreakfast = bundle.getString("Breakfast"); 
			 strLunch = bundle.getString("Lunch"); 
			 strTeaTime = bundle.getString("TeaTime");
			 strDinner = bundle.getString("Dinner"); 
			 strzaodian = bundle.getString("zaodian"); 
			 strwandian = bundle.getString("wandian"); 
			 strDate=getData2().get(1).getStrDayAll();
			 setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,4);
			 if(noMeals()){
			 adapters.setFocus(1,false);
			 }
			 else{
				 adapters.setFocus(1,true);
			 }
			 break;
		 case 114:
			 bundle = data.getExtras();                            
			 strBreakfast = bundle.getString("Breakfast"); 
			 strLunch = bundle.getString("Lunch"); 
			 strTeaTime = bundle.getString("TeaTime");
			 strDinner = bundle.getString("Dinner"); 
			 strzaodian = bundle.getString("zaodian"); 
			 strwandian = bundle.getString("wandian"); 
			 strDate=arrList.get(2).getStrDayAll();
			 setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,5);
			 if(noMeals()){
				 adapter.setFocus(2,false);
		        }
		     else{
		    	 adapter.setFocus(2,true);
		     }
			 break;
		 case 115:
			 bundle = data.getExtras();                            
			 strBreakfast = bundle.getString("Breakfast"); 
			 strLunch = bundle.getString("Lunch"); 
			 strTeaTime = bundle.getString("TeaTime");
			 strDinner = bundle.getString("Dinner"); 
			 strzaodian = bundle.getString("zaodian"); 
			 strwandian = bundle.getString("wandian"); 
			 strDate=getData2().get(2).getStrDayAll();
			 setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,6);
			 if(noMeals()){
				 adapters.setFocus(2,false);
			 }
			 else{
				 adapters.setFocus(2,true);
			 }
			 break;
		 case 116:
			 bundle = data.getExtras();                            
			 strBreakfast = bundle.getString("Breakfast"); 
			 strLunch = bundle.getString("Lunch"); 
			 strTeaTime = bundle.getString("TeaTime");
			 strDinner = bundle.getString("Dinner"); 
			 strzaodian = bundle.getString("zaodian"); 
			 strwandian = bundle.getString("wandian"); 
			 strDate=arrList.get(3).getStrDayAll();
			 setTeachContent(strDate,strBreakfast,strzaodian,strLunch,strTeaTime,strDinner,strwandian,7);
			 if(noMeals()){
				 adapter.setFocus(3,false);
		        }
		     else{
		    	 adapter.setFocus(3,true);
		     }
			 break;
		 case 117:
			 adapters.setFocus(3,false);
			 break;
		 }
       }
		 
	 }

	// 编辑后的六餐都为空时，该天不标注已完成
	private boolean noMeals() {
		// A null value from a missing key is not equal to "", so it counts as a meal and keeps the
		// row marked.
		return "".equals(strBreakfast)&&"".equals(strLunch)&&"".equals(strTeaTime)&&"".equals(strDinner)&&"".equals(strzaodian)&&"".equals(strwandian);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSendFood:
			// Both week values lead to the same upload; any other value of whichWeek sends
			// nothing.
			if("0".equals(whichWeek)){
			loadProgress();
			}else if("1".equals(whichWeek)){
				loadProgress();
			}
			break;
		case R.id.send_food_back:
			finish();
			break;
		}
	}
	
	//创建刷新菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common_refresh_menu, menu);
		return true;
	}
    
    //刷新按钮
	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		switch(item.getItemId()){
		   case R.id.item_refresh:
			   // Replaces arrContList with a fresh load, so edits not yet sent are lost.
			   new MyTask().execute((Void)null);
			   break;
		}
		return true;
	}
	
	
	//向服务器发送食谱信息
	private boolean send() {
		// Runs on comitThread, not the UI thread. It returns true only when the reply code is "1".
		// Each failure posts message 2 itself, so the caller posts only on success.
		boolean b = false;
		if(checkSendData()){
			String str = bll.sendFood(arrContList);
			// The reply is split on '#' into a code and a message: "1#text" returns true with
			// strMessage "text". A reply without '#' throws on index 1, and the thread's catch
			// turns that into message 2.
			if(str.split("#")[0].equals("1")){
				strMessage = str.split("#")[1];
				b = true;
			}else{
				strMessage = str.split("#")[1];
				handler.sendEmptyMessage(2);
			}
		}else{
			// Reached only when every slot is null, for example a week with no meals loaded or
			// entered.
			strMessage = "请确认信息填写完整！";
			handler.sendEmptyMessage(2);
		}
		return b;
	}
	
	
	//判断是否可以发送
	private boolean checkSendData(){
		// Turns true once any slot is non-null, though the loop still scans the rest. An empty
		// list returns false.
		boolean b = false;
		for(int i=0;i<arrContList.size();i++){
			if(arrContList.get(i)!=null){
				b = true;
			}
		}
		return b;
	}
	
	// loadProgress对话框
	private void loadProgress() {
		dlgProgress = ProgressDialog.show(this, "请等待...", "正在进行操作.....", true);
		dlgProgress.show();
		// Network work runs on a plain thread; its result returns only through handler, which
		// dismisses the dialog.
		comitThread = new Thread() {
			@Override
			public void run() {
				try {
					if (send()) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// Any exception, including a failed split in send, becomes message 2 carrying
					// the exception's text.
					strMessage = e.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			};
		};
		comitThread.start();
	}
	
	
	 /**
	  * Created with the activity on the main thread, so handleMessage runs there and may touch
	  * views and call finish. Message 1 is success: toast, then close the screen. Message 2 is any
	  * failure: the dialog closes and the screen stays open for another try.
	  */
	 @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SendFoodAct.this, strMessage, Toast.LENGTH_LONG).show();
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
				}
				finish();
				break;
			case 2:
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
				}
				Toast.makeText(SendFoodAct.this, strMessage, Toast.LENGTH_LONG).show();

				break;
			}

		};

	};
	
	private void setTeachContent(String _date,String _Breakfast,String _zaodian,String _Lunch, String _TeaTime, String _Dinner, String _wandian,int _dayOfWeek){
		// Day 3, for example, gives 13, so the slots written are indexes 13 to 18.
		int weekPos=_dayOfWeek*6-5;
		bean = arrContList.get(weekPos);
		// An empty slot gets a new TeachBean with aid "0", the given date and group 1 to 6 by meal
		// order. An existing bean keeps its aid, date and group, and only its content changes.
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_Breakfast);
			bean.setStrDate(_date);
			bean.setStrGroup("1");
		} else {
			bean.setStrContent(_Breakfast);
		}
		// Stores a newly made bean; for an existing one it puts back the same object.
		arrContList.set(weekPos, bean);
		
		bean = arrContList.get(weekPos+1);
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_zaodian);
			bean.setStrDate(_date);
			bean.setStrGroup("2");
		} else {
			bean.setStrContent(_zaodian);
		}
		arrContList.set(weekPos+1, bean);
		
		bean = arrContList.get(weekPos+2);
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_Lunch);
			bean.setStrDate(_date);
			bean.setStrGroup("3");
		} else {
			bean.setStrContent(_Lunch);
		}
		arrContList.set(weekPos+2, bean);
		
		bean = arrContList.get(weekPos+3);
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_TeaTime);
			bean.setStrDate(_date);
			bean.setStrGroup("4");
		} else {
			bean.setStrContent(_TeaTime);
		}
		arrContList.set(weekPos+3, bean);
		
		bean = arrContList.get(weekPos+4);
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_Dinner);
			bean.setStrDate(_date);
			bean.setStrGroup("5");
		} else {
			bean.setStrContent(_Dinner);
		}
		arrContList.set(weekPos+4, bean);
		
		bean = arrContList.get(weekPos+5);
		if (bean == null) {
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_wandian);
			bean.setStrDate(_date);
			bean.setStrGroup("6");
		} else {
			bean.setStrContent(_wandian);
		}
		arrContList.set(weekPos+5, bean);
	}
 
	
	//获取周一，周二……
		private ArrayList<WeekBean> getData(){
			// Dates are computed once per call, so all rows in one build belong to the same week.
			String[] arrDay = getDays();
			ArrayList<WeekBean> arr=new ArrayList<WeekBean>();
			WeekBean bean = new WeekBean();
			bean.setiTag(110);
			bean.setStrDayOfWeek("周一");
			// getDays returns yyyy-MM-dd, so substring(5) keeps only the MM-dd part for the row.
			bean.setStrDayOfMonth(arrDay[0].substring(5));
			// getDays supplies each day's full date, so a week across New Year keeps each day's
			// own year; the row shows only the month and day.
			bean.setStrDayAll(arrDay[0]);
			// getFinish takes the day number 1 to 7, not the row index.
			boolean b = getFinish(1);
			Log.i("1", ""+b);
			bean.setFinish(b);
			arr.add(bean);
			
			WeekBean bean1 = new WeekBean();
			bean1.setiTag(112);
			bean1.setStrDayOfWeek("周三");
			bean1.setStrDayOfMonth(arrDay[2].substring(5));
			bean1.setStrDayAll(arrDay[2]);
			b = getFinish(3);
			Log.i("3", ""+b);
			bean1.setFinish(b);
			arr.add(bean1);
			
			WeekBean bean2 = new WeekBean();
			bean2.setiTag(114);
			bean2.setStrDayOfWeek("周五");
			bean2.setStrDayOfMonth(arrDay[4].substring(5));
			bean2.setStrDayAll(arrDay[4]);
			b = getFinish(5);
			Log.i("5", ""+b);
			bean2.setFinish(b);
			arr.add(bean2);
			
			WeekBean bean3 = new WeekBean();
			bean3.setiTag(116);
			bean3.setStrDayOfWeek("周日");
			bean3.setStrDayOfMonth(arrDay[6].substring(5));
			bean3.setStrDayAll(arrDay[6]);
			b = getFinish(7);
			Log.i("7", ""+b);
			bean3.setFinish(b);
			arr.add(bean3);
			return arr;	
		}
		
		private ArrayList<WeekBean> getData2(){
			String[] arrDay = getDays();
			ArrayList<WeekBean> arr2=new ArrayList<WeekBean>();
			WeekBean tuesday = new WeekBean();
			tuesday.setiTag(111);
			tuesday.setStrDayOfWeek("周二");
			tuesday.setStrDayOfMonth(arrDay[1].substring(5));
			tuesday.setStrDayAll(arrDay[1]);
			boolean b = getFinish(2);
			tuesday.setFinish(b);
			arr2.add(tuesday);
			WeekBean thursday = new WeekBean();
			thursday.setiTag(113);
			thursday.setStrDayOfWeek("周四");
			thursday.setStrDayOfMonth(arrDay[3].substring(5));
			thursday.setStrDayAll(arrDay[3]);
			b = getFinish(4);
			thursday.setFinish(b);
			arr2.add(thursday);
			WeekBean saturday = new WeekBean();
			saturday.setiTag(115);
			saturday.setStrDayOfWeek("周六");
			saturday.setStrDayOfMonth(arrDay[5].substring(5));
			saturday.setStrDayAll(arrDay[5]);
			b = getFinish(6);
			saturday.setFinish(b);
			arr2.add(saturday);
			// The toggle row has no date and is never marked done. Its label follows flag, so flag
			// must already be updated when this runs.
			if(flag){
			WeekBean weekToggle = new WeekBean();
			weekToggle.setiTag(117);
			weekToggle.setStrDayOfWeek("下一周");
			weekToggle.setStrDayOfMonth(null);
			weekToggle.setStrDayAll(null);
			weekToggle.setFinish(false);
			arr2.add(weekToggle);
			}else{
				WeekBean weekToggle = new WeekBean();
				weekToggle.setiTag(117);
				weekToggle.setStrDayOfWeek("上一周");
				weekToggle.setStrDayOfMonth(null);
				weekToggle.setStrDayAll(null);
				weekToggle.setFinish(false);
				arr2.add(weekToggle);
			}
			return arr2;	
		}
		
		
		//判断食谱是否编辑完整
		private boolean getDayFinish(String _date){
			boolean b=false;
			for(int i=0;i<arrContList.size();i++){
				if(arrContList.get(i)!=null){
				    TeachBean bean=arrContList.get(i);
				    if(!bean.getStrContent().equals("")){
						b=true;
					}else{
						b=false;
					}
				}
			}
			return b;
		}
		
		private  boolean getFinish(int week_pos){
			// A day counts as done when any of its six slots holds a bean with non-null content,
			// and empty-string content still counts. Day 6, for example, checks indexes 31 to 36.
			int i=week_pos*6-5;
			Log.i("大小", ""+arrContList.size());
				if(arrContList.get(i)!=null&&arrContList.get(i).getStrContent()!=null){
					return true;
				}
				else if(arrContList.get(i+1)!=null&&arrContList.get(i+1).getStrContent()!=null){
					return true;
				}
				else if(arrContList.get(i+2)!=null&&arrContList.get(i+2).getStrContent()!=null){
					return true;
				}
				else if(arrContList.get(i+3)!=null&&arrContList.get(i+3).getStrContent()!=null){
					return true;
				}
				else if(arrContList.get(i+4)!=null&&arrContList.get(i+4).getStrContent()!=null){
					return true;
				}
				else if(arrContList.get(i+5)!=null&&arrContList.get(i+5).getStrContent()!=null){
					return true;
				}
				else{
					return false;
				}
		}
		
		
		@SuppressLint("SimpleDateFormat")
		private String[] getDays(){
			SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd");
			String[] arrs = new String[7];
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday=0 and
			// Sunday=-1, which becomes 6.
			int weekday = cal.get(Calendar.DAY_OF_WEEK)-2;
			if(weekday < 0){
				weekday = 6;
			}
			Calendar c=Calendar.getInstance();
			if("0".equals(whichWeek)){
			for(int i=0;i<7;i++){
			     c=Calendar.getInstance();
				 // The offset reduces to i-weekday: on a Wednesday (weekday 1), index 0 is
				 // yesterday's Monday and index 6 is five days ahead.
				 c.add(Calendar.DAY_OF_MONTH, (7-weekday+i-7));
				 arrs[i]=df.format(c.getTime()); ;
			}
			}else{
				for(int i=0;i<7;i++){
				     // A fresh Calendar on each pass keeps the offsets from adding up; add rolls
				     // over month and year ends.
				     c=Calendar.getInstance();
					 // Seven days further than the current-week branch: on a Wednesday, next
					 // Monday is six days ahead.
					 c.add(Calendar.DAY_OF_MONTH, (7-weekday+i));
					 arrs[i]=df.format(c.getTime()); ;
				}
			}
			return arrs;
		}
		
		
		
		/**
		 * Keeps the analytics session calls paired with the activity's pause and resume.
		 */
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
		
		protected void onDestroy() {
			super.onDestroy();
		}

}
