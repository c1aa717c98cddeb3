/*
 * Lets the user pick a date on three wheels and hands it to Parent as a "yyyy-MM-dd" string. The
 * wheels start at today's date, and each finished scroll rebuilds the shared calendar and
 * formatter from the three wheel positions. OK formats that calendar and opens Parent with the
 * result. The back button and back key both open Parent with an empty "time", meaning no date was
 * chosen.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drametro.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class DateSelect extends Activity{
	private WheelView month;
	private WheelView years;
	private WheelView days;
	private Button ok; //确定
	private Button back;
	/**
	 * Static, so the formatter and calendar are shared by every instance; simpleDate stays null
	 * until some wheel scroll finishes.
	 */
	private static SimpleDateFormat simpleDate;
	private static Calendar calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_date);
		DrametroApplication.getInstance().addActivity(this);
		calendar = Calendar.getInstance();
		years = (WheelView) findViewById(R.id.pop_time_listview_year);
		// Item index is year minus 1900, so index 0 is 1900 and index 200 is 2100.
		years.setAdapter(new NumericWheelAdapter(1900, 2100));
		years.setLabel("年");// 添加文字
		years.setCyclic(true);//是否可循环滑动
		
		month = (WheelView) findViewById(R.id.pop_time_listview_mouth);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		
		days = (WheelView) findViewById(R.id.pop_time_listview_day);
		days.setAdapter(new NumericWheelAdapter(1, 31));
		days.setLabel("日");
		days.setCyclic(true);
		
		//获取当前日期
		Calendar c = Calendar.getInstance();
		int curYears = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which matches the wheel index into the 1..12 adapter: the
		// third month is index 2.
		int curMonth = c.get(Calendar.MONTH) ;
		int curDays = c.get(Calendar.DAY_OF_MONTH) ;
		//设置当前日期为默认显示值
		years.setCurrentItem(curYears-1900);
		month.setCurrentItem(curMonth);
		days.setCurrentItem(curDays - 1);
		
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
            @SuppressLint("SimpleDateFormat") 
			public void onScrollingFinished(WheelView wheel) {
            	int year = years.getCurrentItem();
            	int mont = month.getCurrentItem();
            	int day = days.getCurrentItem()+1;
            	calendar = Calendar.getInstance();
            	simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            	// Calendar is lenient by default, so picking day 31 in a 30-day month rolls over
            	// to the first of the next month.
            	calendar.set(year + 1900, mont, day);
            }
        };
        ok = (Button) findViewById(R.id.seldate_end);
    	ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without any finished scroll simpleDate can still be null, so pressing OK right
				// away shows the "no date" toast instead.
				if(calendar != null && simpleDate != null){
					String time = simpleDate.format(calendar.getTime());
					Intent intent = new Intent(DateSelect.this, Parent.class);
					intent.putExtra("time", time); // 传递选择的日期
					startActivity(intent);
					DateSelect.this.finish();
				}else{
					Toast.makeText(DateSelect.this, "没有选择时期", Toast.LENGTH_SHORT).show();
				}
			}
        });
    	//返回
        back = (Button) findViewById(R.id.sel_date_back);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DateSelect.this, Parent.class);
				// An empty string tells Parent that no date was chosen.
				intent.putExtra("time", ""); // 未选择日期
				startActivity(intent);
				DateSelect.this.finish();
			}
        });
        
        years.addScrollingListener(scrollListener);
		month.addScrollingListener(scrollListener);
		days.addScrollingListener(scrollListener);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(DateSelect.this, Parent.class);
			intent.putExtra("time", ""); // 未选择日期
			startActivity(intent);
			DateSelect.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
