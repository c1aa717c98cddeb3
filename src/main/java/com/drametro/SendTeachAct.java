/*
 * Lets a teacher fill in and submit a teaching plan for either the current week or the next one. A
 * background MyTask loads the plan slots for whichWeek into arrContList. getData and getDatas then
 * build the two day lists, using the dates from getDays. Tapping a day opens EditTeachAct with
 * that day's morning and afternoon text, and setTeachContent writes the result, keyed by the row's
 * iTag request code, back into arrContList. The send button posts arrContList from a worker
 * thread, and handler reports the outcome on the main thread.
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

public class SendTeachAct extends Activity implements View.OnClickListener
{
	private ListView listWeek;
	private ListView listweeks;
	private WeekAdapter adapter = null;
	private WeekAdapter2 adapters = null;
	/**
	 * Rows of listWeek; onActivityResult reads a row back from here by its position.
	 */
	private ArrayList<WeekBean> arrList = null;
	/**
	 * Slot layout is day*2-1 for the morning and day*2 for the afternoon, with day 1 (Monday) to 7
	 * (Sunday), so indexes 1 to 14 are used; a null entry means no plan for that half-day.
	 */
	private ArrayList<TeachBean> arrContList = null;
	private TeachBean bean = null;
	private Button btnSendTeach;
	private ImageView line;
	private AlertDialog dlgProgress = null;
	private String strTeachAM;
	private String strTeachPM;
	private String strDate;
	/**
	 * Written on the submit thread and read by handler on the main thread.
	 */
	private String strMessage = "";
	private Thread comitThread = null;
	private TextView txtEmpty = null;
	private LinearLayout pb = null;
	private Button back;
	/**
	 * "0" is the current week and "1" the next; bll.getTeach, EditTeachAct and getDays all read
	 * it.
	 */
	private String whichWeek = "0";
	/**
	 * True while the current week is shown; it picks the toggle row's label and which way a tap on
	 * that row moves.
	 */
	private boolean flag = true;
	private FunctionBll bll;

	
	
	
	//传递日期数据
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			// listWeek rows are Monday, Wednesday, Friday and Sunday (days 1, 3, 5, 7), and
			// position*4+1 equals day*2-1 for them: position 2 (Friday) gives 9 = 5*2-1.
			int i_pos = position * 4 +1;			//编辑某天的内容时，上午数据的索引
			Intent intent = new Intent();
			// getData rebuilds every row from today's date just to read this row's label.
			intent.putExtra("datestr",getData().get(position).getStrDayOfWeek());
		    intent.setClass(SendTeachAct.this, EditTeachAct.class);
		    //传递原来输入的数据
		    Bundle bundle = new Bundle();
		    bundle.putString("WhichWeek", whichWeek);
		    if (arrContList.get(i_pos)!=null)
		    {
		    	bundle.putString("teachAM",arrContList.get(i_pos).getStrContent());
			}else
				bundle.putString("teachAM","");
		    if (arrContList.get(i_pos+1)!=null)
		    {
		    	bundle.putString("teachPM",arrContList.get(i_pos+1).getStrContent());
			}else
				bundle.putString("teachPM","");
		    intent.putExtras(bundle);
		    // The request code is the row's iTag (110, 112, 114 or 116), which tells
		    // onActivityResult which day came back.
		    startActivityForResult(intent, arrList.get(position).getiTag());
		}
	};
	
	//传递日期数据
	private final AdapterView.OnItemClickListener itemClickListeners = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// listweeks rows are Tuesday, Thursday and Saturday (days 2, 4, 6): position 1
			// (Thursday) gives 7 = 4*2-1. Position 3 is the week toggle row, which has no slots,
			// so it is handled first.
			int i_pos = position * 4 + 3;			//编辑某天的内容时，上午数据的索引
			if (position==3)							//当点击下一周时的布局
			{
				if (flag)
				{
					if ("0".equals(whichWeek)) 
					{
						whichWeek = "1";
						// execute runs onPreExecute at once, but onPostExecute is posted to the
						// main thread and runs after this listener returns, so getDatas already
						// sees the flag set on the next line.
						new MyTask().execute(new Void[] { null });
                        flag=false;
						Toast.makeText(SendTeachAct.this, "转向下一周！", Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(SendTeachAct.this, "无法向后,只能看到下一周", Toast.LENGTH_SHORT).show();
				}else
				{
					if ("1".equals(whichWeek)) 
					{
						whichWeek = "0";
						new MyTask().execute(new Void[] { null });
                        flag=true;
						Toast.makeText(SendTeachAct.this, "转向当前周！", Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(SendTeachAct.this, "无法向前,已是当前周！", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Intent intent = new Intent();
				intent.putExtra("datestr",getDatas().get(position).getStrDayOfWeek());
			    intent.setClass(SendTeachAct.this, EditTeachAct.class);
			    //传递原来输入的数据
			    Bundle bundle = new Bundle();
			    bundle.putString("WhichWeek", whichWeek);
			    
			    if (arrContList.get(i_pos)!=null)
			    {
			    	bundle.putString("teachAM",arrContList.get(i_pos).getStrContent());
				}else
					bundle.putString("teachAM","");
			    if (arrContList.get(i_pos+1)!=null)
			    {
			    	bundle.putString("teachPM",arrContList.get(i_pos+1).getStrContent());
				}else
					bundle.putString("teachPM","");
			    intent.putExtras(bundle);
			    // Request codes here are 111, 113 or 115.
			    startActivityForResult(intent, getDatas().get(position).getiTag());
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// what 1 means the submit succeeded and the screen closes; what 2 means a failure or
			// missing data, and the screen stays open so the plan can be edited.
			switch (msg.what)
			{
			case 1:
				Toast.makeText(SendTeachAct.this, strMessage, Toast.LENGTH_LONG)
						.show();
				if (dlgProgress != null && dlgProgress.isShowing())
					dlgProgress.dismiss();
				finish();
				break;
			case 2:
				if (dlgProgress != null && dlgProgress.isShowing())
					dlgProgress.dismiss();
				Toast.makeText(SendTeachAct.this, strMessage, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.send_teach_act);
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		// Turns on Umeng error reporting for this activity.
		MobclickAgent.onError(this);
		bll = new FunctionBll(this);

		// Placeholder list until MyTask's load replaces it.
		arrContList = new ArrayList<TeachBean>();
		
		init_ctrl();
		new MyTask().execute(new Void[] { null });
	}

	private void init_ctrl()
	{
		listWeek = (ListView) findViewById(R.id.listWeek);
		listweeks = (ListView) findViewById(R.id.listWeeks);
		listWeek.setOnItemClickListener(itemClickListener);
		listweeks.setOnItemClickListener(itemClickListeners);
		
		btnSendTeach = (Button) findViewById(R.id.btnSendTeach);
		btnSendTeach.setOnClickListener(this);

		line = (ImageView) findViewById(R.id.send_teach_line);
		
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// The empty view appears when listWeek has no adapter, as when the load returns null.
		listWeek.setEmptyView(txtEmpty);
		pb = (LinearLayout) findViewById(R.id.pg);
		
		back = (Button) findViewById(R.id.send_teach_back);
		back.setOnClickListener(this);
	}
	
	private void init_data()
	{
        // Runs on MyTask's background thread and may return null, which onPostExecute checks.
        arrContList = bll.getTeach(whichWeek);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled edit leaves arrContList and the row marks unchanged.
		if (resultCode == RESULT_OK)
		{
			Bundle bundle = null;
			// Each case pairs a request code with a row in arrList or getDatas and a day number 1
			// to 7 for setTeachContent: 113 maps to getDatas row 1 (Thursday), day 4, slots 7 and
			// 8.
			switch (requestCode)
			{
			case 110:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				Log.i("计划值：", strTeachAM);
				// Full yyyy-MM-dd date of the day, stored on any new TeachBean.
				strDate = arrList.get(0).getStrDayAll();
				
				setTeachContent(strDate, strTeachAM, strTeachPM, 1);
				
				// A row is marked empty only when both halves are empty strings; a null value does
				// not equal "" and counts as filled.
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					Log.i("计划值：", "***");
					adapter.setFocus(0, false);
				}else
				{
					Log.i("计划值：", "******");
					adapter.setFocus(0, true);
				}
				break;
			case 111:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = getDatas().get(0).getStrDayAll();
				
				setTeachContent(strDate, strTeachAM, strTeachPM, 2);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapters.setFocus(0, false);
				}else
				{
					adapters.setFocus(0, true);
				}
				break;
			case 112:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = arrList.get(1).getStrDayAll();
				
				setTeachContent(strDate, strTeachAM, strTeachPM, 3);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapter.setFocus(1, false);
				}else
				{
					adapter.setFocus(1, true);
				}
				break;
			case 113:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = getDatas().get(1).getStrDayAll();
				setTeachContent(strDate, strTeachAM, strTeachPM, 4);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapters.setFocus(1, false);
				}else
				{
					adapters.setFocus(1, true);
				}
				break;
			case 114:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = arrList.get(2).getStrDayAll();
				setTeachContent(strDate, strTeachAM, strTeachPM, 5);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapter.setFocus(2, false);
				}else
				{
					adapter.setFocus(2, true);
				}
				break;
			case 115:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = getDatas().get(2).getStrDayAll();
				
				setTeachContent(strDate, strTeachAM, strTeachPM, 6);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapters.setFocus(2, false);
				}else
				{
					adapters.setFocus(2, true);
				}
				break;
			case 116:
				bundle = data.getExtras();
				strTeachAM = bundle.getString("teachAM");
				strTeachPM = bundle.getString("teachPM");
				strDate = arrList.get(3).getStrDayAll();
				setTeachContent(strDate, strTeachAM, strTeachPM, 7);
				
				if ("".equals(strTeachAM) && "".equals(strTeachPM))
				{
					adapter.setFocus(3, false);
				}else
				{
					adapter.setFocus(3, true);
				}
				break;
			case 117:
				// 117 is the toggle row's tag; this case only clears that row's mark.
				adapters.setFocus(3, false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.send_teach_back:
			finish();
			break;
		case R.id.btnSendTeach:
			// Submitting happens only for week "0" or "1"; any other value does nothing.
			if ("0".equals(whichWeek)) 
			{
				loadProgress();
			}else if ("1".equals(whichWeek)) 
			{
				loadProgress();
		    }
            break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.common_refresh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.item_refresh:
			// Reloads the week from bll, which replaces arrContList and drops edits not yet sent.
			new MyTask().execute(new Void[] { null });
			break;
		}
		return true;
	}

	/**
	 * 提交数据
	 * @return 提交成功时为 true
	 */
	private boolean send()
	{
		boolean b = false;

		if (checkSendData())
		{
			// The reply has the form status#message, and status "1" means success. On failure send
			// posts what 2 itself and returns false, so run posts nothing more. A reply without
			// '#' makes split()[1] throw, and run reports that through what 2 with the exception's
			// message.
			String str = bll.sendTeach(arrContList);	
			if (str.split("#")[0].equals("1"))
			{
				strMessage = str.split("#")[1];
				b = true;
			} else
			{
				strMessage = str.split("#")[1];
				handler.sendEmptyMessage(2);
			}

		} else
		{
			strMessage = "请确认信息填写完整！";
			handler.sendEmptyMessage(2);
		}
		return b;
	}

	/**
	 * 判断周计划内容
	 * @return 至少有一条计划时为 true
	 */
	private boolean checkSendData()
	{
		boolean b = false;
		// Passes as soon as any slot is non-null, even when its content is empty.
		for (int i = 0; i < arrContList.size(); i++)
		{
			if (arrContList.get(i) != null)
			{
				b = true;
			}
		}
		return b;
	}

	/**
	 * 提交进度条
	 */
	private void loadProgress()
	{
		// ProgressDialog.show already displays the dialog; handler dismisses it on both what 1 and
		// what 2, so every outcome closes it.
		dlgProgress = ProgressDialog.show(SendTeachAct.this, "请等待...", "正在进行操作.....", true);
		dlgProgress.show();

		comitThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The network call runs off the main thread; the UI changes only through
					// handler.
					if (send()) handler.sendEmptyMessage(1);
				} catch (Exception ex)
				{
					strMessage = ex.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
	}

	/**
	 * 封装周计划
	 * @param _date
	 * @param _am
	 * @param _pm
	 * @param _dayOfWeek
	 */
	private void setTeachContent(String _date, String _am, String _pm, int _dayOfWeek)
	{
		// Day 3 (Wednesday) gives slots 5 and 6. A new bean gets aid "0", the day's date, and
		// group "1" for the morning or "2" for the afternoon; an existing bean keeps its aid and
		// date and only its content changes.
		int i_pos = _dayOfWeek * 2 - 1;

		bean = arrContList.get(i_pos);
		if (bean == null)
		{
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_am);
			bean.setStrDate(_date);
			bean.setStrGroup("1");
		} else
		{
			bean.setStrContent(_am);
		}
		arrContList.set(i_pos, bean);

		bean = arrContList.get(i_pos + 1);
		if (bean == null)
		{
			bean = new TeachBean();
			bean.setStrAid("0");
			bean.setStrContent(_pm);
			bean.setStrDate(_date);
			bean.setStrGroup("2");
		} else
		{
			bean.setStrContent(_pm);
		}
		arrContList.set(i_pos + 1, bean);
	}

	/**
	 * 生成周一、周三、周五、周日的日历数据
	 * @return 日历数据列表
	 */
	private ArrayList<WeekBean> getData()
	{
		// arrDay holds Monday through Sunday at indexes 0 to 6; this list takes the even indexes
		// and the even tags 110 to 116.
		String[] arrDay = getDays();
		ArrayList<WeekBean> arr = new ArrayList<WeekBean>();

		WeekBean bean = new WeekBean();
		bean.setiTag(110);
		bean.setStrDayOfWeek("周一");
		// substring(5) drops the "yyyy-" part, leaving "MM-dd" for display.
		bean.setStrDayOfMonth(arrDay[0].substring(5));
		// getDays supplies each day's full date, so a week across New Year keeps each day's own
		// year; the row shows only the month and day.
		bean.setStrDayAll(arrDay[0]);
		boolean b = getFinish(1);
		Log.i("1", b+"");
		bean.setFinish(b);
		arr.add(bean);

		WeekBean bean1 = new WeekBean();
		bean1.setiTag(112);
		bean1.setStrDayOfWeek("周三");
		bean1.setStrDayOfMonth(arrDay[2].substring(5));
		bean1.setStrDayAll(arrDay[2]);
		b = getFinish(3);
		Log.i("3", b+"");
		bean1.setFinish(b);
		arr.add(bean1);

		WeekBean bean2 = new WeekBean();
		bean2.setiTag(114);
		bean2.setStrDayOfWeek("周五");
		bean2.setStrDayOfMonth(arrDay[4].substring(5));
		bean2.setStrDayAll(arrDay[4]);
		getDayFinish(arrDay[4]);
		b = getFinish(5);
		Log.i("5", b+"");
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

	/**
	 * 生成周二、周四、周六及切换周按钮的数据
	 * @return 日历数据列表
	 */
	private ArrayList<WeekBean> getDatas()
	{
		// This list takes the odd indexes and the tags 111, 113 and 115, then adds a dateless
		// toggle row whose label follows flag.
		String[] arrDay = getDays();
		ArrayList<WeekBean> arr = new ArrayList<WeekBean>();
		WeekBean bean = null;

		WeekBean bean4 = new WeekBean();
		bean4.setiTag(111);
		bean4.setStrDayOfWeek("周二");
		bean4.setStrDayOfMonth(arrDay[1].substring(5));
		bean4.setStrDayAll(arrDay[1]);
		boolean b = getFinish(2);
		bean4.setFinish(b);
		arr.add(bean4);

		WeekBean bean5 = new WeekBean();
		bean5.setiTag(113);
		bean5.setStrDayOfWeek("周四");
		bean5.setStrDayOfMonth(arrDay[3].substring(5));
		bean5.setStrDayAll(arrDay[3]);
		b = getFinish(4);
		bean5.setFinish(b);
		arr.add(bean5);

		WeekBean bean6 = new WeekBean();
		bean6.setiTag(115);
		bean6.setStrDayOfWeek("周六");
		bean6.setStrDayOfMonth(arrDay[5].substring(5));
		bean6.setStrDayAll(arrDay[5]);
		b = getFinish(6);
		bean6.setFinish(b);
		arr.add(bean6);

		// The toggle row always lands at position 3, which is the position itemClickListeners
		// tests for.
		if (flag)
		{
			bean = new WeekBean();
			bean.setiTag(117);
			bean.setStrDayOfWeek("下一周");
			bean.setStrDayOfMonth(null);
			bean.setStrDayAll(null);
			bean.setFinish(false);
			arr.add(bean);
		}else
		{
			bean = new WeekBean();
			bean.setiTag(117);
			bean.setStrDayOfWeek("上一周");
			bean.setStrDayOfMonth(null);
			bean.setStrDayAll(null);
			bean.setFinish(false);
			arr.add(bean);
		}
		return arr;
	}

	/**
	 * 判断最后一条非空计划是否有内容
	 */
	private boolean getDayFinish(String _date)
	{
		boolean b = false;
		for (int i = 0; i < arrContList.size(); i++)
		{
			if (arrContList.get(i) != null)
			{
				TeachBean bean = arrContList.get(i);
				if (!bean.getStrContent().equals(""))
					b = true;
				else
					b = false;
			}
		}
		return b;
	}
	
	/**
	 * 判断某天是否已有数据
	 * @param week_pos 星期几（1-7）
	 */
	private boolean getFinish(int week_pos) {
		// week_pos 6 gives slots 11 and 12; the day counts as done when either slot exists with
		// non-empty content.
		int i_pos = week_pos * 2 - 1;
		boolean b = false;
		if (arrContList.get(i_pos) == null && arrContList.get(i_pos + 1) == null) {
			b = false;
		}else if ((arrContList.get(i_pos) != null && !arrContList.get(i_pos).getStrContent().equals(""))
				|| (arrContList.get(i_pos+1) != null && !arrContList.get(i_pos+1).getStrContent().equals(""))) {
			b = true;
		}else {
			b = false;
		}
		return b;
	}

	/**
	 * 计算本周或下一周七天的日期（yyyy-MM-dd）
	 * @return 周一到周日的日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String[] getDays()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = null;
		Calendar calInstens = Calendar.getInstance();
		String[] arrs = new String[7];
		calInstens.setTime(new Date());
		// DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so nDay is the number of days since
		// Monday: Monday is 0, Saturday 5, and Sunday -1, which is reset to 6.
		int nDay = calInstens.get(Calendar.DAY_OF_WEEK) - 2;
		if (nDay < 0)
			nDay = 6;
		if ("0".equals(whichWeek)) 
		{
			for (int i = 0; i < 7; i++)
			{
				// Each day starts from a fresh Calendar set to now, so the offsets do not add up
				// across the loop.
				cal = Calendar.getInstance();
				// The offset simplifies to i - nDay: on a Wednesday (nDay 2) it runs from -2 to
				// +4, which is Monday through Sunday of this week.
				cal.add(Calendar.DATE, 7 - nDay + i-7);
				arrs[i] = df.format(cal.getTime());
			}
			return arrs;
		}else 
		{
			for (int i = 0; i < 7; i++)
			{
				cal = Calendar.getInstance();
				// Next Monday is 7 - nDay days ahead, so this covers the seven days of the
				// following week.
				cal.add(Calendar.DATE, 7-nDay + i);
				arrs[i] = df.format(cal.getTime());
			}
			return arrs;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Umeng session tracking needs onPause paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Hides both lists and shows pb while init_data loads in the background, then rebuilds both
	 * adapters from the new arrContList.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Dropping the adapters first means rows of the old list cannot be tapped while
			// arrContList is being replaced.
			listWeek.setAdapter(null);
			listweeks.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			listWeek.setVisibility(View.GONE);
			listweeks.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// When the load returns null, adapter and adapters are dropped, so listWeek shows its
			// empty view and no row of the week before is left to tap.
			if (arrContList != null)
			{
				arrList = getData();
				adapter = new WeekAdapter(SendTeachAct.this,arrList);
				adapters = new WeekAdapter2(SendTeachAct.this, getDatas());
			} else
			{
				adapter = null;
				adapters = null;
			}
			
			pb.setVisibility(View.GONE);
			
			// The divider line shows only when there is data.
			if (arrContList == null)
				line.setVisibility(View.GONE);
			else
				line.setVisibility(View.VISIBLE);
			
			listWeek.setVisibility(View.VISIBLE);
			listWeek.setAdapter(adapter);
			
			listweeks.setVisibility(View.VISIBLE);
			listweeks.setAdapter(adapters);
		}
	}

}
