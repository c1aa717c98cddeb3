/*
 * Binds each StudentBean to a row that shows its name and its day count followed by a day suffix.
 * The row views are cached in a ViewHolder tag, so a reused row only has its text replaced.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.bean.StudentBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

/**
 * Attendance_Count's rows: each child's name and days signed in during the month shown.
 */
public class Student_Count_Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<StudentBean> arrList;

	public Student_Count_Adapter(Context context, ArrayList<StudentBean> arr) {
		mInflater = LayoutInflater.from(context);
		arrList = arr;
	}

	@Override
	public int getCount() {
		return arrList == null ? 0 : arrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so listeners must index the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		ViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.student_count_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.days = (TextView) view.findViewById(R.id.days);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.name.setText(arrList.get(pos).getName());
		// days is a string taken as is, so an empty value shows only the suffix.
		viewHolder.days.setText(arrList.get(pos).getDays() + "天");

		return view;
	}

	/**
	 * Cached row views, set once when the row is inflated.
	 */
	static final class ViewHolder {
		TextView name = null;
		TextView days = null;
	}
}
